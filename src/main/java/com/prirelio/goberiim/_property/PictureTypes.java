/*
 * Constants for picture formats: byte codes for JPEG and GIF, their file extensions, and a voice
 * code.
 */
package com.prirelio.goberiim._property;

public class PictureTypes {


    public static final byte PICS_JPEG = 0X01;
    public static final byte PICS_GIF = 0X02;
    public static final String EXTENSION_GIF = ".gif";
    public static final String EXTENSION_JPG = ".jpg";
    /**
     * Same value as EXTENSION_JPG, so both names give ".jpg".
     */
    public static final String EXTENSION_JPEG = ".jpg";

    public static final byte VOICE = 20;
}
