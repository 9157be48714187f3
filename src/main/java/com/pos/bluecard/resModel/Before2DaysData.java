/*
 * Read-only JSON binding for one usage session record. Several JSON keys are mapped to the same
 * field names that DataUsageModel uses, and all values stay strings.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Before2DaysData {
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("created_at")
    String created_at;
    @Expose
    @SerializedName("service_id")
    String service_id;
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("usage_id")
    String usage_id;
    /**
     * JSON key startDateTime lands in sessionTime, so searching for the key name will not find
     * this getter.
     */
    @Expose
    @SerializedName("startDateTime")
    String sessionTime;
    /**
     * inputOctets maps to download and outputOctets to upload, and the octet counts stay as
     * unparsed strings.
     */
    @Expose
    @SerializedName("inputOctets")
    String downloadUsageData;
    @Expose
    @SerializedName("outputOctets")
    String uploadUsageData;
    /**
     * totalOctets is read as sent and is not summed from the two fields above.
     */
    @Expose
    @SerializedName("totalOctets")
    String totalUsageData;

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getService_id() {
        return service_id;
    }

    public String getId() {
        return id;
    }

    public String getUsage_id() {
        return usage_id;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public String getDownloadUsageData() {
        return downloadUsageData;
    }

    public String getUploadUsageData() {
        return uploadUsageData;
    }

    public String getTotalUsageData() {
        return totalUsageData;
    }
}
