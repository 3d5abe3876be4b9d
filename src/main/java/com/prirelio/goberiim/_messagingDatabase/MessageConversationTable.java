/*
 * Defines the SQLite table CONVERSATION_LIST: each public constant holds a column's stored name,
 * CREATE_TABLE joins them with their SQL types, and two static hooks create the table or rebuild
 * it. Queries, cursors and ContentValues should use these constants, because several stored names
 * differ from the constant names. onCreate has to run on a writable database before any row is
 * read or written. onUpgrade drops the table and calls onCreate, so CREATE_TABLE is the only place
 * the layout is defined, and a new column must be added both as a constant and in that statement.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.sqlite.SQLiteDatabase;

public class MessageConversationTable {
    // Contents table name
    public static final String TABLE_NAME = "CONVERSATION_LIST";
    // Contents Table Columns names
    public static final String COLUMN_ID = "_id";
    /**
     * Column positions follow the order in CREATE_TABLE, not this declaration order, which matters
     * when a cursor from SELECT * is read by index.
     */
    public static final String USER_ID = "USER_ID";
    /**
     * Media links come in pairs of a thumbnail URL and a content URL for video, voice and image,
     * and each is stored as text.
     */
    public static final String VIDEO_CONTENT_THUMB_URLS = "VIDEO_CONTENT_THUMB_URLS";
    public static final String VIDEO_CONTENT_URLS = "VIDEO_CONTENT_URLS";
    public static final String VOICE_CONTENT_THUMB_URLS = "VOICE_CONTENT_THUMB_URLS";
    public static final String VOICE_CONTENT_URLS = "VOICE_CONTENT_URLS";
    public static final String IMAGE_CONTENT_THUMB_URLS = "IMAGE_CONTENT_THUMB_URLS";
    public static final String IMAGE_CONTENT_URLS = "IMAGE_CONTENT_URLS";
    public static final String USER_FIRSTNAME = "USER_FIRSTNAME";
    public static final String USER_LASTNAME = "USER_LASTNAME";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_URI = "USER_URI";
    public static final String TARGETUSER_ID = "TARGETUSER_ID";
    public static final String SOURCE = "SOURCE";
    public static final String SENDERUSER_ID = "SENDERUSER_ID";
    public static final String REFMESSAGE_ID = "REFMESSAGE_ID";
    /**
     * NOTIFICATION_FLAGS, MSG_OP and DRM_FLAGS are declared integer, while the id columns around
     * them are text.
     */
    public static final String NOTIFICATION_FLAGS = "NOTIFICATION_FLAGS";
    public static final String MSG_TXT = "MSG_TXT";
    public static final String MSG_OP = "MSG_OP";
    public static final String MFU_ID = "MFU_ID";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String USMId = "USMId";
    public static final String ANI_TYPE = "ANI_TYPE";
    public static final String ANI_VALUE = "ANI_VALUE";
    /**
     * Both viewed markers are text columns, so a WHERE clause must match exactly the string form
     * that writers store.
     */
    public static final String HAS_BEEN_VIEWED_BY_SIP = "HAS_BEEN_VIEWED_BY_SIP";
    public static final String HAS_BEEN_VIEWED = "HAS_BEEN_VIEWED";
    public static final String DRM_FLAGS = "DRM_FLAGS";
    public static final String DATE_TIME = "DATE_TIME";
    public static final String CONVERSATION_ID = "CONVERSATION_ID";
    public static final String CONTENT_BITMAP = "CONTENT_BITMAP";
    public static final String DIRECTION = "DIRECTION";
    public static final String INSERT_TIME = "INSERT_TIME";
    /**
     * SORT_TIME is an integer column while DATE_TIME and INSERT_TIME are text, so only ordering by
     * SORT_TIME is numeric; for example 900 sorts before 1000 there, but as text "1000" sorts
     * before "900".
     */
    public static final String SORT_TIME = "SORT_TIME";
    public static final String MORE = "MORE";
    public static final String CLIENTTRANSACTION_ID = "CLIENTTRANSACTION_ID";
    public static final String UNREAD_MESSAGE_COUNT = "UNREAD_MESSAGE_COUNT";
    public static final String PARTICIPANT_INFO = "PARTICIPANT_INFO";
    /**
     * The two download-status columns, SENDING_STATE, AUDIO_ID and VIDEO_ID_1 are integers, while
     * the three size columns that follow are text.
     */
    public static final String AUDIO_DOWNLOAD_STATUE = "AUDIO_DOWNLOAD_STATUE";
    public static final String MESSAGE_ATTRIBUTE = "MESSAGE_ATTRIBUTE";
    public static final String VIDEO_DOWNLOAD_STATUE = "VIDEO_DOWNLOAD_STATUE";
    public static final String SENDING_STATE = "SENDING_STATE";
    public static final String AUDIO_ID = "AUDIO_ID";
    public static final String VIDEO_ID_1 = "VIDEO_ID_1";
    public static final String VIDEO_SIZE = "VIDEO_SIZE";
    public static final String AUDIO_SIZE = "AUDIO_SIZE";
    public static final String IMAGE_SIZE = "IMAGE_SIZE";
    public static final String COMMENT = "COMMENT";
    public static final String SUBJECT = "SUBJECT";
    public static final String TAG = "TAG";
    public static final String IS_GROUP = "IS_GROUP";
    public static final String ITEM_SELECTED = "ITEM_SELECTED";
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String IS_BOOKMARK = "IS_BOOKMARK";
    public static final String CLTTXNID = "CLTTXNID";
    public static final String IS_NEXT = "IS_NEXT";
    /**
     * The stored column name is IS_LEAVED, so hand-written SQL must use that spelling or, better,
     * this constant.
     */
    public static final String IS_LEFT = "IS_LEAVED";
    public static final String IS_LAST_MESSAGE = "IS_LAST_MESSAGE";
    /**
     * PARENTID is the first column after _id and has the same stored name as
     * MessageTable.PARENT_ID.
     */
    public static final String PARENT_ID="PARENTID";
    /**
     * The stored column name is DSTINATION, so refer to it through this constant rather than
     * retyping it.
     */
    public final static String DESTINATION = "DSTINATION";
    /**
     * type and subtype are lowercase, but SQLite matches column names without regard to case, so
     * no column named TYPE or SUBTYPE can be added beside them.
     */
    public final static String TYPE = "type";
    public final static String SUBTYPE = "subtype";
    public static final String SEND = "SEND";

    public static final String THREAD_NAME = "thread_name";
    public static final String THREAD_PROFILE = "thread_profile";
    public static final String IS_SELECT = "isSelect";
    public static final String STATUS = "status";
    public static final String VIDEO_PROFILE_THUMB_URL = "videoProfileThumbUrl";
    public static final String VIDEO_PROFILE_URL = "videoProfileUrl";
    public static final String HIDE_SHOW_CONVERSATION = "hide_show_conversation";
    public static final String PASSWORD = "password";
    public static final String CONTACTINFO = "contactInfo";

    // Database creation sql statement
    private static final String CREATE_TABLE

            = "create table " + TABLE_NAME + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + PARENT_ID + " text,"
            + USER_ID + " integer,"
            + VIDEO_CONTENT_THUMB_URLS + " text,"
            + VIDEO_CONTENT_URLS + " text,"
            + VOICE_CONTENT_THUMB_URLS + " text,"
            + VOICE_CONTENT_URLS + " text,"
            + IMAGE_CONTENT_THUMB_URLS + " text,"
            + IMAGE_CONTENT_URLS + " text,"
            + USER_FIRSTNAME + " text,"
            + USER_LASTNAME + " text,"
            + USER_NAME + " text,"
            + USER_URI + " text,"
            + TARGETUSER_ID + " text,"
            + SOURCE + " text,"
            + SENDERUSER_ID + " text,"
            + REFMESSAGE_ID + " text,"
            + NOTIFICATION_FLAGS + " integer,"
            + MSG_TXT + " text,"
            + MSG_OP + " integer,"
            + MFU_ID + " text,"
            + MESSAGE_ID + " text,"
            + USMId + " text,"
            + ANI_TYPE + " text,"
            + ANI_VALUE + " text,"
            + HAS_BEEN_VIEWED_BY_SIP + " text,"
            + HAS_BEEN_VIEWED + " text,"
            + DRM_FLAGS + " integer,"
            + DATE_TIME + " text,"
            + CONVERSATION_ID + " text,"
            + CONTENT_BITMAP + " text,"
            + DIRECTION + " text,"
            + INSERT_TIME + " text,"
            + SORT_TIME + " integer,"
            + MORE + " text,"
            + CLIENTTRANSACTION_ID + " text,"
            + UNREAD_MESSAGE_COUNT + " integer,"
            + PARTICIPANT_INFO + " text,"
            + AUDIO_DOWNLOAD_STATUE + " integer,"
            + MESSAGE_ATTRIBUTE + " text,"
            + VIDEO_DOWNLOAD_STATUE + " integer,"
            + SENDING_STATE + " integer,"
            + AUDIO_ID + " integer,"
            + VIDEO_ID_1 + " integer,"
            + VIDEO_SIZE + " text,"
            + AUDIO_SIZE + " text,"
            + IMAGE_SIZE + " text,"
            + COMMENT + " text,"
            + SUBJECT + " text,"
            + TAG + " text,"
            + MESSAGE_TYPE + " integer,"
            + IS_GROUP + " integer,"
            + ITEM_SELECTED + " integer,"
            + IS_BOOKMARK + " integer,"
            + CLTTXNID + " integer,"
            + IS_NEXT + " integer,"
            + IS_LEFT + " integer,"
            + IS_LAST_MESSAGE + " text,"
            + DESTINATION + " text,"
            + TYPE + " integer,"
            + SUBTYPE + " integer,"
            + SEND + " text,"
            + THREAD_NAME + " text,"
            + THREAD_PROFILE + " text,"
            + IS_SELECT + " text,"
            + STATUS+ " status,"
            + HIDE_SHOW_CONVERSATION + " text,"
            + PASSWORD + " text,"
            + VIDEO_PROFILE_THUMB_URL + " text,"
            + VIDEO_PROFILE_URL + " text,"
            + CONTACTINFO + " text);";


    /**
     * Runs CREATE_TABLE once. The statement has no IF NOT EXISTS clause, so execSQL throws an
     * SQLException if CONVERSATION_LIST already exists. Call it only for a fresh database or after
     * the table has been dropped.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE);
    }

    /**
     * Ignores both version numbers: any upgrade, for example 3 to 4 or 1 to 7, drops the table and
     * recreates it empty. Every stored row is lost, and no column is migrated.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        // Dropping first keeps onCreate from failing on an existing table, and IF EXISTS lets this
        // also succeed when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

}
