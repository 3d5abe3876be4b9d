package com.prirelio.goberiim.bean;

/**
 * Acknowledgement of a group member list, sent as {"delivery":...} (code 39, type 21, subtype 119). Gson writes the field names as JSON keys.
 */
public class DeliveryResponseGroup {

    private int type;
    private int subtype;
    private String userdetailsId;
    private String source;

    public void setType(int type) {
        this.type = type;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setUserdetailsId(String userdetailsId) {
        this.userdetailsId = userdetailsId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
