/*
 * Serves as one flat Gson target that can hold many unrelated JSON objects: each field is bound to
 * a JSON key by @SerializedName, and a payload fills only the fields whose keys it carries. Any
 * key a payload omits leaves its field at the Java default. String fields stay null, int fields
 * stay 0, and list fields keep the empty ArrayList from their initializer, because Gson builds the
 * object through the implicit no-argument constructor. Callers read results through the getters.
 * Only isChecked and promocodeName can be changed afterwards, through setChecked and
 * setPromocodeName.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResultData {

    /**
     * Because id is a primitive, it reads as 0 both when the key is missing and when it is JSON
     * null, since Gson skips null for primitive fields. Gson's reader also accepts a quoted whole
     * number, so "42" becomes 42. A fractional value such as 4.5 makes parsing fail.
     */
    @SerializedName("id")
    @Expose
    int id;

    public int getId() {
        return id;
    }

    @SerializedName("platform")
    @Expose
    String platform;

    public String getPlatform() {
        return platform;
    }

    @SerializedName("device_id")
    @Expose
    String device_id;

    public String getDevice_id() {
        return device_id;
    }

    @SerializedName("version")
    @Expose
    String version;

    public String getVersion() {
        return version;
    }

    @Expose
    @SerializedName("auth_token")
    String authToken;

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Bound to the "name" key, not "username". That key fills the separate username field further
     * down, so getUserName and getUsername can return different values for the same payload.
     */
    @Expose
    @SerializedName("name")
    String userName;

    public String getUserName() {
        return userName;
    }

    @Expose
    @SerializedName("email")
    String email;

    public String getEmail() {
        return email;
    }

    @Expose
    @SerializedName("mobile")
    String mobile;

    public String getMobile() {
        return mobile;
    }

    /**
     * Only "firstname" fills this field. The "lastname" key goes to the lastname field, and
     * neither value is derived from "name".
     */
    @Expose
    @SerializedName("firstname")
    String firstName;

    public String getFirstName() {
        return firstName;
    }

    @Expose
    @SerializedName("password")
    String password;

    public String getPassword() {
        return password;
    }

    /**
     * Money-like values are kept as String. Gson's string adapter turns a JSON number into its
     * text, so a payload value of 2.5 reads as "2.5". Any arithmetic needs the caller to parse it
     * first and to handle null when the key is absent.
     */
    @Expose
    @SerializedName("load_money_commission")
    String lmCommission;

    public String getLmCommission() {
        return lmCommission;
    }

    @Expose
    @SerializedName("credit_money_commission")
    String cmCommission;

    public String getCmCommission() {
        return cmCommission;
    }

    @Expose
    @SerializedName("service_id")
    String service_id;

    public String getService_id() {
        return service_id;
    }

    @Expose
    @SerializedName("user_id")
    String user_id;

    public String getUser_id() {
        return user_id;
    }

    @Expose
    @SerializedName("product")
    String product;

    public String getProduct() {
        return product;
    }

    @Expose
    @SerializedName("imsi")
    String imsi;

    public String getImsi() {
        return imsi;
    }

    @Expose
    @SerializedName("auth_key")
    String auth_key;

    public String getAuth_key() {
        return auth_key;
    }

    @Expose
    @SerializedName("opc_value")
    String opc_value;

    public String getOpc_value() {
        return opc_value;
    }

    @Expose
    @SerializedName("msisdn")
    String msisdn;

    public String getMsisdn() {
        return msisdn;
    }

    @Expose
    @SerializedName("sim_type")
    String sim_type;

    public String getSim_type() {
        return sim_type;
    }

    @Expose
    @SerializedName("algo")
    String algo;

    public String getAlgo() {
        return algo;
    }

    @Expose
    @SerializedName("partner")
    String partner;

    public String getPartner() {
        return partner;
    }

    @Expose
    @SerializedName("offer_id")
    String offer_id;

    public String getOffer_id() {
        return offer_id;
    }

    @Expose
    @SerializedName("href")
    String href;

    public String getHref() {
        return href;
    }

    @Expose
    @SerializedName("state")
    String state;

    public String getState() {
        return state;
    }

    /**
     * This flag is an int, so an absent key, a JSON null and an explicit 0 all read as 0 and
     * cannot be told apart. Flags such as isBundle or isActive are Strings and stay null when
     * absent.
     */
    @Expose
    @SerializedName("isServiceEnabled")
    int isServiceEnabled;

    public int getIsServiceEnabled() {
        return isServiceEnabled;
    }

    @Expose
    @SerializedName("type")
    String type;

    public String getType() {
        return type;
    }

    @Expose
    @SerializedName("atype")
    String atype;

    public String getAtype() {
        return atype;
    }

    @Expose
    @SerializedName("baseType")
    String baseType;

    public String getBaseType() {
        return baseType;
    }

    @Expose
    @SerializedName("schemaLocation")
    String schemaLocation;

    public String getSchemaLocation() {
        return schemaLocation;
    }

    @Expose
    @SerializedName("serviceIdentity")
    String serviceIdentity;

    public String getServiceIdentity() {
        return serviceIdentity;
    }

    @Expose
    @SerializedName("serviceAkaK")
    String serviceAkaK;

    public String getServiceAkaK() {
        return serviceAkaK;
    }

    @Expose
    @SerializedName("serviceAkaOPc")
    String serviceAkaOPc;

    public String getServiceAkaOPc() {
        return serviceAkaOPc;
    }

    @Expose
    @SerializedName("multiSession")
    String multiSession;

    public String getMultiSession() {
        return multiSession;
    }

    @Expose
    @SerializedName("product_offering_id")
    String product_offering_id;

    public String getProduct_offering_id() {
        return product_offering_id;
    }

    @Expose
    @SerializedName("isBundle")
    String isBundle;

    public String getIsBundle() {
        return isBundle;
    }

    @Expose
    @SerializedName("amount")
    String amount;

    public String getAmount() {
        return amount;
    }

    /**
     * Key matching is case-sensitive, so only "Bytes" with a capital B fills this field. The same
     * holds for "Seconds" below.
     */
    @Expose
    @SerializedName("Bytes")
    String Bytes;

    public String getBytes() {
        return Bytes;
    }

    @Expose
    @SerializedName("Seconds")
    String Seconds;

    public String getSeconds() {
        return Seconds;
    }

    @Expose
    @SerializedName("description")
    String description;

    public String getDescription() {
        return description;
    }

    @Expose
    @SerializedName("lastUpdate")
    String lastUpdate;

    public String getLastUpdate() {
        return lastUpdate;
    }

    @Expose
    @SerializedName("wallet")
    String wallet;

    public String getWallet() {
        return wallet;
    }

    @Expose
    @SerializedName("user_credit_balance")
    String user_credit_balance;

    public String getUser_credit_balance() {
        return user_credit_balance;
    }

    @Expose
    @SerializedName("user_credit_left")
    String user_credit_left;

    public String getUser_credit_left() {
        return user_credit_left;
    }

    @Expose
    @SerializedName("lastname")
    String lastname;

    public String getLastname() {
        return lastname;
    }

    @Expose
    @SerializedName("username")
    String username;

    public String getUsername() {
        return username;
    }

    @Expose
    @SerializedName("status")
    String status;

    public String getStatus() {
        return status;
    }

    boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only this instance. The flag lives on the object itself, so a value set here does
     * not carry over to a freshly parsed replacement.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Expose
    @SerializedName("product_id")
    String product_id;

    public String getProduct_id() {
        return product_id;
    }

    @Expose
    @SerializedName("units")
    String units;

    public String getUnits() {
        return units;
    }

    @Expose
    @SerializedName("messages")
    String messages;

    public String getMessages() {
        return messages;
    }

    @Expose
    @SerializedName("deleted_at")
    String deleted_at;

    public String getDeleted_at() {
        return deleted_at;
    }

    @Expose
    @SerializedName("sum")
    String sum;

    public String getSum() {
        return sum;
    }

    @Expose
    @SerializedName("updated_at")
    String updated_at;

    public String getUpdated_at() {
        return updated_at;
    }

    @Expose
    @SerializedName("approve_amount")
    String approve_amount;

    public String getApprove_amount() {
        return approve_amount;
    }

    @Expose
    @SerializedName("created_at")
    String created_at;

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The initializer matters: a payload without "today" leaves this list empty rather than null,
     * so callers can iterate without a null check. A payload that sends "today": null still
     * overwrites it with null, because Gson assigns null to non-primitive fields.
     */
    @Expose
    @SerializedName("today")
    private List<TodayData> todayUsageList = new ArrayList<>();

    /**
     * Returns the field's own list, not a copy. Adding or removing elements changes what every
     * later caller of this getter sees, and the same holds for the other list getters.
     */
    public List<TodayData> getTodayUsageList() {
        return todayUsageList;
    }

    @Expose
    @SerializedName("yesterday")
    private List<YesterdayData> yesterdayDataList = new ArrayList<>();

    public List<YesterdayData> getYesterdayDataList() {
        return yesterdayDataList;
    }

    /**
     * Each of the three usage lists is filled from its own key ("today", "yesterday", "t_2days")
     * into its own element class. A payload may fill any subset of them, and the rest stay empty.
     */
    @Expose
    @SerializedName("t_2days")
    private List<Before2DaysData> before2DaysDataList = new ArrayList<>();

    public List<Before2DaysData> getBefore2DaysDataList() {
        return before2DaysDataList;
    }

    @Expose
    @SerializedName("house_no")
    String house_no;

    public String getHouse_no() {
        return house_no;
    }

    @Expose
    @SerializedName("landmark")
    String landmark;

    public String getLandmark() {
        return landmark;
    }

    @Expose
    @SerializedName("city")
    String city;

    public String getCity() {
        return city;
    }

    @Expose
    @SerializedName("area")
    String area;

    public String getArea() {
        return area;
    }

    @Expose
    @SerializedName("address")
    String address;

    public String getAddress() {
        return address;
    }

    @Expose
    @SerializedName("title")
    String title;

    public String getTitle() {
        return title;
    }

    @Expose
    @SerializedName("current_version")
    String currentVersion;

    public String getCurrentVersion() {
        return currentVersion;
    }

    @Expose
    @SerializedName("version_name")
    String versionName;

    public String getVersionName() {
        return versionName;
    }

    /**
     * Kept as String, so a JSON true reads as "true" and a JSON 1 reads as "1". Callers must
     * compare text rather than treat it as a boolean.
     */
    @Expose
    @SerializedName("is_force_update")
    String isForceUpdate;

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    @Expose
    @SerializedName("total")
    String total;

    public String getTotal() {
        return total;
    }

    @Expose
    @SerializedName("company_name")
    String companyName;

    public String getCompanyName() {
        return companyName;
    }

    @Expose
    @SerializedName("profile")
    String profile;

    public String getProfile() {
        return profile;
    }

    @Expose
    @SerializedName("date_of_birth")
    String dateOfBirth;

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    @Expose
    @SerializedName("gender")
    String gender;

    public String getGender() {
        return gender;
    }

    @Expose
    @SerializedName("delivery_mode")
    String deliveryMode;

    public String getDeliveryMode() {
        return deliveryMode;
    }

    @Expose
    @SerializedName("latitude")
    String latitude;

    public String getLatitude() {
        return latitude;
    }

    @Expose
    @SerializedName("longitude")
    String longitude;

    public String getLongitude() {
        return longitude;
    }

    @Expose
    @SerializedName("country")
    String country;

    public String getCountry() {
        return country;
    }

    @Expose
    @SerializedName("pincode")
    String pincode;

    public String getPincode() {
        return pincode;
    }

    @Expose
    @SerializedName("district")
    String district;

    public String getDistrict() {
        return district;
    }

    @Expose
    @SerializedName("aadhar_card_no")
    String aadharCardNo;

    public String getAadharCardNo() {
        return aadharCardNo;
    }

    @Expose
    @SerializedName("nationality")
    String nationality;

    public String getNationality() {
        return nationality;
    }

    @Expose
    @SerializedName("POAsamePOI")
    String POAsamePOI;

    public String getPOAsamePOI() {
        return POAsamePOI;
    }

    @Expose
    @SerializedName("POA")
    String POA;

    public String getPOA() {
        return POA;
    }

    @Expose
    @SerializedName("POI")
    String POI;

    public String getPOI() {
        return POI;
    }

    @Expose
    @SerializedName("relativeName")
    String relativeName;

    public String getRelativeName() {
        return relativeName;
    }

    @Expose
    @SerializedName("alternateMobileNo")
    String alternateMobileNo;

    public String getAlternateMobileNo() {
        return alternateMobileNo;
    }

    @Expose
    @SerializedName("isFather")
    String isFather;

    public String getIsFather() {
        return isFather;
    }

    @Expose
    @SerializedName("pan_card_no")
    String panCardNo;

    public String getPanCardNo() {
        return panCardNo;
    }

    @Expose
    @SerializedName("aadhar_card_front_img")
    String aadharCardFrontImg;

    public String getAadharCardFrontImg() {
        return aadharCardFrontImg;
    }

    @Expose
    @SerializedName("aadhar_card_back_img")
    String aadharCardBackImg;

    public String getAadharCardBackImg() {
        return aadharCardBackImg;
    }

    @Expose
    @SerializedName("pan_card_img")
    String panCardImg;

    public String getPanCardImg() {
        return panCardImg;
    }

    @Expose
    @SerializedName("is_mobile_verified")
    String isMobileVerified;

    public String getIsMobileVerified() {
        return isMobileVerified;
    }

    @Expose
    @SerializedName("company_id")
    String companyId;

    public String getCompanyId() {
        return companyId;
    }

    @Expose
    @SerializedName("datetime")
    String datetime;

    public String getDatetime() {
        return datetime;
    }

    @Expose
    @SerializedName("payment_mode")
    String payment_mode;

    public String getPayment_mode() {
        return payment_mode;
    }

    @Expose
    @SerializedName("ref_no")
    String ref_no;

    public String getRef_no() {
        return ref_no;
    }

    /**
     * "user" is parsed as a list, so the payload must send an array there. A single JSON object at
     * this key makes parsing fail.
     */
    @Expose
    @SerializedName("user")
    private List<User> user = new ArrayList<>();

    public List<User> getUser() {
        return user;
    }

    @Expose
    @SerializedName("transactions")
    private List<TransactionData> transactionData = new ArrayList<>();

    public List<TransactionData> getTransactionData() {
        return transactionData;
    }

    /**
     * "add_on" is read as a single String, while "add_on_plan" below is a list of AddOnPlanData.
     * The two keys are independent, so a payload may fill either or both. An object or array at
     * "add_on" makes parsing fail.
     */
    @Expose
    @SerializedName("add_on")
    String upcomingData;

    public String getUpcomingData() {
        return upcomingData;
    }

    /**
     * "end_date" is kept as raw text with no date parsing. Its format is whatever the payload
     * sends, and the same applies to valid_from, valid_to and the other date-like fields.
     */
    @Expose
    @SerializedName("end_date")
    String planEndDate;

    public String getPlanEndDate() {
        return planEndDate;
    }

    @Expose
    @SerializedName("add_on_type")
    String upcomingDataType;

    public String getUpcomingDataType() {
        return upcomingDataType;
    }

    @Expose
    @SerializedName("aggregation")
    String aggregation;

    public String getAggregation() {
        return aggregation;
    }

    @Expose
    @SerializedName("burst_limit")
    String burstLimit;

    public String getBurstLimit() {
        return burstLimit;
    }

    @Expose
    @SerializedName("burst_threshold")
    String burstThreshold;

    public String getBurstThreshold() {
        return burstThreshold;
    }

    @Expose
    @SerializedName("burst_time")
    String burstTime;

    public String getBurstTime() {
        return burstTime;
    }

    @Expose
    @SerializedName("days_period")
    String daysyPeriod;

    public String getDaysyPeriod() {
        return daysyPeriod;
    }

    @Expose
    @SerializedName("download_speed")
    String downloadSpeed;

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    @Expose
    @SerializedName("guaranteed_speed")
    String guaranteedSpeed;

    public String getGuaranteedSpeed() {
        return guaranteedSpeed;
    }

    @Expose
    @SerializedName("is_active")
    String isActive;

    public String getIsActive() {
        return isActive;
    }

    @Expose
    @SerializedName("location_package_id")
    String locationPackageId;

    public String getLocationPackageId() {
        return locationPackageId;
    }

    @Expose
    @SerializedName("partner_id")
    String partnerId;

    public String getPartnerId() {
        return partnerId;
    }

    @Expose
    @SerializedName("prepaid")
    String prepaid;

    public String getPrepaid() {
        return prepaid;
    }

    @Expose
    @SerializedName("price")
    String price;

    public String getPrice() {
        return price;
    }

    @Expose
    @SerializedName("priority")
    String priority;

    public String getPriority() {
        return priority;
    }

    @Expose
    @SerializedName("service_name")
    String serviceName;

    public String getServiceName() {
        return serviceName;
    }

    @Expose
    @SerializedName("social_network")
    String socialNetwork;

    public String getSocialNetwork() {
        return socialNetwork;
    }

    @Expose
    @SerializedName("tariff_plans_available_in_customer_portal")
    String tariffPlansAvailableInCustomerPortal;

    public String getTariffPlansAvailableInCustomerPortal() {
        return tariffPlansAvailableInCustomerPortal;
    }

    @Expose
    @SerializedName("types_of_billing")
    String typesOfBilling;

    public String getTypesOfBilling() {
        return typesOfBilling;
    }

    @Expose
    @SerializedName("VAT")
    String VAT;

    public String getVAT() {
        return VAT;
    }

    @Expose
    @SerializedName("VAT_included")
    String VATIncluded;

    public String getVATIncluded() {
        return VATIncluded;
    }

    @Expose
    @SerializedName("upload_speed")
    String uploadSpeed;

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    @Expose
    @SerializedName("add_on_plan")
    private List<AddOnPlanData> addOnPlanData = new ArrayList<>();

    public List<AddOnPlanData> getAddOnPlanData() {
        return addOnPlanData;
    }

    @Expose
    @SerializedName("ref_id")
    String refId;

    public String getRefId() {
        return refId;
    }

    @Expose
    @SerializedName("usage_id")
    String usage_id;

    public String getUsage_id() {
        return usage_id;
    }

    /**
     * The keys startDateTime, inputOctets, outputOctets and totalOctets map to fields with
     * different names: sessionTime, downloadUsageData, uploadUsageData and totalUsageData.
     * Searching the getters for the JSON key names finds nothing. TodayData and YesterdayData use
     * the same mapping.
     */
    @Expose
    @SerializedName("startDateTime")
    String sessionTime;

    public String getSessionTime() {
        return sessionTime;
    }

    @Expose
    @SerializedName("inputOctets")
    String downloadUsageData;

    public String getDownloadUsageData() {
        return downloadUsageData;
    }

    @Expose
    @SerializedName("outputOctets")
    String uploadUsageData;

    public String getUploadUsageData() {
        return uploadUsageData;
    }

    /**
     * Stored as delivered and not computed from the input and output values, so it need not equal
     * their sum.
     */
    @Expose
    @SerializedName("totalOctets")
    String totalUsageData;

    public String getTotalUsageData() {
        return totalUsageData;
    }

    @Expose
    @SerializedName("promocode_name")
    String promocodeName;

    /**
     * The getter and setter spell the name differently (getPromoCodeName versus setPromocodeName),
     * but both use the same field.
     */
    public String getPromoCodeName() {
        return promocodeName;
    }

    /**
     * Lets a caller replace the parsed "promocode_name" value, for example clearing it with null.
     * This method and setChecked are the only setters in the class.
     */
    public void setPromocodeName(String promocodeName) {
        this.promocodeName = promocodeName;
    }

    @Expose
    @SerializedName("valid_from")
    String validFrom;

    public String getValidFrom() {
        return validFrom;
    }

    @Expose
    @SerializedName("valid_to")
    String validTo;

    public String getValidTo() {
        return validTo;
    }

    /**
     * minimum_amount, fix_amount and percentage are ints, so a missing key gives 0, which looks
     * the same as a real zero. A fractional JSON value such as 12.5 in any of them makes Gson
     * throw during parsing.
     */
    @Expose
    @SerializedName("minimum_amount")
    int minimumAmount;

    public int getMinimumAmount() {
        return minimumAmount;
    }

    @Expose
    @SerializedName("fix_amount")
    int fixAmount;

    public int getFixAmount() {
        return fixAmount;
    }

    @Expose
    @SerializedName("percentage")
    int percentage;

    public int getPercentage() {
        return percentage;
    }

    @Expose
    @SerializedName("use_frequency")
    String useFrequency;

    public String getUseFrequency() {
        return useFrequency;
    }

    @Expose
    @SerializedName("whatsapp_number")
    String whatsapp_number;

    public String getWhatsapp_number() {
        return whatsapp_number;
    }

}
