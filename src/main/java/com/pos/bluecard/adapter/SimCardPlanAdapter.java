/*
 * Shows plan offers as rows with a checkbox and an amount, and behaves as a single-choice list. A
 * tap on a row stores its position in lastCheckedPos, requests a redraw of every row, and passes
 * the list and position to OnOfferClickInterface. Each rebind then ticks only the row whose
 * position matches lastCheckedPos. Amounts arrive as hundredths and are shown with two decimals
 * and no currency sign.
 */
package com.pos.bluecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.util.ArrayList;
import java.util.List;

public class SimCardPlanAdapter extends RecyclerView.Adapter<SimCardPlanAdapter.ViewHolder> {

    List<ResultData> planList = new ArrayList<>();
    Context context;
    int selected_position = -1;
    OnOfferClickInterface onOfferClickInterface;

    public SimCardPlanAdapter(List<ResultData> planList, Context context, OnOfferClickInterface onOfferClickInterface) {
        this.planList = planList;
        this.context = context;
        this.onOfferClickInterface = onOfferClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_prepaid_plan, parent, false);
        return new SimCardPlanAdapter.ViewHolder(v);
    }

    /**
     * The row tapped last in this adapter, so each plan list keeps its own tick.
     */
    private int lastCheckedPos=-1;
    private static CheckBox lastChecked;
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SimCardPlanAdapter.ViewHolder holder, final int position) {

        final ResultData item = this.planList.get(position);

        // The box first takes the record's own flag, but the lastCheckedPos check at the end of
        // this method sets it again on every bind, so the tick shown follows the last tap.
        holder.cbSelect.setChecked(planList.get(position).isChecked());
        holder.cbSelect.setTag(new Integer(position));


        if (item.getAmount() != null && item.getAmount().length() > 0) {
            // Commas are removed, then the value is divided by 100: "1,999" becomes 1999 / 100.0 =
            // 19.99 and shows as "19.99". Non-numeric text throws NumberFormatException.
            double amount = Double.parseDouble(item.getAmount().replace(",", "")) / 100.0;
            holder.tvMoney.setText("" + String.format("%.2f", amount));

        } else {
            holder.tvMoney.setText("");
        }
        holder.tvDesc.setText(item.getUserName());

        // The bind-time position becomes the selected one, and notifyDataSetChanged rebinds all
        // rows so the previous tick is cleared.
        holder.llPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lastCheckedPos = position;
                notifyDataSetChanged();
                onOfferClickInterface.onPlanClick(planList, position);
            }
        });
    // Only the row tapped last is shown checked, on every bind
    if (lastCheckedPos==position){
        holder.cbSelect.setChecked(true);
    }else {
        holder.cbSelect.setChecked(false);
    }
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumber;
        TextView tvDesc;
        TextView tvMoney;
        LinearLayout llPlan;
        CheckBox cbSelect;
        TextView ivMoney;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            llPlan = itemView.findViewById(R.id.llPlan);
            cbSelect = itemView.findViewById(R.id.cbSelect);
            ivMoney = itemView.findViewById(R.id.ivMoney);
        }
    }

    public interface OnOfferClickInterface {
        public void onPlanClick(List<ResultData> planOfferList, int pos);
    }
}
