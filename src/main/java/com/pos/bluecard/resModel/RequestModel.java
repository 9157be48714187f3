package com.pos.bluecard.resModel;

/**
 * The JSON body of every request: {"request": {...}}.
 */
public class RequestModel {
    /**
     * Without setRequest, Gson writes the body as an empty object.
     */
    private Request request;

    public void setRequest(Request request) {
        this.request = request;
    }
}
