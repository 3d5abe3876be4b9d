package com.prirelio.goberiim.bean;

/**
 * Heartbeat payload, sent as {"heartbeat":...} on every connect (code 36). Gson writes the field names as JSON keys.
 */
public class HeartBeatConnection {

    private byte type;
    private byte subtype;
    private String source;

    public void setType(byte type) {
        this.type = type;
    }

    public void setSubtype(byte subtype) {
        this.subtype = subtype;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
