/*
 * Renders usage history from ResultData records in the same collapsible card layout used for usage
 * sections, but it derives the day headers itself. For each row it cuts the record's created_at
 * stamp down to a dd-MM-yyyy day and asks BlueCardPos.compareDate for a label relative to today.
 * It compares that label with the one for the record just before it. Only neighbours are compared,
 * so records from one day form a single group only when they sit next to each other in the list.
 * Session time and byte counts are then formatted, and the detail panel starts collapsed with two
 * toggles wired to it.
 */
package com.pos.bluecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.resModel.ResultData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows follow dataUsageList by position, and the list is held by reference from the constructor.
 */
public class DataUsageHistoryAdapter extends RecyclerView.Adapter<DataUsageHistoryAdapter.ViewHolder> {

    private List<ResultData> dataUsageList = new ArrayList<>();
    private Context context;

    public DataUsageHistoryAdapter(Context context, List<ResultData> dataUsageList) {
        this.dataUsageList = dataUsageList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_section_data_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        ResultData resultData = dataUsageList.get(position);

        String sessionTime = resultData.getSessionTime();
        String downloadUsageData = resultData.getDownloadUsageData();
        String uploadUsageData = resultData.getUploadUsageData();
        String totalUsageData = resultData.getTotalUsageData();
        String id = String.valueOf(resultData.getId());


        // created_at is read day-first with its time and reduced to the day. Stamps at 23:59:59
        // and at 00:00:01 on the following day therefore land on different days.
        String actualDate = BlueCardPos.convertDate(resultData.getCreated_at(), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy");
        // Today is taken in the same pattern, so compareDate always compares strings of one
        // format.
        String currentDate = BlueCardPos.getCurrentDate("dd-MM-yyyy");

        String previousDate = null;

        // Position 0 has no predecessor, so previousDate stays null and the first row always shows
        // its header.
        if (position != 0) {
            // The previous record's label is recomputed on every bind rather than cached, so it
            // stays correct whatever order rows are bound in, for example while scrolling upward.
            previousDate = BlueCardPos.compareDate(currentDate, BlueCardPos.convertDate(dataUsageList.get(position - 1).getCreated_at(),
                    "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy"), "dd-MM-yyyy");
        }

        String date = BlueCardPos.compareDate(currentDate, actualDate, "dd-MM-yyyy");

        // The section header is only shown when the day differs from the previous item's day
        if (previousDate != null && previousDate.length() > 0) {
            // Worked case: rows 0 and 1 from the same day produce equal labels, so row 0 shows the
            // header and row 1 hides it. Row 2 from another day produces a new label and shows it
            // again.
            if (date.equals(previousDate)) {
                holder.tvSection.setVisibility(View.GONE);
            } else {
                holder.tvSection.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty label for the previous record also lands here and forces the header on.
            holder.tvSection.setVisibility(View.VISIBLE);
        }
        // The text is set even when the header is hidden, so a recycled holder never keeps a stale
        // label.
        holder.tvSection.setText(date);

        // A card is shown when its id text is non-empty and hidden with GONE otherwise.
        if (id != null && id.length() > 0) {
            holder.cvData.setVisibility(View.VISIBLE);
        } else {
            holder.cvData.setVisibility(View.GONE);
        }


        final SimpleDateFormat inputFormatTransaction = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat outputFormatTransaction = new SimpleDateFormat("hh:mm a");
        if (sessionTime != null && sessionTime.length() > 0) {
            // The session time is read year-first, unlike created_at, which is day-first. It is
            // printed as a 12-hour time, so 14:05:00 becomes 02:05 PM.
            String sessionTimes = BlueCardPos.convertDate(sessionTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
            holder.tvSession.setText(context.getString(R.string.session_start) + " " + sessionTimes);
        } else {
            // This is cleared so a recycled holder does not keep the previous row's session time.
            holder.tvSession.setText("");
        }
        if (downloadUsageData != null && downloadUsageData.length() > 0) {
            // Commas are removed before parsing, so "2,500" becomes 2500.0. Any other non-numeric
            // text throws NumberFormatException during the bind.
            String downloadUsage = BlueCardPos.convertByteToReadableFormat(Double.parseDouble(downloadUsageData.replace(",", "")));
            holder.tvDownload.setText(context.getString(R.string.download_usage) + " " + downloadUsage);
        } else {
            holder.tvDownload.setText("");
        }

        if (uploadUsageData != null && uploadUsageData.length() > 0) {
            String uploadUsage = BlueCardPos.convertByteToReadableFormat(Double.parseDouble(uploadUsageData.replace(",", "")));
            holder.tvUpload.setText(context.getString(R.string.upload_usage) + " " + uploadUsage);
        } else {
            holder.tvUpload.setText("");
        }

        if (totalUsageData != null && totalUsageData.length() > 0) {
            String totalUsage = BlueCardPos.convertByteToReadableFormat(Double.parseDouble(totalUsageData.replace(",", "")));
            holder.tvData.setText(totalUsage);
        } else {
            holder.tvData.setText("");
        }


        // Expansion state is held in the view only, so each bind starts collapsed.
        holder.llSurfingStatus.setVisibility(View.GONE);
        holder.ivArrow.setImageResource(R.drawable.ic_down);
        // The panel is flipped by reading its current visibility, and the arrow icon is switched
        // to match. This listener replaces whatever an earlier bind set on this recycled holder.
        holder.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.llSurfingStatus.getVisibility() == View.VISIBLE) {
                    holder.llSurfingStatus.setVisibility(View.GONE);
                    holder.ivArrow.setImageResource(R.drawable.ic_down);
                } else {
                    holder.llSurfingStatus.setVisibility(View.VISIBLE);
                    holder.ivArrow.setImageResource(R.drawable.ic_up);
                }
            }
        });

        // Tapping the card runs the same toggle as the arrow, so the two never disagree about the
        // panel's state.
        holder.cvData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.llSurfingStatus.getVisibility() == View.VISIBLE) {
                    holder.llSurfingStatus.setVisibility(View.GONE);
                    holder.ivArrow.setImageResource(R.drawable.ic_down);
                } else {
                    holder.llSurfingStatus.setVisibility(View.VISIBLE);
                    holder.ivArrow.setImageResource(R.drawable.ic_up);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataUsageList.size();
    }

    /**
     * Views are resolved once per inflated row and reused on every later bind of this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSection;
        LinearLayout llArrow, llDataLayout;
        TextView tvData, tvSession;
        ImageView ivArrow;
        LinearLayout llSurfingStatus, llMainLayout;
        TextView tvDownload, tvUpload;
        CardView cvData;
        TextView tvDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSection = itemView.findViewById(R.id.tvSection);
            tvData = itemView.findViewById(R.id.tvData);
            tvSession = itemView.findViewById(R.id.tvSession);
            llArrow = itemView.findViewById(R.id.llArrow);
            ivArrow = itemView.findViewById(R.id.ivArrow);
            llSurfingStatus = itemView.findViewById(R.id.llSurfingStatus);
            tvDownload = itemView.findViewById(R.id.tvDownload);
            tvUpload = itemView.findViewById(R.id.tvUpload);
            cvData = itemView.findViewById(R.id.cvData);
            llMainLayout = itemView.findViewById(R.id.llMainLayout);

        }
    }

}
