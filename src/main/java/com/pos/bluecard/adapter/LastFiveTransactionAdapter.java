/*
 * Shows transactions as rows of amount, plan name, time, reference number and payment mode, and
 * can narrow them through a Filter. requestList is the displayed list and is the caller's own list
 * object. requestFullList is a copy taken at construction, and filtering reads from it. A filter
 * pass builds a new list from the copy on a worker thread. publishResults then clears requestList
 * and refills it, which changes the caller's list as well.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.fragment.DataUsagesFragment;
import com.pos.bluecard.resModel.ResultData;
import com.pos.bluecard.resModel.TransactionData;

import java.util.ArrayList;
import java.util.List;

public class LastFiveTransactionAdapter extends RecyclerView.Adapter<LastFiveTransactionAdapter.ViewHolder> implements Filterable {
    List<TransactionData> requestList = new ArrayList<>();
    OnRequestClickInterface onRequestClickInterface;
    List<TransactionData> requestFullList;
    private Context context;

    /**
     * The fragment argument is stored as the OnRequestClickInterface callback, so
     * DataUsagesFragment must implement that interface for this assignment to compile.
     */
    public LastFiveTransactionAdapter(List<TransactionData> requestList, Context context, DataUsagesFragment onRequestClickInterface) {
        this.requestList = requestList;
        this.context = context;
        this.onRequestClickInterface = onRequestClickInterface;
        // This is a copy, not an alias, because publishResults clears requestList. Without the
        // copy, that clear would also wipe the source the next filter pass reads from.
        requestFullList = new ArrayList<>(requestList);
    }

    @Override
    public Filter getFilter() {
        return customerFilter;
    }

    /**
     * This replaces the filter source and redraws, but the rows still come from requestList, so
     * what is shown changes only when the next filter pass publishes.
     */
    public void filterList(List<TransactionData> filteredList) {
        requestFullList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TransactionData transactionData = requestList.get(position);
        // The amount gets a literal "$ " prefix, so 12.50 is shown as "$ 12.50".
        holder.tvAmount.setText("$ " + transactionData.getAmount());
        holder.tvPlanName.setText(transactionData.getPlanName());
        holder.tvDateTime.setText(transactionData.getDatetime());
        holder.tvRefNo.setText(transactionData.getRefNo());
        holder.tvPaymentMode.setText(transactionData.getPaymentMode());
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAmount, tvPlanName, tvDateTime, tvRefNo, tvPaymentMode;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPlanName = itemView.findViewById(R.id.tvPlanName);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvRefNo = itemView.findViewById(R.id.tvRefNo);
            tvPaymentMode = itemView.findViewById(R.id.tvPaymentMode);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
        }
    }

    private Filter customerFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<TransactionData> filteredList = new ArrayList<>();
            // A null or empty query restores every row from the copy.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(requestFullList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                // No matching criterion: a non-empty query yields an empty result
                for (TransactionData dataList : requestFullList) {
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            requestList.clear();
            // The raw cast is needed because results.values is typed Object, though it holds the
            // List built in performFiltering.
            requestList.addAll((List)results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * This tap callback's contract passes ResultData rows, not the TransactionData this adapter
     * displays.
     */
    public interface OnRequestClickInterface {
        void onRequestClick(List<ResultData> requestList, int position);
    }

    public interface OnSimClickInterface {
        void onSimClick(List<TransactionData> dataList, int position);
    }
}
