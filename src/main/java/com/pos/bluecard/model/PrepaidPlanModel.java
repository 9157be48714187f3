/*
 * Immutable pair of a plan's amount and description, both strings fixed by the constructor.
 */
package com.pos.bluecard.model;

public class PrepaidPlanModel {
    private String amount;
    private String planDesc;

    public PrepaidPlanModel(String amount, String planDesc) {
        this.amount = amount;
        this.planDesc = planDesc;
    }

    public String getAmount() {
        return amount;
    }

    public String getPlanDesc() {
        return planDesc;
    }
}
