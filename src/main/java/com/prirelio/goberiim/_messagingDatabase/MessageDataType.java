/*
 * Holds the label strings that name each kind of message content: text, video, picture, audio,
 * contact, location, PDF and APK.
 */
package com.prirelio.goberiim._messagingDatabase;

public class MessageDataType {
    public static String messageTypeText = "Text";
    public static String messageTypeVideo = "Video";
    public static String messageTypePicture = "Piture";
    public static String messageTypeAudio = "Audio";
    public static String messageTypeContact = "Contact";
    public static String messageTypeLocation = "Location";
    public static String messageTypePdf = "Pdf";
    public static String messageTypeApk = "Apk";
}
