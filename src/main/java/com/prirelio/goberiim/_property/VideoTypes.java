/*
 * Byte codes for the 3GP and MP4 video formats, with the file extension for each.
 */
package com.prirelio.goberiim._property;

public class VideoTypes {

    public static final byte VIDEO_3GP_FORMAT = 0X09;
    public static final byte VIDEO_MP4_FORMAT = 0X0A;
    public static final String EXTENSION_MP4 = ".mp4";
    public static final String EXTENSION_3GP = ".3gp";
}
