/*
 * Shows a list of notifications as rows that hold only a title, read from each record's getTitle
 * value. The adapter does no filtering and handles no clicks itself. Row count and content come
 * straight from the list passed to the constructor. That list is kept without copying, so changes
 * to it appear only after the caller notifies the adapter.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout lyt_parent;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            lyt_parent = view.findViewById(R.id.lyt_parent);
        }


    }

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder both read it directly.
     */
    List<ResultData> notificationList = new ArrayList<>();
    Context context;
    OnOfferClickInterface onOfferClickInterface;

    public interface OnOfferClickInterface {
        void onPlanClick(List<ResultData> model, int position);

        void onDetailsClick(List<ResultData> model, int position);

    }

    public NotificationAdapter(List<ResultData> notificationList, Context context) {
        this.notificationList = notificationList;
        this.context = context;
        this.onOfferClickInterface = onOfferClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_notication, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is within the size getItemCount last reported, so it indexes the current list.
        final ResultData model = notificationList.get(position);
        holder.tvTitle.setText(model.getTitle());


    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }
}
