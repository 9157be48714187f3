package com.pos.bluecard.resModel;

/**
 * The action name under "type", with the device and the action's params.
 */
public class Request {
    /**
     * A null deviceInfo or params is left out of the JSON by Gson.
     */
    private String type;
    private DeviceInfo deviceInfo;
    private Params params;

    /**
     * type is the action name, for example "GetWifiOffer".
     */
    public Request(String type) {
        this.type = type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
