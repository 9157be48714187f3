/*
 * Top-level JSON wrapper whose single "response" object is bound to a Responses instance.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModel {
    @Expose
    @SerializedName("response")
    private Responses res;

    /**
     * Returns null if the JSON had no response key.
     */
    public Responses getResponses() {
        return res;
    }

    public void setResponses(Responses responses) {
        this.res = responses;
    }
}
