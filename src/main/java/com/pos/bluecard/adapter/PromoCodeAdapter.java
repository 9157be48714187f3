/*
 * Lists promo codes as coupon rows showing a name, a description and the validity start and end,
 * each read from the record as it is, with no date parsing. Tapping a coupon hands the whole
 * coupon list and the tapped position to a callback the caller supplies. The list is kept by
 * reference rather than copied, and there is no filtering. The rows therefore match the caller's
 * list as of the last notify.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.util.ArrayList;
import java.util.List;

public class PromoCodeAdapter extends RecyclerView.Adapter<PromoCodeAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvDescription,tvFrequency,tvFromDate,tvToDate;
        Button btnBuy;
        RelativeLayout rlCoupon;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvFrequency = view.findViewById(R.id.tvFrequency);
            tvFromDate = view.findViewById(R.id.tvFromDate);
            tvToDate = view.findViewById(R.id.tvToDate);
            rlCoupon = view.findViewById(R.id.rlCoupon);
        }


    }

    /**
     * Held by reference. Both getItemCount and onBindViewHolder read it directly.
     */
    List<ResultData> couponList = new ArrayList<>();
    Context context;
    OnOfferClickInterface onOfferClickInterface;

    /**
     * The callback receives the list and an index, so the receiver picks the chosen record itself.
     */
    public interface OnOfferClickInterface {
        void onPromoCodePlanClick(List<ResultData> model, int position);
    }

    /**
     * onOfferClickInterface must be non-null, because the coupon click handler calls it without a
     * check.
     */
    public PromoCodeAdapter(List<ResultData> couponList, Context context, OnOfferClickInterface onOfferClickInterface) {
        this.couponList = couponList;
        this.context = context;
        this.onOfferClickInterface = onOfferClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_coupon, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ResultData model = couponList.get(position);
        holder.tvName.setText(model.getPromoCodeName());
        holder.tvDescription.setText(model.getDescription());
        // The validity values are shown as raw strings, not parsed or reformatted.
        holder.tvFromDate.setText(model.getValidFrom());
        holder.tvToDate.setText(model.getValidTo());

        // The listener is replaced on each bind and reports the position captured at that bind.
        holder.rlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOfferClickInterface.onPromoCodePlanClick(couponList,position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }
}
