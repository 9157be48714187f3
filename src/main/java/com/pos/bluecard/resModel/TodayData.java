/*
 * Holds one element of the "today" list in ResultData, filled by Gson. It has the same nine keys
 * as YesterdayData, with startDateTime, inputOctets, outputOctets and totalOctets landing in
 * sessionTime and the download, upload and total usage fields.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodayData {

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

    /**
     * id is a String here, unlike the int id in ResultData. A JSON number such as 17 reads as
     * "17", and an absent key gives null rather than 0.
     */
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

    @Expose
    @SerializedName("totalOctets")
    String totalUsageData;

    public String getTotalUsageData() {
        return totalUsageData;
    }

    @Expose
    @SerializedName("service_id")
    String service_id;

    public String getService_id() {
        return service_id;
    }
}
