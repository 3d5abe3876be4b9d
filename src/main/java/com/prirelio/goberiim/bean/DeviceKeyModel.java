package com.prirelio.goberiim.bean;

/**
 * Device key (FCM token) payload, sent as {"deviceId":...} on every connect (code 46). Gson writes the field names as JSON keys.
 */
public class DeviceKeyModel {

    private int type;
    private int subtype;
    private String deviceKey;
    private String source;

    public void setType(int type) {
        this.type = type;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
