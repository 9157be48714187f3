/*
 * Lists prepaid plans, each row showing an amount and a description, inside a dialog the caller
 * passes in. A tap on a plan row sends that dialog, the full plan list and the row's position to
 * the caller's callback. The callback can then read the chosen plan and act on the dialog that
 * shows the list. The plan list is used by reference, so rows follow the caller's list once the
 * adapter is notified.
 */
package com.pos.bluecard.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.model.PrepaidPlanModel;

import java.util.ArrayList;

public class PrepaidPlanAdapter extends RecyclerView.Adapter<PrepaidPlanAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDesc, tvNumber, tvMoney;
        LinearLayout llPlan;

        public ViewHolder(View view) {
            super(view);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvMoney = view.findViewById(R.id.tvMoney);
            llPlan = view.findViewById(R.id.llPlan);
        }


    }

    ArrayList<PrepaidPlanModel> planList = new ArrayList<>();
    Context context;
    onPrepaidPlanInterface onPrepaidPlanInterface;
    /**
     * Only passed back through onPlanClick. The adapter itself never shows or dismisses the
     * dialog.
     */
    private final Dialog dialogView;

    /**
     * The callback gets the dialog, the whole list and an index, not the single plan.
     */
    public interface onPrepaidPlanInterface {
        void onPlanClick(Dialog dialog,ArrayList<PrepaidPlanModel> model, int position);
    }

    public PrepaidPlanAdapter(Dialog dialog, ArrayList<PrepaidPlanModel> planList, Context context, onPrepaidPlanInterface onPrepaidPlanInterface) {
        this.planList = planList;
        this.context = context;
        this.onPrepaidPlanInterface = onPrepaidPlanInterface;
        this.dialogView = dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_prepaid_plan, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position comes from the size getItemCount reported, so it indexes planList directly.
        final PrepaidPlanModel model = planList.get(position);
        holder.tvMoney.setText(model.getAmount());
        holder.tvDesc.setText(model.getPlanDesc());

        // Set again on each bind, replacing the earlier listener. The callback must be non-null
        // because it is called without a check.
        holder.llPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrepaidPlanInterface.onPlanClick(dialogView,planList, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return planList.size();
    }
}
