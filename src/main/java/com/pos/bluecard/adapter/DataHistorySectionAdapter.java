/*
 * Binds DataUsageModel entries into collapsible cards in a shared row layout. Each card can show a
 * section title, a session start time, and download, upload and total usage figures. The caller
 * supplies the list and a Context, and the Context resolves the label strings placed before each
 * figure. Each bind reads one model and hides the card or the title when its id or title is empty.
 * It then formats the time and byte counts through BlueCardPos helpers and resets the detail panel
 * to collapsed before wiring two toggles to it.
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
import com.pos.bluecard.model.DataUsageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows mirror dataUsageList by position. The list is held by reference, so edits the caller makes
 * to it appear only after a notify call.
 */
public class DataHistorySectionAdapter extends RecyclerView.Adapter<DataHistorySectionAdapter.ViewHolder> {

    /**
     * The constructor always overwrites this initial list with its argument. getItemCount and
     * onBindViewHolder index into it directly, so it must not be null.
     */
    private List<DataUsageModel> dataUsageList = new ArrayList<>();
    private Context context;

    public DataHistorySectionAdapter(Context context, List<DataUsageModel> dataUsageList) {
        this.dataUsageList = dataUsageList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, while the parent's layout
        // params still apply to the inflated view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_section_data_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DataUsageModel dataUsageModel = dataUsageList.get(position);
        String sectionName = dataUsageModel.getTitleName();
        String sessionTime = dataUsageModel.getSessionTime();
        String downloadUsageData = dataUsageModel.getDownloadUsageData();
        String uploadUsageData = dataUsageModel.getUploadUsageData();
        String totalUsageData = dataUsageModel.getTotalUsageData();
        String id = dataUsageModel.getId();


        // A null or empty id hides the whole card with GONE, so such a model renders as a bare
        // title row.
        if (id != null && id.length() > 0) {
            holder.cvData.setVisibility(View.VISIBLE);
        } else {
            holder.cvData.setVisibility(View.GONE);
        }
        // GONE rather than INVISIBLE means a row without a title reserves no space for the header.
        if (sectionName != null && sectionName.length() > 0) {
            holder.tvSection.setVisibility(View.VISIBLE);
            holder.tvSection.setText(dataUsageModel.getTitleName());
        } else {
            holder.tvSection.setVisibility(View.GONE);
        }


        // New formatter instances are made on every bind. The input pattern reads text such as
        // "... 14:05:00", and the 12-hour output pattern turns that into 02:05 PM in the default
        // locale.
        final SimpleDateFormat inputFormatTransaction = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat outputFormatTransaction = new SimpleDateFormat("hh:mm a");
        if (sessionTime != null && sessionTime.length() > 0) {
            String sessionStart = BlueCardPos.parseDate(sessionTime, inputFormatTransaction, outputFormatTransaction);
            holder.tvSession.setText(context.getString(R.string.session_start) + " " + sessionStart);
        } else {
            // The text is cleared explicitly because a recycled holder would otherwise keep the
            // previous row's time.
            holder.tvSession.setText("");
        }
        if (downloadUsageData != null && downloadUsageData.length() > 0) {
            // Commas are stripped before parsing, so "1,048,576" becomes 1048576.0. Text that is
            // still non-numeric makes Double.parseDouble throw NumberFormatException, which aborts
            // the bind.
            String downloadUsage=BlueCardPos.convertByteToReadableFormat(Double.parseDouble(downloadUsageData.replace(",","")));
            holder.tvDownload.setText(context.getString(R.string.download_usage)+ " " + downloadUsage);
        } else {
            holder.tvDownload.setText("");
        }

        if (uploadUsageData != null && uploadUsageData.length() > 0) {
            String uploadUsage=BlueCardPos.convertByteToReadableFormat(Double.parseDouble(uploadUsageData.replace(",","")));
            holder.tvUpload.setText(context.getString(R.string.upload_usage)+ " " + uploadUsage);
        } else {
            holder.tvUpload.setText("");
        }

        if (totalUsageData != null && totalUsageData.length() > 0) {
            String totalUsage = BlueCardPos.convertByteToReadableFormat(Double.parseDouble(totalUsageData.replace(",","")));
            // The total is shown bare, with no label string in front, unlike download and upload.
            holder.tvData.setText(totalUsage);
        } else {
            holder.tvData.setText("");
        }


        // Panel state lives in the view, not the model, so each bind starts collapsed.
        holder.llSurfingStatus.setVisibility(View.GONE);
        holder.ivArrow.setImageResource(R.drawable.ic_down);
        // The toggle decides from the panel's current visibility, so the arrow and the card stay
        // in step. setOnClickListener replaces whatever listener an earlier bind left on this
        // recycled holder.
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

        // Tapping anywhere on the card toggles the same panel and arrow icon as the arrow does.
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
     * Views are looked up once per inflated row, so binds reuse the references instead of calling
     * findViewById again.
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
