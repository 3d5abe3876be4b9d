package com.prirelio.goberiim._thread.model;

import java.util.ArrayList;

/**
 * The phone contacts upload: the list, type 1, subtype 1 and the sender (code 0x15). Gson writes the field names as JSON keys.
 */
public class ContactSendModel {

    private ArrayList contact;
    private byte type;
    private byte subtype;
    private String source;

    public void setContact(ArrayList contact) {
        this.contact = contact;
    }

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
