/*
 * Holds one recommended plan as four strings: the plan, the data pack, the day count and the
 * details, all set together by the constructor.
 */
package com.pos.bluecard.model;

public class RecommendedModel {
    /**
     * There is no no-arg constructor, so every instance starts with all four values supplied, and
     * any of them may be null.
     */
    public RecommendedModel(String tvPlan, String tvDataPack,String tvPlanDays,String tvPlanDetails) {
        this.tvPlan = tvPlan;
        this.tvDataPack = tvDataPack;
        this.tvPlanDays = tvPlanDays;
        this.tvPlanDetails = tvPlanDetails;
    }

    public String getTvPlan() {
        return tvPlan;
    }

    public void setTvPlan(String tvPlan) {
        this.tvPlan = tvPlan;
    }

    public String getTvDataPack() {
        return tvDataPack;
    }

    public void setTvDataPack(String tvDataPack) {
        this.tvDataPack = tvDataPack;
    }
    public String getTvPlanDays() {
        return tvPlanDays;
    }

    public void setTvPlanDays(String tvPlanDays) {
        this.tvPlanDays = tvPlanDays;
    }
    public String getTvPlanDetails() {
        return tvPlanDetails;
    }

    public void setTvPlanDetails(String tvPlanDetails) {
        this.tvPlanDetails = tvPlanDetails;
    }

    /**
     * Fields are public, so callers can change them directly without going through the setters.
     */
    public  String tvPlan;
    public  String tvDataPack;
    public  String tvPlanDays;
    public  String tvPlanDetails;
}
