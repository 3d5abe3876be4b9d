/*
 * Wraps one ContactSendModel under a contact property, with a getter and setter.
 */
package com.prirelio.goberiim._thread.model;

public class ContactBean {
  ContactSendModel contact;

  public ContactSendModel getContact() {
    return contact;
  }

  public void setContact(ContactSendModel contact) {
    this.contact = contact;
  }
}
