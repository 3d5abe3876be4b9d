/*
 * Byte codes for the type field of outgoing payloads, each paired with a MessageSubType code;
 * TYPE_ONE marks the full contact list and TYPE_TWENY the heartbeat.
 */
package com.prirelio.goberiim._connectionlayer;

public class MessageType {
    /**
     * Declaration order differs from value order; only the byte values matter.
     */
    public static final byte TYPE_TWO   = 0x02;
    public static final byte TYPE_ONE   = 0x01;
    public static final byte TYPE_THREE   = 0x03;
    public static final byte TYPE_FOUR   = 0x04;
    public static final byte TYPE_FIVE   = 0x05;
    public static final byte TYPE_SIX    = 0x06;
    public static final byte TYPE_SEVEN   = 0x07;

    public static final byte TYPE_ELEVEN   = 0x0b;
    public static final byte TYPE_TWELVE   = 0x0c;

    public static final byte TYPE_FOURTEEN   = 0x0e;
    public static final byte TYPE_FIFTEEN   = 0x0f;

    /**
     * 0x14 is 20.
     */
    public static final byte TYPE_TWENY   = 0x14;
    public static final byte TYPE_TWENTY_ONE   = 0x15;
}
