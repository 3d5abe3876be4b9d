package com.prirelio.goberiim._thread.model;

/**
 * Push on/off payload, sent as {"deviceStatus":...} (code 47). Gson writes the field names as JSON keys.
 */
public class PushNotificationModel {

    private String isPush;
    private String source;
    private String type;
    private String subType;

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
