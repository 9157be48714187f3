/*
 * Holds one element of the "yesterday" list in ResultData. It uses the same nine keys and field
 * mapping as TodayData, only declared in a different order, which Gson ignores when matching keys.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YesterdayData {

    @Expose
    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }

    @Expose
    @SerializedName("created_at")
    String created_at;

    public String getCreated_at() {
        return created_at;
    }

    @Expose
    @SerializedName("service_id")
    String service_id;

    public String getService_id() {
        return service_id;
    }

    @Expose
    @SerializedName("id")
    String id;

    public String getId() {
        return id;
    }

    @Expose
    @SerializedName("usage_id")
    String usage_id;

    public String getUsage_id() {
        return usage_id;
    }

    @Expose
    @SerializedName("startDateTime")
    String sessionTime;

    public String getSessionTime() {
        return sessionTime;
    }

    @Expose
    @SerializedName("inputOctets")
    String downloadUsageData;

    public String getDownloadUsageData() {
        return downloadUsageData;
    }

    @Expose
    @SerializedName("outputOctets")
    String uploadUsageData;

    public String getUploadUsageData() {
        return uploadUsageData;
    }

    /**
     * totalOctets is stored as delivered rather than summed from inputOctets and outputOctets, and
     * like the others it stays a String, so a JSON number arrives as its text.
     */
    @Expose
    @SerializedName("totalOctets")
    String totalUsageData;

    public String getTotalUsageData() {
        return totalUsageData;
    }
}
