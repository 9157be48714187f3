/*
 * Write-only holder for the named arguments of an API request, with one String field for each
 * possible argument across all actions and a setter for each. There are no getters, because Gson
 * reads the fields directly when the enclosing RequestModel is serialised. A caller creates one,
 * sets only the arguments its action uses and attaches it with Request.setParams.
 * WifiOfferActivity attaches one with nothing set, which goes out as an empty object.
 */
package com.pos.bluecard.resModel;

/**
 * The "params" part of a request: every value is a String, and Gson leaves out the ones not set.
 */
public class Params {
    /**
     * JSON keys are these field names exactly, so the mix of camelCase (noOfPage) and snake_case
     * (area_id) is sent as written, and renaming a field changes the key on the wire.
     */
    private String advanceRenewedScheduled;
    /**
     * Numeric-looking values such as amount, commission, discount_amount and quantity are strings
     * that the caller formats, e.g. a quantity of 3 is set as "3".
     */
    private String amount;
    private String area;
    private String area_id;
    private String city;
    private String city_id;
    private String commission;
    private String coupon_id;
    private String discount_amount;
    private String email;
    private String emailOrMobile;
    /**
     * Dates such as start_date and end_date pass through as given; no format is enforced here.
     */
    private String end_date;
    /**
     * The expiring and renewed filter fields are strings, not booleans, so the caller chooses the
     * text that stands for on or off.
     */
    private String expiredInLast4Days;
    private String expiringInNext4Days;
    private String expiringToday;
    private String house_no;
    private String id;
    private String is_active;
    private String landmark;
    private String mobile;
    private String name;
    private String newPassword;
    /**
     * noOfPage and noOfRecord are strings too, and the class does not check that they are
     * positive.
     */
    private String noOfPage;
    private String noOfRecord;
    private String offer_id;
    private String oldPassword;
    private String otp;
    private String password;
    private String payment_id;
    private String payment_type;
    private String push_token;
    private String quantity;
    private String reason;
    private String ref_no;
    private String renewedToday;
    private String search;
    /**
     * securityToken travels inside params, separate from the Authorization header that APIClient
     * adds.
     */
    private String securityToken;
    private String start_date;
    private String state;
    private String state_id;
    private String subarea;
    private String type;
    private String user_credit_id;
    private String user_id;

    /**
     * Each setter overwrites its field, and passing null drops that key from the JSON again; a
     * Params object reused across requests keeps every value set earlier.
     */
    public void setAdvanceRenewedScheduled(String advanceRenewedScheduled) {
        this.advanceRenewedScheduled = advanceRenewedScheduled;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailOrMobile(String emailOrMobile) {
        this.emailOrMobile = emailOrMobile;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setExpiredInLast4Days(String expiredInLast4Days) {
        this.expiredInLast4Days = expiredInLast4Days;
    }

    public void setExpiringInNext4Days(String expiringInNext4Days) {
        this.expiringInNext4Days = expiringInNext4Days;
    }

    public void setExpiringToday(String expiringToday) {
        this.expiringToday = expiringToday;
    }

    public void setHouse_no(String house_no) {
        this.house_no = house_no;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setNoOfPage(String noOfPage) {
        this.noOfPage = noOfPage;
    }

    public void setNoOfRecord(String noOfRecord) {
        this.noOfRecord = noOfRecord;
    }

    /**
     * offer_id here is separate from BuySimCardRequestModel.offerId; the caller must copy values
     * across.
     */
    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRef_no(String ref_no) {
        this.ref_no = ref_no;
    }

    public void setRenewedToday(String renewedToday) {
        this.renewedToday = renewedToday;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setSubarea(String subarea) {
        this.subarea = subarea;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_credit_id(String user_credit_id) {
        this.user_credit_id = user_credit_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
