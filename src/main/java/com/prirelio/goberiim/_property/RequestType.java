/*
 * Holds the codes that tag each kind of request, as decimal strings from 1000 to 1028. Because
 * they are Strings, callers compare them with equals rather than ==, and a code can be sent as
 * text without conversion.
 */
package com.prirelio.goberiim._property;

public class RequestType {

    /**
     * The edit and delete codes sit at the top of the range, 1026 to 1028, above RESEND_OTP.
     */
    public static final String EDIT_POST_REQUEST = "1028";
    public static final String EDIT_CHANNEL_REQUEST= "1027";
    public static final String DELETE_CHANNEL_REQUEST= "1026";

    public static final String LOGIN_REQUEST = "1000";
    public static  final  String  CHANGE_MOBILE_REQUEST="1001";

    public static final String CREATE_PROFILE_REQUEST="1002";
    public static final String CHANNEL_LIST_REQUEST="1003";
    public static final String PRODUCT_DELETE="1004";
    public static final String SEND_AUDIO_REQUEST="1005";
    public static final String SEND_IVIDEO_REQUEST="1006";
    /**
     * Carries the same code, 1006, as SEND_IVIDEO_REQUEST, so a code of 1006 on its own matches
     * both names.
     */
    public static final String SEND_IMAGE_REQUEST="1006";
    public static final String SEND_PDF_REQUEST="1007";
    public static final String SEND_APK_REQUEST="1008";
    public static final String GET_CATEGORY_REQ="1009";
    public static final String CREATE_CHANNEL_REQUEST="1010";
    public static final String CHANNEL_DETAILS_REQUEST="1011";
    public static final String CREATE_POST_REQUEST="1012";
    public static final String POST_DETAILS_REQUEST="1013";
    public static final String CREATE_COMMENT_REQUEST="1014";
    public static final String JOIN_CHANNEL_REQUEST="1015";
    public static final String POST_COMMENT_LIST_REQUEST="1016";
    public static final String LIKE_POST_REQUEST="1017";
    public static final String REQUEST_UPDATE_PROFILE_IMAGE="1018";
    public static final String REQUEST_NOTIFICATION_STATUS_UPDATE="1019";
    public static final String CHANGE_GROUP_ICON_REQUEST="1020";
    public static final String CHANGE_GROUP_NAME_REQUEST="1021";
    public static final String DELETE_POST_REQUEST="1022";
    public static final String REQUEST_UPDATE_PROFILE_VIDEO="1023";

    /**
     * Search and OTP resend take 1024 and 1025, which continue the sequence after 1023.
     */
    public static final String REQUEST_SEARCH_CHANNEL="1024";
    public static final String RESEND_OTP="1025";
}
