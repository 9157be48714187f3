/*
 * Immutable holder for one report row: amount, mobile and rechargeOrn, all strings, set only by
 * the constructor, with no setters.
 */
package com.pos.bluecard.model;

public class DetaisReportModel {
    private String amount;
    private String mobile;
    private String rechargeOrn;

    public DetaisReportModel(String amount, String mobile, String rechargeOrn) {
        this.amount = amount;
        this.mobile = mobile;
        this.rechargeOrn = rechargeOrn;
    }

    public String getAmount() {
        return amount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRechargeOrn() {
        return rechargeOrn;
    }
}
