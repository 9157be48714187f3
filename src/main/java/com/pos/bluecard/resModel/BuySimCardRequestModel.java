/*
 * Serializable getters and setters for the customer, address, document images and order choices
 * gathered across the sale screens. One instance is filled field by field as the user moves
 * forward. WifiOfferActivity, for example, writes offerId and then paymentMode into the same
 * object before passing it on to ConfirmationActivity. Unset strings stay null and unset booleans
 * stay false.
 */
package com.pos.bluecard.resModel;

import java.io.File;
import java.io.Serializable;

/**
 * What the SIM and Wi-Fi sale (and KYC update) screens collect, handed from one screen to the next
 * as an Intent extra, and as JSON to the KYC fragment.
 */
public class BuySimCardRequestModel implements Serializable {
    /**
     * Every field is a String, File or boolean, all Serializable, which putExtra needs; a field of
     * any other type would make passing the object in an Intent fail at runtime.
     */
    private File aadharcardFrontFile;
    /**
     * Each image has a File and a URL string side by side; each setter touches only its own field,
     * so setting one never clears the other.
     */
    private String aadharcardFrontUrl;
    private File aadharcardBackFile;
    private String aadharcardBackUrl;
    private File customerPhotoFile;
    private String customerPhotoUrl;
    /**
     * userID, like stateId, cityId, areaId and subAreaId below, is held as a string, so numeric
     * ids must be turned into text before they are set.
     */
    private String userID;
    /**
     * By default Gson uses field names, uppercase ones included, as JSON keys, so renaming POI,
     * secondPOI or POA changes the key seen by whatever reads the JSON.
     */
    private String POI;
    private String secondPOI;
    private String POA;
    /**
     * Primitive booleans such as POAsamePOI, father, wifiKyc and kycUpdate cannot be null and read
     * false until set, so false also covers never answered.
     */
    private boolean POAsamePOI;
    private String name;
    /**
     * DOB is stored as the caller gives it; no date format is checked here.
     */
    private String DOB;
    private String gender;
    private String nationality;
    private String documentNo;
    private String email;
    /**
     * alternateMobileNo, signatureMobileNo and whatsappNo are separate strings; none is derived
     * from another here.
     */
    private String alternateMobileNo;
    private String signatureMobileNo;
    private String whatsappNo;
    private boolean father;
    /**
     * relationship and relativeName sit beside the father flag; the class does not tie them
     * together.
     */
    private String relationship;
    private String relativeName;
    private String houseNo;
    private String streetName;
    private String landmark;
    private String pincode;
    private String state;
    private String stateId;
    private String city;
    private String cityId;
    private String area;
    private String areaId;
    private String subArea;
    private String subAreaId;
    private String district;
    private String subDistrict;
    private String cityOption;
    /**
     * companyId and companyName have separate setters, so keeping them consistent is up to the
     * caller.
     */
    private String companyId;
    private String companyName;
    private String cardType;
    /**
     * simCardId, offerId and paymentMode hold the order choices; WifiOfferActivity sets offerId
     * from the tapped offer's id and sets paymentMode to Cash or Credit.
     */
    private String simCardId;
    private String offerId;
    private String paymentMode;
    /**
     * wifiKyc and kycUpdate are independent flags; nothing here stops both from being true.
     */
    private boolean wifiKyc;
    private boolean kycUpdate;

    /**
     * The accessors below store and return references only, so a File given to a setter is the
     * same object a getter hands back.
     */
    public File getAadharcardFrontFile() {
        return aadharcardFrontFile;
    }

    /**
     * Each setter overwrites its field unconditionally and accepts null for any reference field.
     */
    public void setAadharcardFrontFile(File aadharcardFrontFile) {
        this.aadharcardFrontFile = aadharcardFrontFile;
    }

    public String getAadharcardFrontUrl() {
        return aadharcardFrontUrl;
    }

    public void setAadharcardFrontUrl(String aadharcardFrontUrl) {
        this.aadharcardFrontUrl = aadharcardFrontUrl;
    }

    public File getAadharcardBackFile() {
        return aadharcardBackFile;
    }

    public void setAadharcardBackFile(File aadharcardBackFile) {
        this.aadharcardBackFile = aadharcardBackFile;
    }

    public String getAadharcardBackUrl() {
        return aadharcardBackUrl;
    }

    public void setAadharcardBackUrl(String aadharcardBackUrl) {
        this.aadharcardBackUrl = aadharcardBackUrl;
    }

    public File getCustomerPhotoFile() {
        return customerPhotoFile;
    }

    public void setCustomerPhotoFile(File customerPhotoFile) {
        this.customerPhotoFile = customerPhotoFile;
    }

    public String getCustomerPhotoUrl() {
        return customerPhotoUrl;
    }

    public void setCustomerPhotoUrl(String customerPhotoUrl) {
        this.customerPhotoUrl = customerPhotoUrl;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPOI() {
        return POI;
    }

    public void setPOI(String POI) {
        this.POI = POI;
    }

    public String getSecondPOI() {
        return secondPOI;
    }

    public void setSecondPOI(String secondPOI) {
        this.secondPOI = secondPOI;
    }

    public String getPOA() {
        return POA;
    }

    public void setPOA(String POA) {
        this.POA = POA;
    }

    /**
     * Uses a get prefix even though the value is boolean, as do getFather and getWifiKyc, while
     * kycUpdate alone uses isKycUpdate.
     */
    public boolean getPOAsamePOI() {
        return POAsamePOI;
    }

    public void setPOAsamePOI(boolean POAsamePOI) {
        this.POAsamePOI = POAsamePOI;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAlternateMobileNo() {
        return alternateMobileNo;
    }

    public void setAlternateMobileNo(String alternateMobileNo) {
        this.alternateMobileNo = alternateMobileNo;
    }

    public String getSignatureMobileNo() {
        return signatureMobileNo;
    }

    public void setSignatureMobileNo(String signatureMobileNo) {
        this.signatureMobileNo = signatureMobileNo;
    }

    public String getWhatsappNo() {
        return whatsappNo;
    }

    public void setWhatsappNo(String whatsappNo) {
        this.whatsappNo = whatsappNo;
    }

    public boolean getFather() {
        return father;
    }

    public void setFather(boolean father) {
        this.father = father;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getRelativeName() {
        return relativeName;
    }

    public void setRelativeName(String relativeName) {
        this.relativeName = relativeName;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * The pincode is a String, so leading zeros survive.
     */
    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSubArea() {
        return subArea;
    }

    public void setSubArea(String subArea) {
        this.subArea = subArea;
    }

    public String getSubAreaId() {
        return subAreaId;
    }

    public void setSubAreaId(String subAreaId) {
        this.subAreaId = subAreaId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }

    public String getCityOption() {
        return cityOption;
    }

    public void setCityOption(String cityOption) {
        this.cityOption = cityOption;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSimCardId() {
        return simCardId;
    }

    public void setSimCardId(String simCardId) {
        this.simCardId = simCardId;
    }

    public String getOfferId() {
        return offerId;
    }

    /**
     * A new offer id simply overwrites the previous one, so a second tap in WifiOfferActivity
     * replaces the first choice.
     */
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    /**
     * The payment dialog passes "Cash" or "Credit", but any other string is accepted as well,
     * since no check is made here.
     */
    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public boolean getWifiKyc() {
        return wifiKyc;
    }

    public void setWifiKyc(boolean wifiKyc) {
        this.wifiKyc = wifiKyc;
    }

    public boolean isKycUpdate() {
        return kycUpdate;
    }

    public void setKycUpdate(boolean kycUpdate) {
        this.kycUpdate = kycUpdate;
    }
}
