package com.prirelio.goberiim._thread;

/**
 * One phone contact in the contacts upload: {"name":...,"contact":number}, the keys the server's
 * match answer uses too.
 */
public class ContactModel {

    private String name;
    private String contact;

    public ContactModel(String name, String contact) {
        this.name = name;
        this.contact = contact;
    }
}
