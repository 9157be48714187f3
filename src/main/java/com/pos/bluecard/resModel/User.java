/*
 * Holds one user's name, email and mobile, which Gson fills from the JSON keys named in
 * @SerializedName and callers read through the getters; there are no setters.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of a result's "user" list.
 */
public class User {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
