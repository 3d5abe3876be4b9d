/*
 * Carries the fields of one add-member request. The fields are filled only through setters, since
 * nothing here reads them back.
 */
package com.prirelio.goberiim._thread.model;

/**
 * Add-member request of the group admin, wrapped by the caller as {"mValues":...} (code 44). Gson writes the field names as JSON keys.
 */
public class AddGroupMemberByAdminModel {

    /**
     * Gson uses each field name as its key, so renaming a field such as CONVERSATION_ID or
     * date_time changes the JSON that is sent.
     */
    private String CONVERSATION_ID;
    private String source;
    private String type;
    private String subtype;
    private String date_time;
    private String insert_time;
    /**
     * The member to add: their contact value and their user name.
     */
    private String newContact;
    private String newUserName;

    public void setCONVERSATION_ID(String CONVERSATION_ID) {
        this.CONVERSATION_ID = CONVERSATION_ID;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

    public void setNewContact(String newContact) {
        this.newContact = newContact;
    }

    public void setNewUserName(String newUserName) {
        this.newUserName = newUserName;
    }
}
