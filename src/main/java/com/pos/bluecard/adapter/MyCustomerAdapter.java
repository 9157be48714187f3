/*
 * Lists customers with name, mobile and alternate mobile, showing a call icon only when an
 * alternate number exists. Card taps go to an OnCustomerClickInterface, and rows can be filtered
 * by IMSI. customerList is both what is shown and the caller's own list object. customerFullList
 * is a copy made at construction, and filtering searches it. A filter pass builds the matches from
 * the copy, then publishResults empties and refills customerList, so the caller's list changes
 * too.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerAdapter extends RecyclerView.Adapter<MyCustomerAdapter.ViewHolder> implements Filterable {
    List<ResultData> customerList = new ArrayList<>();
    OnCustomerClickInterface onCustomerClickInterface;
    List<ResultData> customerFullList;
    private Context context;

    public MyCustomerAdapter(List<ResultData> customerList, Context context, OnCustomerClickInterface onCustomerClickInterface) {
        this.customerList = customerList;
        this.context = context;
        this.onCustomerClickInterface = onCustomerClickInterface;
        // The copy keeps the filter source intact when publishResults clears customerList.
        customerFullList = new ArrayList<>(customerList);
    }

    @Override
    public Filter getFilter() {
        return customerFilter;
    }

    /**
     * This swaps the list that filtering searches and redraws. The shown rows come from
     * customerList and change only when the next filter result is published.
     */
    public void filterList(List<ResultData> filteredList) {
        customerFullList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        ResultData dataList = customerList.get(position);
        holder.tvName.setText(dataList.getFirstName());
        holder.tvMobileNo.setText(dataList.getMobile());

        String alternateMobile = dataList.getAlternateMobileNo();

        // The text is set from the raw value first, so a null or empty alternate number still
        // clears a recycled row's old text.
        holder.tvAlternateNo.setText(dataList.getAlternateMobileNo());

        if (alternateMobile != null && alternateMobile.length() > 0) {
            holder.tvAlternateNo.setText(alternateMobile);
            holder.ivCall.setVisibility(View.VISIBLE);
        } else {

            // INVISIBLE hides the call icon but keeps its space in the layout, unlike GONE.
            holder.ivCall.setVisibility(View.INVISIBLE);

        }


        // The listener passes the currently shown list, which may be filtered, and the position
        // captured at bind, so the index refers to customerList.
        holder.cbMyCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomerClickInterface.onCustomerClick(customerList, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMobileNo, tvName, tvAlternateNo;
        CardView cbMyCustomer;
        ImageView ivCall;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvMobileNo = itemView.findViewById(R.id.tvMobileNo);
            tvName = itemView.findViewById(R.id.tvName);
            cbMyCustomer = itemView.findViewById(R.id.cbMyCustomer);
            tvAlternateNo = itemView.findViewById(R.id.tvAlternateNo);
            ivCall = itemView.findViewById(R.id.ivCall);
        }
    }

    private Filter customerFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ResultData> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(customerFullList);
            } else {
                // The query is lower-cased and trimmed, so " 12345 " becomes "12345" and matches
                // any IMSI containing that run, such as "0012345678".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (ResultData dataList : customerFullList) {
                    // getImsi must be non-null for every row searched, or filtering throws
                    // NullPointerException.
                    if (dataList.getImsi().toLowerCase().contains(filterPattern)) {
                        filteredList.add(dataList);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared and refilled in place rather than replaced, so the reference the
            // caller passed in keeps showing the current result.
            customerList.clear();
            customerList.addAll((List)results.values);
            notifyDataSetChanged();
        }
    };

    public interface OnCustomerClickInterface {
        void onCustomerClick(List<ResultData> dataList, int position);
    }

    public interface OnSimClickInterface {
        void onSimClick(List<ResultData> dataList, int position);
    }
}
