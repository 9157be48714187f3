/*
 * Shows ResultData records as tappable cards and narrows them by IMSI through the Android Filter
 * API. The constructor keeps the caller's list as requestList, which getItemCount and
 * onBindViewHolder read, and copies it into requestFullList, which the filter searches.
 * performFiltering builds a new match list from that copy. publishResults then empties
 * requestList, refills it with the matches and asks the view to redraw. A tap on a card hands the
 * shown list and the row's position to the OnRequestClickInterface given at construction.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceivedCreditListAdapter extends RecyclerView.Adapter<ReceivedCreditListAdapter.ViewHolder> implements Filterable {

    private Context context;
    OnRequestClickInterface onRequestClickInterface;
    List<ResultData> requestList = new ArrayList<>();
    List<ResultData> requestFullList;

    public ReceivedCreditListAdapter(List<ResultData> requestList, Context context, OnRequestClickInterface onRequestClickInterface) {
        this.requestList = requestList;
        this.context = context;
        this.onRequestClickInterface = onRequestClickInterface;
        // The copy must be taken here, before any filtering, because publishResults clears
        // requestList; without a separate list, the next search would run over rows already
        // narrowed.
        requestFullList = new ArrayList<>(requestList);
    }

    //============================Filter set
    @Override
    public Filter getFilter() {
        return customerFilter;
    }

    private Filter customerFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ResultData> filteredList = new ArrayList<>();
            // A null or empty query matches every record in the copy, which restores the
            // unfiltered list.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(requestFullList);
            } else {
                // Both sides are lower-cased and the query is trimmed, which gives a
                // case-insensitive substring test: " AB " becomes "ab" and keeps any record whose
                // IMSI contains "ab" in either case.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ResultData customer : requestFullList) {
                    if (customer.getImsi().toLowerCase().contains(filterPattern)) {
                        filteredList.add(customer);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. The shown list is changed in place, so
            // the list object the caller passed in ends up holding only the matches.
            requestList.clear();
            requestList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Replaces only the list that searches run over. The rows on screen stay as they are until a
     * later filter call publishes results drawn from the new list.
     */
    public void filterList(List<ResultData> filterdNames) {
        requestFullList = filterdNames;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_request, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReceivedCreditListAdapter.ViewHolder holder, int position) {
        final int pos = position;
        ResultData item = requestList.get(position);

        // View names do not follow the fields: tvAmount gets the mobile number, tvType the first
        // name and tvStatus the amount.
        holder.tvAmount.setText(item.getMobile());
        holder.tvType.setText(item.getFirstName());
        holder.tvStatus.setText(item.getAmount());
        holder.tvDate.setVisibility(View.VISIBLE);




        // Rewrites updated_at from year-month-day order to day-month-year. parse reads only the
        // leading date, so a value with a time after it still parses and the time is dropped. If
        // parse throws ParseException, the raw text is shown instead.
        String inputPattern1 = "yyyy-MM-dd";
        String outputPattern1 = "dd-MM-yyyy";
        SimpleDateFormat inputFormat1 = new SimpleDateFormat(inputPattern1);
        SimpleDateFormat outputFormat1 = new SimpleDateFormat(outputPattern1);

        String date1=item.getUpdated_at();
        Date datestart = null;
        try {
            datestart = inputFormat1.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String strDate = datestart != null ? outputFormat1.format(datestart) : date1;
        Log.d("Date format","output date :"+strDate);

        holder.tvDate.setText(strDate);

        // The whole card is the tap target. The callback receives the filtered list now shown, so
        // pos indexes that list rather than the full copy.
        holder.cbRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRequestClickInterface.onRequestClick(requestList, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvAmount;
        TextView tvStatus, tvDate;
        CardView cbRequest;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDate = itemView.findViewById(R.id.tvDate);
            cbRequest = itemView.findViewById(R.id.cbRequest);
        }
    }

    public interface OnRequestClickInterface {
        public void onRequestClick(List<ResultData> ticketList, int pos);
    }
    public interface OnSimClickInterface {
        public void onSimClick(List<ResultData> returnCardsList, int pos);
    }
}
