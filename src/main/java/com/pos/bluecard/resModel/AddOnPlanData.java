/*
 * Read-only JSON binding for one add-on plan entry: name, amount, description, type, a byte figure
 * and a timestamp, all kept as strings.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddOnPlanData {
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("amount")
    String amount;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("Bytes")
    String Bytes;
    @Expose
    @SerializedName("datetime")
    String datetime;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getBytes() {
        return Bytes;
    }

    public String getDatetime() {
        return datetime;
    }
}
