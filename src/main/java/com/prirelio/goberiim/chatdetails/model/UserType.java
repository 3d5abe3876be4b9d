/*
 * Holds string codes marking a sender as self, "1", or other, "0".
 */
package com.prirelio.goberiim.chatdetails.model;

/**
 * Chat bubbles
 */

public class UserType {
    public static String SELF = "1";
    public static String OTHER = "0";
}
