package com.prirelio.goberiim.chatdetails.model;

/**
 * Chat bubbles
 */

public enum Status {
    SENT/*Meaning it has been sent from the device but have nt yet been received by the other peer*/,
    DELIVERED/*Meaning it has been received by the other peer*/,
};
