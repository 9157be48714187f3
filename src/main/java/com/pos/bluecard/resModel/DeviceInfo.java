/*
 * Holds the device id that WifiOfferActivity fills from AppUtils.getDeviceId and sends under
 * deviceInfo.
 */
package com.pos.bluecard.resModel;

public class DeviceInfo {
    private String deviceID;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
