/*
 * Holds the shared logging tag string for the chat bubble code.
 */
package com.prirelio.goberiim.chatdetails;

/**
 * Chat bubbles
 */

public class Constants {
    public static final String TAG = "chatbubbles";
}
