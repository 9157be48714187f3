/*
 * Shows a RecyclerView list of earning records, each row with an amount and a date rewritten as
 * day-month-year. The adapter keeps two lists: the visible one, which is the caller's list object
 * itself, and a snapshot copied at construction that the filter searches. A text query matches the
 * getImsi value of each record. Publishing the result empties the visible list, refills it with
 * the matches and redraws every row, so getItemCount and onBindViewHolder read whatever the last
 * filter left.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyEarningAdapter extends RecyclerView.Adapter<MyEarningAdapter.ViewHolder> implements Filterable {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount, tvDate;
        LinearLayout lyt_parent;

        public ViewHolder(View view) {
            super(view);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvDate = view.findViewById(R.id.tvDate);
            lyt_parent = view.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Rows on screen. After construction this is the caller's own list, so publishResults clears
     * and refills that same list object.
     */
    List<ResultData> earningList = new ArrayList<>();
    /**
     * Source the filter searches. The constructor copies it, so later changes to the caller's list
     * do not reach it unless filterList replaces it.
     */
    List<ResultData> earningFullList;
    private Context context;

    public MyEarningAdapter(List<ResultData> earningList, Context context) {
        this.earningList = earningList;
        this.context = context;
        earningFullList = new ArrayList<>(earningList);
    }

    @Override
    public Filter getFilter() {
        return customerFilter;
    }

    /**
     * Filter runs performFiltering on a worker thread and then publishResults on the main thread.
     * A null or empty query brings back every record from the source list.
     */
    private Filter customerFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<ResultData> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(earningFullList);
            } else {
                // The query is lowercased and trimmed, so "AB " becomes "ab" and matches a getImsi
                // value such as "xAbc". Every record needs a non-null getImsi value for this loop.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ResultData rm : earningFullList) {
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
            earningList.clear();
            // The cast is unchecked, but values is always the ArrayList built in performFiltering.
            earningList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Replaces the filter's source by reference, with no copy, and redraws. The displayed rows
     * stay as they were until the filter runs again.
     */
    public void filterList(List<ResultData> filteredList) {
        earningFullList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_earning, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ResultData model = earningList.get(position);

        String dt = model.getCreated_at();

        // The input must be day-month-year followed by a time. A value holding only the date fails
        // to parse and shows as an empty date. The output keeps only the day-month-year part.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            // A missing date or a parse failure leaves date null, and the row then shows no date.
            date = dt == null ? null : sdf.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = date == null ? "" : sdf1.format(date);

        Log.d("Date format", "output date :" + output);

        holder.tvDate.setText(output);
        // The amount is set exactly as returned, with no prefix or formatting.
        holder.tvAmount.setText(model.getAmount());


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }
}
