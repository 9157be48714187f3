/*
 * Lists SIM cards with their type, MSISDN, partner and IMSI, and lets a search narrow them by
 * IMSI. The caller's list is shown directly, while simCardFullList holds a copy that every search
 * reads. publishResults moves the matches into the shown list in place before a full redraw.
 * Tapping a card passes the shown list and that row's position to OnSimClickInterface.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.util.ArrayList;
import java.util.List;

public class SimCardAdapter extends RecyclerView.Adapter<SimCardAdapter.ViewHolder> implements Filterable {

    private Context context;
    OnSimClickInterface onSimClickInterface;
    List<ResultData> simCardList = new ArrayList<>();
    List<ResultData> simCardFullList;

    public SimCardAdapter(List<ResultData> simCardList, Context context, OnSimClickInterface onSimClickInterface) {
        this.simCardList = simCardList;
        this.context = context;
        this.onSimClickInterface = onSimClickInterface;
        // The copy is made before filtering can shrink simCardList, so a later, wider query can
        // still find every card.
        simCardFullList = new ArrayList<>(simCardList);
    }

    //============================Filter set
    @Override
    public Filter getFilter() {
        return simCardFilter;
    }

    private Filter simCardFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ResultData> filteredList = new ArrayList<>();
            // No query means no narrowing: all cards from the copy are returned.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(simCardFullList);
            } else {
                // Lower-casing both sides and trimming the query makes the match case-insensitive:
                // " Ab12 " is reduced to "ab12" and keeps any card whose IMSI contains it.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ResultData customer : simCardFullList) {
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
            // Runs on the UI thread once matching finishes. Because simCardList is the caller's
            // list, that list is emptied and refilled with the matches.
            simCardList.clear();
            simCardList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Points later searches at a new list without touching the rows now shown.
     */
    public void filterList(List<ResultData> filterdNames) {
        simCardFullList = filterdNames;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sim_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SimCardAdapter.ViewHolder holder, int position) {
        // The bind-time position is kept for the listener below, which reports it against the list
        // shown when the tap happens.
        final int pos = position;
        ResultData item = simCardList.get(position);

        holder.tvSimType.setText(item.getSim_type());
        holder.tvMsidn.setText(item.getMsisdn());
        holder.tvPartner.setText(item.getPartner());
        holder.tvImSi.setText(item.getImsi());

        // The whole card reacts to taps, not only its text fields.
        holder.cbSimCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSimClickInterface.onSimClick(simCardList, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return simCardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSimType;
        TextView tvImSi;
        TextView tvMsidn;
        TextView tvPartner;
        CardView cbSimCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSimType = itemView.findViewById(R.id.tvSimType);
            tvImSi = itemView.findViewById(R.id.tvImSi);
            tvMsidn = itemView.findViewById(R.id.tvMsidn);
            tvPartner = itemView.findViewById(R.id.tvPartner);
            cbSimCard = itemView.findViewById(R.id.cbSimCard);
        }
    }

    public interface OnSimClickInterface {
        public void onSimClick(List<ResultData> simCardList, int pos);
    }
}
