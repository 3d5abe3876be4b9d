package com.prirelio.goberiim._property;

/**
 * Input checks for form fields.
 */
public class Utills {

    /** True when the text has something in it. */
    public static boolean isFirstName(String text) {
        return text != null && text.trim().length() > 0;
    }
}
