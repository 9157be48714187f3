/*
 * Holds one element of the "transactions" list in ResultData, read by Gson. The keys "id" and
 * "name" land in tId and planName. Every value, amount included, is kept as String, so a JSON
 * number 100 reads as "100" and a missing key gives null.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionData {

    @Expose
    @SerializedName("id")
    String tId;

    public String gettId() {
        return tId;
    }

    @Expose
    @SerializedName("name")
    String planName;

    public String getPlanName() {
        return planName;
    }

    @Expose
    @SerializedName("amount")
    String amount;

    public String getAmount() {
        return amount;
    }

    @Expose
    @SerializedName("ref_no")
    String refNo;

    public String getRefNo() {
        return refNo;
    }

    @Expose
    @SerializedName("payment_mode")
    String paymentMode;

    public String getPaymentMode() {
        return paymentMode;
    }

    @Expose
    @SerializedName("datetime")
    String datetime;

    public String getDatetime() {
        return datetime;
    }

    @Expose
    @SerializedName("mobile")
    String mobile;

    public String getMobile() {
        return mobile;
    }
}
