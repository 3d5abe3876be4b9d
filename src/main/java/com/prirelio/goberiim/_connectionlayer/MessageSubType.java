/*
 * Byte codes for the subtype field of outgoing payloads, set in bands starting at 0x01, 0x50, 0x64
 * and 0x6e. RequestTypeJsonGenrator pairs them with a MessageType code: SUB_TYPE_ONE with TYPE_ONE
 * for the full contact list, and SUB_TYPE_ONE_HUNDRED_TEN with TYPE_TWENY for the heartbeat.
 */
package com.prirelio.goberiim._connectionlayer;

public class MessageSubType {
    public static final byte SUB_TYPE_ONE    = 0x01;
    public static final byte SUB_TYPE_TWO    = 0x02;
    public static final byte SUB_TYPE_THREE  = 0x03;
    public static final byte SUB_TYPE_FOUR   = 0x04;
    public static final byte SUB_TYPE_FIVE   = 0x05;
    public static final byte SUB_TYPE_SIX    = 0x06;
    public static final byte SUB_TYPE_SEVEN  = 0x07;
    public static final byte SUB_TYPE_EIGHT  = 0x08;
    /**
     * Each name spells out the decimal form of its hex value; for example, 0x50 is eighty.
     */
    public static final byte SUB_TYPE_EIGHTY = 0x50;
    public static final byte SUB_TYPE_EIGHTY_ONE  = 0x51;
    public static final byte SUB_TYPE_EIGHTY_TWO  = 0x52;
    public static final byte SUB_TYPE_EIGHTY_THREE= 0x53;
    public static final byte SUB_TYPE_EIGHTY_FOUR = 0x54;
    public static final byte SUB_TYPE_EIGHTY_FIVE = 0x55;
    public static final byte SUB_TYPE_EIGHTY_SIX = 0x56;

    public static final byte SUB_TYPE_HUNDRED = 0x64;
    public static final byte SUB_TYPE_ONE_HUNDRED_ONE = 0x65;
    public static final byte SUB_TYPE_ONE_HUNDRED_TWO = 0x66;
    public static final byte SUB_TYPE_ONE_HUNDRED_THREE = 0x67;

    public static final byte SUB_TYPE_ONE_HUNDRED_TEN = 0x6e;
    public static final byte SUB_TYPE_ONE_HUNDRED_ELEVEN = 0x6f;
    public static final byte SUB_TYPE_ONE_HUNDRED_TWELVE = 0x70;
    public static final byte SUB_TYPE_ONE_HUNDRED_FIFTEEN = 0x73;
    public static final byte SUB_TYPE_ONE_HUNDRED_TWENTY = 0x78;
    /**
     * Declared after the 0x78 constant; callers use these by name, so declaration order has no
     * effect.
     */
    public static final byte SUB_TYPE_ONE_HUNDRED_NINETEEN = 0x77;
}
