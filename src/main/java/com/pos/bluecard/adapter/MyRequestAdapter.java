/*
 * Lists requests, each row showing an approved amount with a "$ " prefix, a type and a status.
 * Card taps go to a callback the caller supplies. Filtering works over a snapshot of the records
 * taken at construction: a text query keeps the records whose getImsi value contains it, ignoring
 * case and surrounding spaces. The result replaces the contents of the displayed list, which is
 * the caller's list itself. Click callbacks receive that displayed list, so the position they get
 * points into the same rows the user sees.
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

public class MyRequestAdapter extends RecyclerView.Adapter<MyRequestAdapter.ViewHolder> implements Filterable {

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
     * Rows on screen. This is the caller's list object, emptied and refilled in place by
     * publishResults.
     */
    List<ResultData> requestList = new ArrayList<>();
    /**
     * Snapshot the filter reads, copied in the constructor, or the list last handed to filterList.
     */
    List<ResultData> requestFullList;
    private Context context;
    /**
     * Receives card taps. It must be non-null, because the row listener calls it without a check.
     */
    OnRequestClickInterface onRequestClickInterface;

    /**
     * The callback gets the whole displayed list and an index rather than the single record, so
     * the receiver looks the record up itself.
     */
    public interface OnRequestClickInterface {
        void onRequestClick(List<ResultData> model, int position);
    }

    public interface OnSimClickInterface {
        void onSimClick(List<ResultData> model, int position);
    }

    public MyRequestAdapter(List<ResultData> requestList, Context context, OnRequestClickInterface onRequestClickInterface) {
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
     * A null or empty query restores all snapshot records. Otherwise only records whose getImsi
     * value contains the query are kept, in snapshot order.
     */
    private Filter customerFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<ResultData> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(requestFullList);
            } else {
                // Example: the query " Ab" becomes "ab" and matches a getImsi value of "CAB1".
                // getImsi must be non-null for every record.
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
     * Swaps the filter's source by reference and redraws. The visible rows do not change until a
     * filter result is published.
     */
    public void filterList(List<ResultData> filteredList) {
        requestFullList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_request, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ResultData model = requestList.get(position);
        // The value is concatenated as it comes, so "50" shows as "$ 50" and a null shows as "$
        // null".
        holder.tvAmount.setText("$ " + model.getApprove_amount());
        holder.tvType.setText(model.getType());
        holder.tvStatus.setText(model.getStatus());

        // A new listener is set on every bind, replacing the one from the view's earlier use. It
        // reports the position this row was bound at.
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
