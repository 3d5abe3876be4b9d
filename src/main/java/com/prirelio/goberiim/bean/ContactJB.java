package com.prirelio.goberiim.bean;

/**
 * A link found in a message: its shown text (dName) and its target (uId).
 */
public class ContactJB {

    private String dName;
    private String uId;

    public String getDName() {
        return dName;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
