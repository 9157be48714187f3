/*
 * Lists pending-credit entries in the same card layout the request list uses, but fills its text
 * views with a mobile number, a first name and a sum. A text filter matches the getImsi value of
 * records in a snapshot taken at construction. It then refills the displayed list, which is the
 * caller's own list, in place. Card taps go to a caller-supplied callback along with the displayed
 * list and the row's position.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.util.ArrayList;
import java.util.List;

public class PendingCreditListAdapter extends RecyclerView.Adapter<PendingCreditListAdapter.ViewHolder> implements Filterable {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvAmount, tvStatus;
        CardView cbRequest;

        public ViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvStatus = view.findViewById(R.id.tvStatus);
            cbRequest = view.findViewById(R.id.cbRequest);
        }


    }

    /**
     * Rows on screen. This is the same object the caller passed in, so filtering changes the
     * caller's list contents.
     */
    List<ResultData> requestList = new ArrayList<>();
    /**
     * Filter source, a copy taken in the constructor unless filterList later swaps it.
     */
    List<ResultData> requestFullList;
    private Context context;
    /**
     * Called on every card tap without a null check, so it must be supplied.
     */
    OnRequestClickInterface onRequestClickInterface;

    public interface OnRequestClickInterface {
        void onRequestClick(List<ResultData> model, int position);
    }

    public interface OnSimClickInterface {
        void onSimClick(List<ResultData> model, int position);
    }

    public PendingCreditListAdapter(List<ResultData> requestList, Context context, OnRequestClickInterface onRequestClickInterface) {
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
     * A null or empty query restores the full snapshot. Otherwise the filter keeps records whose
     * getImsi value contains the query, ignoring case and leading or trailing spaces.
     */
    private Filter customerFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<ResultData> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(requestFullList);
            } else {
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
     * Replaces the filter source by reference and redraws. The visible rows stay as they were
     * until a filter is published.
     */
    public void filterList(List<ResultData> filteredList) {
        requestFullList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the request row layout, so the view ids keep their request names while holding
        // different data.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_request, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ResultData model = requestList.get(position);

        // Field mapping: tvAmount gets the mobile, tvType the first name and tvStatus the sum.
        // Each value is set as it comes, with no prefix.
        holder.tvAmount.setText(model.getMobile());
        holder.tvType.setText(model.getFirstName());
        holder.tvStatus.setText(model.getSum());

        // The listener is replaced on each bind and reports the position captured at that bind,
        // along with the displayed list.
        holder.cbRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequestClickInterface.onRequestClick(requestList, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }
}
