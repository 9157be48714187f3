/*
 * Renders recharge history rows from ResultData: amount, HTML plan description, mobile number,
 * date and time, payment mode and reference number. It keeps the caller's list for display and a
 * copy of it for searching by IMSI. publishResults swaps the matches into the shown list in place,
 * and getItemCount and onBindViewHolder read that list. Amounts arrive as hundredths and are shown
 * as dollars with two decimals.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.ViewHolder> implements Filterable {

    private Context context;
    OnRequestClickInterface onRequestClickInterface;
    List<ResultData> requestList = new ArrayList<>();
    List<ResultData> requestFullList;

    public RechargeHistoryAdapter(List<ResultData> requestList, Context context, OnRequestClickInterface onRequestClickInterface) {
        this.requestList = requestList;
        this.context = context;
        this.onRequestClickInterface = onRequestClickInterface;
        // The copy is taken before any filtering, since publishResults clears and refills
        // requestList itself.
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
            // An empty or null query copies back every record, which undoes an earlier search.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(requestFullList);
            } else {
                // Case-insensitive substring match on IMSI: a query of "Abc " is trimmed and
                // lowered to "abc" and keeps any record whose IMSI includes it.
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
            // Clears and refills the shown list in place, so the list handed to the constructor
            // changes too, then redraws all rows.
            requestList.clear();
            requestList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Sets the list that later searches read. The displayed rows do not change until a filter
     * result is published.
     */
    public void filterList(List<ResultData> filterdNames) {
        requestFullList = filterdNames;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recharge_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeHistoryAdapter.ViewHolder holder, int position) {
        ResultData item = requestList.get(position);

        // A missing amount or description clears the text a recycled row kept from its
        // previous binding.
        if (item.getAmount() != null && item.getAmount().length() > 0) {
            // Amount is stored in hundredths
            double amount = Double.parseDouble(item.getAmount().replace(",","")) / 100.0;
            // Commas are stripped before parsing, so "1,250" becomes 1250 / 100.0 = 12.5 and shows
            // as "$12.50". Text that is still not a number after stripping makes parseDouble throw
            // NumberFormatException.
            holder.tvAmount.setText("$"+String.format("%.2f", amount));

        } else {
            holder.tvAmount.setText("");
        }

        if (item.getDescription() != null && item.getDescription().length() > 0) {
            // The flag-taking fromHtml exists from API 24 (N) on, and older devices use the
            // one-argument form. In both cases, tags in the description become styled text instead
            // of appearing literally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tvPlan.setText(Html.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.tvPlan.setText(Html.fromHtml(item.getDescription()));
            }
        } else {
            holder.tvPlan.setText("");
        }

        holder.tvMobile.setText(item.getMobile());



        // The input and output patterns match, so a parsable value is echoed back in a fixed
        // shape: day and month zero-padded, and hh as a 12-hour clock with its AM/PM marker. Text
        // that fails to parse is shown exactly as received.
        String inputPattern1 = "dd-MM-yyyy hh:mm a";
        String outputPattern1 = "dd-MM-yyyy hh:mm a";
        SimpleDateFormat inputFormat1 = new SimpleDateFormat(inputPattern1);
        SimpleDateFormat outputFormat1 = new SimpleDateFormat(outputPattern1);

        String date1=item.getDatetime();
        Date datestart = null;
        try {
            datestart = inputFormat1.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String strDate = datestart != null ? outputFormat1.format(datestart) : date1;
        Log.d("Date format","output date :"+strDate);

        holder.tvDate.setText(strDate);

        holder.tvPaymentMode.setText(item.getPayment_mode());
        holder.tvRefNo.setText(item.getRef_no());
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPlan;
        TextView tvDate;
        TextView tvAmount;
        TextView tvPaymentMode;
        TextView tvRefNo;
        TextView tvMobile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPlan = itemView.findViewById(R.id.tvPlan);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvPaymentMode = itemView.findViewById(R.id.tvPaymentMode);
            tvRefNo = itemView.findViewById(R.id.tvRefNo);
            tvMobile = itemView.findViewById(R.id.tvMobile);
        }
    }

    public interface OnRequestClickInterface {
        public void onRequestClick(List<ResultData> ticketList, int pos);
    }
    public interface OnSimClickInterface {
        public void onSimClick(List<ResultData> returnCardsList, int pos);
    }
}
