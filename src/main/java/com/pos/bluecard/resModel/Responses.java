/*
 * Binds the body of a server reply: a success flag, message, version and type, a result list and a
 * user balance list, customer and renewal counters, and paging totals. Gson fills the private
 * fields by reflection, and the class offers only getters, so the object is only read after
 * parsing. Counters are kept as strings exactly as sent.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Responses<T> {
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Starts as an empty list, so when the key is absent a caller gets an empty list rather than
     * null, as long as Gson builds the object through the no-arg constructor.
     */
    @Expose
    @SerializedName("result")
    private List<ResultData> resultList = new ArrayList<>();

    @Expose
    @SerializedName("user")
    private List<UserBalanceData> userBalanceData = new ArrayList<>();

    /**
     * Counter fields from here down are strings; callers must parse them and handle null when a
     * key is missing.
     */
    @Expose
    @SerializedName("total")
    private String total;

    @Expose
    @SerializedName("total_customers")
    private String totalCustomers;

    @Expose
    @SerializedName("active_customers")
    private String activeCustomers;

    @Expose
    @SerializedName("inactive_customers")
    private String inactiveCustomers;

    @Expose
    @SerializedName("advance_renewed_scheduled")
    private String advanceRenewedScheduled;

    @Expose
    @SerializedName("accts_renewed_today")
    private String renewedToday;

    @Expose
    @SerializedName("expiring_today")
    private String expiringToday;

    @Expose
    @SerializedName("accts_expired_in_last_4_days")
    private String expiredInLast4Days;

    @Expose
    @SerializedName("expiring_in_next_4_days")
    private String expiringInNext4Days;

    /**
     * Package-private rather than private, unlike the fields above.
     */
    @Expose
    @SerializedName("total_page")
    String totalPage;

    @Expose
    @SerializedName("total_data")
    String totalData;


    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes shows in this object.
     */
    public List<ResultData> getResultList() {
        return resultList;
    }

    public List<UserBalanceData> getUserBalanceData() {
        return userBalanceData;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalCustomers() {
        return totalCustomers;
    }

    public String getActiveCustomers() {
        return activeCustomers;
    }

    public String getInactiveCustomers() {
        return inactiveCustomers;
    }

    public String getAdvanceRenewedScheduled() {
        return advanceRenewedScheduled;
    }

    public String getRenewedToday() {
        return renewedToday;
    }

    public String getExpiringInNext4Days() {
        return expiringInNext4Days;
    }

    public String getExpiredInLast4Days() {
        return expiredInLast4Days;
    }

    public String getExpiringToday() {
        return expiringToday;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getTotalData() {
        return totalData;
    }
}
