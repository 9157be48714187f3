/*
 * Shows each ResultData of a wifi offer list as a row with a title, a price and a tick box, and
 * lets one row be picked at a time. A tap on a row's plan area records that row's position in
 * lastCheckedPos and rebinds every row so that only that row stays ticked. It then hands the list
 * and the position to the OnWifiOfferInterface callback given at construction. The list passed in
 * is held by reference, not copied, so the caller must call a notify method after changing it.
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

public class WifiOfferAdapter extends RecyclerView.Adapter<WifiOfferAdapter.ViewHolder> {


    List<ResultData> wifiOfferList = new ArrayList<>();
    private Context context;
    OnWifiOfferInterface onWifiOfferInterface;
    /**
     * The row tapped last in this adapter; -1 means no row is ticked.
     */
    private int lastCheckedPos = -1;

    public WifiOfferAdapter(List<ResultData> wifiOfferList, Context context, OnWifiOfferInterface onWifiOfferInterface) {
        this.wifiOfferList = wifiOfferList;
        this.context = context;
        this.onWifiOfferInterface = onWifiOfferInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wifi_offer, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final ResultData resultData = wifiOfferList.get(position);
        holder.cbSelect.setChecked(wifiOfferList.get(position).isChecked());
        holder.cbSelect.setTag(new Integer(position));


        // A null or empty price clears the text the recycled view last held.
        if (resultData.getPrice() != null && resultData.getPrice().length() > 0) {
            // Commas are stripped before parsing and the result is divided by 100, so a price of
            // "1,250" becomes 1250 and then shows as 12.50. Text that is still not a number makes
            // parseDouble throw during the bind.
            String Price = resultData.getPrice().replace(",", "");
            double P_amount = Double.parseDouble(Price);

            double amount = P_amount / 100;
            holder.tvMoney.setText(String.format("%.2f", amount));
        } else {
            holder.tvMoney.setText("");
        }




        holder.tvDesc.setText(resultData.getTitle());


        holder.llPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds all rows, not just the two that changed, so the row
                // ticked before is unticked by the check below when it is bound again. The
                // position used here is the one captured when this row was last bound.
                lastCheckedPos = position;
                notifyDataSetChanged();

                // The callback gets this adapter's own list object, so any change it makes to the
                // list is what this adapter will show after the next notify.
                onWifiOfferInterface.onWifiOfferClick(wifiOfferList, position);

            }
        });

        // Check only the row that was tapped last, on every bind
        if (lastCheckedPos == position) {
            holder.cbSelect.setChecked(true);
        } else {
            holder.cbSelect.setChecked(false);
        }


    }

    @Override
    public int getItemCount() {
        return wifiOfferList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tvDesc,ivMoney,tvNumber;
        TextView tvMoney;
        LinearLayout llPlan;
        CheckBox cbSelect;

        public ViewHolder(View view) {
            super(view);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvMoney = view.findViewById(R.id.tvMoney);
            llPlan = view.findViewById(R.id.llPlan);
            cbSelect = view.findViewById(R.id.cbSelect);
            ivMoney = view.findViewById(R.id.ivMoney);
        }

    }

    public interface OnWifiOfferInterface {

        /**
         * Called after lastCheckedPos is updated and a rebind is requested; position indexes into
         * the list that is passed with it.
         */
        void onWifiOfferClick(List<ResultData> wifiOfferList, int position);
    }
}
