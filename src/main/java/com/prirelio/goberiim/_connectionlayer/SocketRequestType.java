/*
 * Selector bytes that callers hand to RequestTypeJsonGenrator.JsonEngine to choose how a payload
 * is built; the shown code uses them only to pick a switch case and does not write them into the
 * JSON. The four-argument overload recognises only the heartbeat selector. The five-argument
 * overload covers the other selectors that have a case and returns an empty string for any
 * selector without one.
 */
package com.prirelio.goberiim._connectionlayer;

public class SocketRequestType {
    /**
     * Zero is a real selector here, so a default-initialised byte would select the P2P text case.
     */
    public static final byte MESSAGE_TYPE_P2P_CHAT_TEXT = 0x00;
    public static final byte MESSAGE_TYPE_GROUP_CHAT_TEXT = 0x01;
    public static final byte MESSAGE_TYPE_P2P_CHAT_TYPING = 0x02;
    public static final byte MESSAGE_TYPE_USER_PROFILE_UPDATE = 0x03;
    public static final byte MESSAGE_TYPE_USER_P2P_SENT = 0x04;
    public static final byte MESSAGE_TYPE_USER_P2P_RECIEVED = 0x05;
    public static final byte MESSAGE_TYPE_USER_P2P_READ = 0x06;
    /**
     * No case in either JsonEngine handles this selector or the listening, recording,
     * friend-request, block, unblock, delete, push-notification and keep-alive selectors, so
     * passing any of them yields an empty string.
     */
    public static final byte MESSAGE_TYPE_USER_APP_FOREGROUND = 0x09;
    public static final byte MESSAGE_TYPE_USER_LISESTING = 0x0b;
    public static final byte MESSAGE_TYPE_USER_LISESTING_END = 0x0c;
    public static final byte MESSAGE_TYPE_USER_RECORDING = 0x0a;
    public static final byte MESSAGE_TYPE_USER_FRIEND_REQUEST_SENT = 0x10;
    public static final byte MESSAGE_TYPE_USER_FRIEND_REQUEST_REJECT = 0x12;
    public static final byte MESSAGE_TYPE_USER_FRIEND_REQUEST_ACCEPT = 0x13;
    public static final byte MESSAGE_TYPE_USER_BLOCK_USER = 0x0d;
    public static final byte MESSAGE_TYPE_USER_UN_BLOCK_USER = 0x0f;
    public static final byte MESSAGE_TYPE_USER_DELETE_USER = 0x0e;
    public static final byte MESSAGE_TYPE_USER_PUSHNOTIFICATION = 0x11;

    public static final byte MESSAGE_TYPE_USER_FULL_CONTACT = 0x15;
    public static final byte MESSAGE_TYPE_USER_KEEPALIVE = 0x14;
    public static final byte MESSAGE_TYPE_USER_NEW_CONTACT = 0x16;
    public static final byte MESSAGE_TYPE_USER_NEW_CONVERSATION = 0x17;
    public static final byte MESSAGE_TYPE_USER_NEW_TYPING = 0x18;

    // Upload data
    public static final byte MESSAGE_TYPE_USER_SEND_CONTACT = 0x19;
    public static final byte MESSAGE_TYPE_USER_SEND_LOCATION = 0x1a;
    public static final byte MESSAGE_TYPE_USER_SEND_AUDIO = 0x1C;
    public static final byte MESSAGE_TYPE_USER_SEND_IMAGE = 0x1d;
    public static final byte MESSAGE_TYPE_USER_SEND_VIDEO = 0x1e;
    public static final byte MESSAGE_TYPE_USER_SEND_PDF = 0x1f;
    public static final byte MESSAGE_TYPE_USER_SEND_APK = 0x20;

    public static final byte MESSAGE_TYPE_ONLINE_STATUS = 0x28;
    public static final byte MESSAGE_TYPE_TYPING_STATUS = 0x29;

    public static final byte MESSAGE_TYPE_EXIT_GROUP_BY_USER = 0x2a;
    public static final byte MESSAGE_TYPE_DELETE_GROUP_BY_ADMIN = 0x2b;
    public static final byte MESSAGE_TYPE_ADD_GROUP_MEMBER_BY_ADMIN = 0x2c;
    public static final byte MESSAGE_TYPE_EXIT_GROUP_USER_BY_ADMIN = 0x2d;


    /**
     * Values are assigned out of declared order; since they serve as switch case labels, two cases
     * sharing a value would stop RequestTypeJsonGenrator from compiling.
     */
    public static final byte MESSAGE_TYPE_CHANGE_GROUP_NAME = 0x26;
    public static final byte MESSAGE_TYPE_CHANGE_GROUP_ICON = 0x25;

    public static final byte MESSAGE_TYPE_DELIVERY_RESPONSIVE = 0x27;
    public static final byte MESSAGE_TYPE_DEVICE_KEY = 0x2e;
    public static final byte MESSAGE_TYPE_PUSH_ON_OFF = 0x2f;


    public static final byte MESSAGE_TYPE_GROUP_CHAT_CREATE = 0x21;
    public static final byte MESSAGE_TYPE_BROADCAST_CHAT_CREATE = 0x22;
    public static final byte MESSAGE_TYPE_BROADCAST_CHAT_MESSAGE = 0x23;
    /**
     * The only selector the four-argument JsonEngine acts on; the five-argument overload has no
     * case for it and returns an empty string.
     */
    public static final byte MESSAGE_TYPE_BROADCAST_HEARTBEAT_MESSAGE = 0x24;


}
