/*
 * Displays a list of TotalCardsModel values, one number per row, reusing the rv_cards_list row
 * layout with only its tvNumber text filled in. The adapter shows the list given to its
 * constructor and has no click handling or filtering.
 */
package com.pos.bluecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.R;
import com.pos.bluecard.model.TotalCardsModel;

import java.util.ArrayList;

public class TotalCardsAdapter extends RecyclerView.Adapter<TotalCardsAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, which is kept by reference, so later
     * changes to that list show up once the owner notifies the adapter.
     */
    ArrayList<TotalCardsModel> totalCardsList = new ArrayList<>();
    private Context context;

    public TotalCardsAdapter(ArrayList<TotalCardsModel> totalCardsList, Context context) {
        this.totalCardsList = totalCardsList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cards_list, parent, false);
        return new TotalCardsAdapter.ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TotalCardsAdapter.ViewHolder holder, final int position) {

        final TotalCardsModel item = this.totalCardsList.get(position);

        // The text is overwritten on every bind, so a recycled row never keeps the number of the
        // item it showed before.
        holder.tvNumber.setText(item.getNumber());
    }

    @Override
    public int getItemCount() {
        return totalCardsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumber);
        }
    }
}
