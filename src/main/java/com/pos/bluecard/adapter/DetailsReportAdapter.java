/*
 * Lists report rows, each copying the amount, mobile number and recharge reference text of one
 * DetaisReportModel into an inflated rv_details row. There is no click handling or filtering, so
 * binding is the adapter's only job.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.model.DetaisReportModel;

import java.util.ArrayList;

public class DetailsReportAdapter extends RecyclerView.Adapter<DetailsReportAdapter.ViewHolder> {
    /**
     * The list is held by reference from the constructor, so the caller's list is the data source
     * and its changes need a notify call to appear.
     */
    ArrayList<DetaisReportModel> detailsReportList = new ArrayList<>();
    Context context;

    public DetailsReportAdapter(ArrayList<DetaisReportModel> detailsReportList, Context context) {
        this.detailsReportList = detailsReportList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The item is read by position without a check, relying on getItemCount to keep the index
        // in range.
        DetaisReportModel detaisReportModel = detailsReportList.get(position);
        holder.tvAmount.setText(detaisReportModel.getAmount());
        holder.tvMobile.setText(detaisReportModel.getMobile());
        holder.tvRechargeOrn.setText(detaisReportModel.getRechargeOrn());
    }

    @Override
    public int getItemCount() {
        return detailsReportList.size();
    }

    /**
     * The three text views are looked up once per inflated row and reused on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAmount, tvMobile, tvRechargeOrn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvRechargeOrn = itemView.findViewById(R.id.tvRechargeOrn);
        }
    }
}
