/*
 * Lists cards as checkboxes labelled with their IMSI and keeps each record's checked flag in step
 * with its box. The adapter holds the caller's list and writes setChecked into its records on each
 * tap. It then hands the whole list and the tapped position to OnCheckBoxClickInterface, so the
 * callback sees the updated selection. Either the checkbox itself or the surrounding amount row
 * can toggle a card.
 */
package com.pos.bluecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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

public class ReturnCardsAdapter extends RecyclerView.Adapter<ReturnCardsAdapter.ViewHolder> {

    List<ResultData> returnCardsList = new ArrayList<>();
    Context context;
    OnCheckBoxClickInterface onCheckBoxClickInterface;

    public ReturnCardsAdapter(List<ResultData> returnCardsList, Context context, OnCheckBoxClickInterface onCheckBoxClickInterface) {
        this.returnCardsList = returnCardsList;
        this.context = context;
        this.onCheckBoxClickInterface = onCheckBoxClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cards_list, parent, false);
        return new ReturnCardsAdapter.ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ReturnCardsAdapter.ViewHolder holder, final int position) {

        final ResultData item = this.returnCardsList.get(position);

          // Set on every bind because rows are recycled; without it, a reused box would keep the
          // tick of the record it showed before.
          if (returnCardsList.get(position).isChecked()){
            holder.cbNumber.setChecked(true);
        } else {
            holder.cbNumber.setChecked(false);
        }

       holder.cbNumber.setText(item.getImsi());

        // A CheckBox flips its own state before onClick runs, so isChecked already holds the new
        // value here. The branch copies that value into the record, and setChecked on the box
        // repeats the same value.
        holder.cbNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.cbNumber.isChecked()){
                                    holder.cbNumber.setChecked(true);
                    returnCardsList.get(position).setChecked(true);
                } else {
                    holder.cbNumber.setChecked(false);
                    returnCardsList.get(position).setChecked(false);
                }
                Log.e("adapter--","returncard--"+returnCardsList.get(position).isChecked());
                onCheckBoxClickInterface.onCheckBoxClick(returnCardsList, position);
            }
        });
        // The row does not toggle the box by itself, so this listener flips it by hand: a checked
        // box is cleared and its record set false, and an unchecked one is ticked and its record
        // set true.
        holder.llAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.cbNumber.isChecked()){
                    holder.cbNumber.setChecked(false);
                    returnCardsList.get(position).setChecked(false);
                } else {
                    holder.cbNumber.setChecked(true);
                    returnCardsList.get(position).setChecked(true);
                }
                onCheckBoxClickInterface.onCheckBoxClick(returnCardsList, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return returnCardsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumber;
        CheckBox cbNumber;
        LinearLayout llAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            cbNumber = itemView.findViewById(R.id.cbNumber);
            llAmount = itemView.findViewById(R.id.llAmount);
        }
    }

    public interface OnCheckBoxClickInterface {
        public void onCheckBoxClick(List<ResultData> cards, int pos);
    }
}
