/*
 * Serializable holder for the sign-up details gathered over several screens, including document
 * image files and location as strings. One instance is filled step by step and passed forward;
 * unset strings read null and unset booleans read false. A File holds only a path, so the file
 * itself must still exist when a later screen reads it.
 */
package com.pos.bluecard.resModel;

import java.io.File;
import java.io.Serializable;

/**
 * What the sign-up screens collect, handed from one screen to the next as an Intent extra.
 */
public class SignupRequestModel implements Serializable {
    /**
     * aadharCardNo and panCardNo are free strings; no length or pattern is checked.
     */
    private String aadharCardNo;
    private String area;
    private String city;
    private String country;
    private String district;
    private String email;
    private String houseNo;
    private String landmark;
    /**
     * latitude and longitude are strings, so the caller chooses the number format, e.g. "12.97",
     * and nothing here parses them.
     */
    private String latitude;
    private String longitude;
    private String mobile;
    private String name;
    private String panCardNo;
    private String password;
    private String pincode;
    /**
     * push_token keeps an underscore name, unlike its neighbours, as Params.push_token does; its
     * accessors are getPush_token and setPush_token.
     */
    private String push_token;
    private String state;
    private String streetName;
    /**
     * Every field type is String, File or boolean, all Serializable, which putting the object into
     * an Intent needs; a field of another type would make that fail at runtime.
     */
    private File aadharcardBackFile;
    private File aadharcardFrontFile;
    private File pancardFile;
    /**
     * The three booleans have setters but no getters in this class, and they stay false until set.
     */
    private boolean gstRegister;
    private boolean haveReferalCode;
    private boolean POASameAadhar;

    public String getAadharCardNo() {
        return aadharCardNo;
    }

    /**
     * Setters overwrite without checks and accept null.
     */
    public void setAadharCardNo(String aadharCardNo) {
        this.aadharCardNo = aadharCardNo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPanCardNo() {
        return panCardNo;
    }

    public void setPanCardNo(String panCardNo) {
        this.panCardNo = panCardNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPush_token() {
        return push_token;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public File getAadharcardBackFile() {
        return aadharcardBackFile;
    }

    public void setAadharcardBackFile(File aadharcardBackFile) {
        this.aadharcardBackFile = aadharcardBackFile;
    }

    public File getAadharcardFrontFile() {
        return aadharcardFrontFile;
    }

    public void setAadharcardFrontFile(File aadharcardFrontFile) {
        this.aadharcardFrontFile = aadharcardFrontFile;
    }

    public File getPancardFile() {
        return pancardFile;
    }

    /**
     * Replacing a file here changes only the stored path; the old file on disk is left untouched.
     */
    public void setPancardFile(File pancardFile) {
        this.pancardFile = pancardFile;
    }

    public void setGstRegister(boolean gstRegister) {
        this.gstRegister = gstRegister;
    }

    public void setHaveReferalCode(boolean haveReferalCode) {
        this.haveReferalCode = haveReferalCode;
    }

    /**
     * POASameAadhar differs in spelling and case from BuySimCardRequestModel's POAsamePOI; the two
     * classes share no fields.
     */
    public void setPOASameAadhar(boolean POASameAadhar) {
        this.POASameAadhar = POASameAadhar;
    }
}
