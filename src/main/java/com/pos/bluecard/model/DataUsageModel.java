/*
 * Mutable holder for one data-usage record: a title, creation time, service, record and usage ids,
 * a session time, and download, upload and total usage figures. Every value is kept as a String
 * behind plain getters and setters, so no parsing, unit conversion or null checks happen here.
 * Callers fill it with setters and read the values back unchanged.
 */
package com.pos.bluecard.model;

public class DataUsageModel {
    String titleName;
    String created_at;
    String service_id;
    String id;
    String usage_id;
    String sessionTime;
    /**
     * Download, upload and total are separate fields, and the total is not computed from the other
     * two, so a caller that changes one must also set the total.
     */
    String downloadUsageData;
    String uploadUsageData;
    String totalUsageData;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsage_id() {
        return usage_id;
    }

    public void setUsage_id(String usage_id) {
        this.usage_id = usage_id;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getDownloadUsageData() {
        return downloadUsageData;
    }

    public void setDownloadUsageData(String downloadUsageData) {
        this.downloadUsageData = downloadUsageData;
    }

    public String getUploadUsageData() {
        return uploadUsageData;
    }

    public void setUploadUsageData(String uploadUsageData) {
        this.uploadUsageData = uploadUsageData;
    }

    public String getTotalUsageData() {
        return totalUsageData;
    }

    public void setTotalUsageData(String totalUsageData) {
        this.totalUsageData = totalUsageData;
    }
}
