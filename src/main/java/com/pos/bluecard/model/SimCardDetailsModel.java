/*
 * Mutable holder for one SIM card's identifiers: MSISDN, IMSI, ICCID, EAN and a circle code, all
 * plain strings with no format or length checks.
 */
package com.pos.bluecard.model;

public class SimCardDetailsModel {
    String MSISDN;
    String IMSI;
    String ICCID;
    String EAN;

    public String getCIRCLECODE() {
        return CIRCLECODE;
    }

    public void setCIRCLECODE(String CIRCLECODE) {
        this.CIRCLECODE = CIRCLECODE;
    }

    /**
     * Declared after its accessors; Java lets methods use a field declared later in the class, so
     * this order has no effect.
     */
    String CIRCLECODE;

    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getICCID() {
        return ICCID;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public String getEAN() {
        return EAN;
    }

    public void setEAN(String EAN) {
        this.EAN = EAN;
    }


}
