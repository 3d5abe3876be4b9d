/*
 * Maps each "type_subtype" code string to a label and a fully qualified class name, and getclazz
 * finds the constant for a given code, falling back to CLASS_NOT_FOUND. Several constants share a
 * label and class name and differ only in code. Because the constants have setters, any change to
 * a field is seen by every user of that constant for the rest of the process, including later
 * getclazz lookups.
 */
package com.prirelio.goberiim.bean;

public enum SocketType {


    /**
     * Three constants are chained on one statement here; SEARCH_OPPONENT is first, so
     * getclazz("2_2") returns it on the first loop pass.
     */
    SEARCH_OPPONENT("2_2", "Search Oppenent", "com.jb.imaloud.base.bean.SearchOppenentPojo"), SEARCH_OPPONENT_CANCEL(
            "2_3", "Search Oppenent Cancel",
            "com.jb.imaloud.base.bean.SearchOppenentRequestCancelPojo"), GAME_START(
            "2_1", "Game Start", "com.jb.imaloud.base.bean.GameReadyPojo"),

    TABLE_CHANGES("2_16", "TableChangesResponse",
            "com.jb.imaloud.base.bean.TableChangesResponse"),

    /**
     * This and the next three constants share one class name and label; only the code (3_12, 3_3,
     * 3_2, 3_1) picks which constant getclazz returns.
     */
    GAME_MESSAGE("3_12", "chat_message",
            "com.jb.imaloud.base.antaksharidatabase.Message"),
    GAME_MESSAGE2("3_3", "chat_message",
            "com.jb.imaloud.base.antaksharidatabase.Message"),
    GAME_MESSAGE3("3_2", "chat_message",
            "com.jb.imaloud.base.antaksharidatabase.Message"),

    START_CHAT("3_1", "chat_message",
            "com.jb.imaloud.base.antaksharidatabase.Message"),

    TIME_OUT("3_10", "listinting end request request",
            "com.jb.imaloud.base.antaksharidatabase.Message"),
    CORRECT_RESPONSE("3_13", "correct Answer",
            "com.jb.imaloud.base.antaksharidatabase.Message"),
    INCORRECT_RESPONSE("3_14", "Wrong answer",
            "com.jb.imaloud.base.antaksharidatabase.Message"),

    GAME_ANTAKSHARI_MESSAGE("3_4", "GAME_ANTAKSHARI_MESSAGE",
            "com.jb.imaloud.base.antaksharidatabase.Message"),

    REMATCH_REQUEST("2_6", "rematch request",
            "com.jb.imaloud.base.bean.RematchRequested"),

    TYPING_REQUEST("1_1", "typing request request",
            "com.jb.imaloud.base.bean.TypingResponse"),

    LISTINING_REQUEST("1_2", "listinting request request",
            "com.jb.imaloud.base.bean.ListiningResponse"),

    RECORDING_REQUEST("1_3", "recorind request request",
            "com.jb.imaloud.base.bean.RecodingResponse"),

    LISTININGEND_REQUEST("1_4", "listinting end request request",
            "com.jb.imaloud.base.bean.ListningEndResponse"),

    INVITE_NOTIFICATION("6_14", "listinting end request request",
            "com.jb.imaloud.base.bean.InviteNotification"),

    REJECT_INVITE_NOTIFICATION("6_15", "listinting end request request",
            "com.jb.imaloud.base.bean.InviteNotification"),

    NOTIFICATION_MESSAGE_SOCKET("6_10", "listinting end request request",
            "com.jb.imaloud.base.bean.NotificationMessageSocket"),

    /**
     * Codes are matched as text, never parsed, so the long numeric prefix here needs no special
     * handling.
     */
    LIVE_USER_TABLE_UPDATE("1000000_4", "listinting end request request",
            "com.jb.imaloud.base.bean.LiveTables"),

    /**
     * Returned when no code matches; its clazz is the four-letter string "null", not a null
     * reference.
     */
    CLASS_NOT_FOUND("0_0", "Class not found", "null")

    ;

    public String getTypeSubtype() {
        return typeSubtype;
    }

    /**
     * getclazz compares against the current field value, so changing a code here changes which
     * lookups find this constant.
     */
    public void setTypeSubtype(String typeSubtype) {
        this.typeSubtype = typeSubtype;
    }

    String typeSubtype;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    String message;
    String clazz;

    private SocketType(String typeSubtype, String message, String clazz) {
        this.typeSubtype = typeSubtype;
        this.message = message;
        this.clazz = clazz;
    }

    // Looks up the socket type by its "type_subtype" code, ignoring case
    public static SocketType getclazz(String typeSubtype) {
        // values() returns a fresh copy of the constants on each call, so every lookup allocates
        // an array.
        SocketType socketTypes[] = values();
        int length = socketTypes.length;
        SocketType socketType;
        // Linear scan in declaration order; the first matching constant wins, so if two constants
        // ever held the same code the earlier one would always be returned.
        for (int i = 0; i < length; i++) {
            socketType = socketTypes[i];
            // Case-insensitive and false for a null argument, so getclazz(null) and an unknown
            // code such as "9_9" both end with CLASS_NOT_FOUND.
            if (socketType.getTypeSubtype().equalsIgnoreCase(typeSubtype))
                return socketType;
        }
        return CLASS_NOT_FOUND;
    }
}
