/*
 * Shows recommended data packs, one card per RecommendedModel with plan details, plan name, days
 * text and pack text. A tap on a plan card is handed to the caller's OnDataItemClickListener
 * together with the full list and that row's position.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.model.RecommendedModel;

import java.util.ArrayList;
import java.util.List;

public class DataPackAdapter extends RecyclerView.Adapter<DataPackAdapter.ViewHolder> {

    /**
     * This must be non-null, because the click handler calls it without a check and a null
     * listener would throw on the first tap.
     */
    OnDataItemClickListener onDataItemClickListener;
    List<RecommendedModel> dataPackList = new ArrayList<>();
    private Context context;

    /**
     * The list is kept by reference rather than copied, so the listener later receives the very
     * list the caller passed in.
     */
    public DataPackAdapter(List<RecommendedModel> dataPackList, Context context, OnDataItemClickListener onDataItemClickListener) {
        this.dataPackList = dataPackList;
        this.context = context;
        this.onDataItemClickListener = onDataItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recommended_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        RecommendedModel recommendedModel = dataPackList.get(position);
        holder.tvPlanDetails.setText(recommendedModel.getTvPlanDetails());
        holder.tvPlan.setText(recommendedModel.getTvPlan());
        holder.tvPlanDays.setText(recommendedModel.getTvPlanDays());
        holder.tvDataPack.setText(recommendedModel.getTvDataPack());


        // position is the value captured when this row was bound. The listener gets the whole list
        // plus that index and picks the item out itself.
        holder.llPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDataItemClickListener.onDetailsClick(dataPackList, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataPackList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPlanDetails, tvPlan, tvDataPack, tvPlanDays;
        LinearLayout llPlan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPlanDetails = itemView.findViewById(R.id.tvPlanDetails);
            tvPlan = itemView.findViewById(R.id.tvPlan);
            tvDataPack = itemView.findViewById(R.id.tvDataPack);
            tvPlanDays = itemView.findViewById(R.id.tvPlanDays);
            llPlan = itemView.findViewById(R.id.llPlan);
        }
    }


    /**
     * Implementers receive the adapter's own list reference, not a copy, along with the tapped
     * index.
     */
    public interface OnDataItemClickListener {
        void onDetailsClick(List<RecommendedModel> dataList, int position);

    }
}
