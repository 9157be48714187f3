/*
 * Lists passbook entries, each row showing an amount with a "$ " prefix, a description, a date and
 * a Cr or Dr marker for the entry type. The caller's list serves as the displayed rows, and a
 * snapshot copy serves as the filter's source. A text filter on getImsi refills the displayed rows
 * in place. Dates are parsed and written back with the same day-month-year pattern, which drops
 * trailing text and pads single-digit fields.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.ViewHolder> implements Filterable {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvAmount, tvDesc, tvDate;

        public ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvType = view.findViewById(R.id.tvType);
        }


    }

    /**
     * Rows on screen. This is the caller's own list, which publishResults clears and refills.
     */
    List<ResultData> requestList = new ArrayList<>();
    /**
     * Filter source, copied at construction or replaced by reference through filterList.
     */
    List<ResultData> requestFullList;
    private Context context;
    OnRequestClickInterface onRequestClickInterface;

    public interface OnRequestClickInterface {
        void onRequestClick(List<ResultData> model, int position);
    }

    public interface OnSimClickInterface {
        void onSimClick(List<ResultData> model, int position);
    }

    public PassbookAdapter(List<ResultData> requestList, Context context, OnRequestClickInterface onRequestClickInterface) {
        this.requestList = requestList;
        this.context = context;
        this.onRequestClickInterface = onRequestClickInterface;
        requestFullList = new ArrayList<>(requestList);
    }

    @Override
    public Filter getFilter() {
        return customerFilter;
    }

    /**
     * A null or empty query copies every source record back. Otherwise records are kept in source
     * order when their lowercased getImsi value contains the trimmed, lowercased query.
     */
    private Filter customerFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<ResultData> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(requestFullList);
            } else {
                // Example: "XY " becomes "xy" and matches a getImsi value of "aXYz". A record with
                // a null getImsi value would stop the loop.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ResultData rm : requestFullList) {
                    if (rm.getImsi().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                    }
                }
            }
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            requestList.clear();
            requestList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Changes only the filter's source list. The rows on screen stay until the next
     * publishResults.
     */
    public void filterList(List<ResultData> filteredList) {
        requestFullList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_passbook, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ResultData model = requestList.get(position);
        // The amount is concatenated as given, so "20" shows as "$ 20".
        holder.tvAmount.setText("$ " + model.getAmount());
        holder.tvDesc.setText(model.getDescription());

        String dt = model.getCreated_at();

        // parse reads from the start of the string and ignores trailing text, so a value with a
        // time after the date still gives its date. Formatting with the same pattern writes it
        // back padded to two-digit day and month, with no time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            // If the date is missing or parsing fails, date stays null and the row shows no date.
            date = dt == null ? null : sdf.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = date == null ? "" : sdf1.format(date);

        Log.d("Date format", "output date :" + output);

        holder.tvDate.setText(output);
        // Only the exact, case-sensitive type "Credit" maps to Cr. Any other value, such as
        // "credit" or "Debit", shows Dr. getType must be non-null.
        if (model.getType().equals("Credit"))
            holder.tvType.setText("Cr");
        else
            holder.tvType.setText("Dr");

    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }
}
