/*
 * Defines the SQLite table Conversation: its column names as constants, a CREATE statement built
 * from them, and static hooks to create or rebuild it. The columns cover routing ids, delivery
 * state, message text, one URL column per media kind, and contact and location fields. onUpgrade
 * drops the table and calls onCreate, so CREATE_TABLE is the single definition of the layout.
 */
package com.prirelio.goberiim._messagingDatabase;

import android.database.sqlite.SQLiteDatabase;

/**
 * Several stored column names, such as PARENTID, USER_ID, CONVERSATION_ID and MESSAGE_ID, are the
 * same as in CONVERSATION_LIST, so a join of the two tables must qualify those columns with the
 * table name.
 */
public class MessageTable {
    // Contents table name
    public static final String TABLE_NAME = "Conversation";

    // Contents Table Columns names
    public static final String COLUMN_ID = "_id";
    /**
     * USER_ID is a text column here, whereas CONVERSATION_LIST creates its USER_ID as integer.
     */
    public static final String USER_ID = "USER_ID";
    public static final String SOURCE = "source";
    public static final String REFMSGID = "refMsgId";
    /**
     * MFU_ID through HAS_BEEN_VIEWED are not final, so CREATE_TABLE, which reads them, is built
     * when the class is initialized rather than at compile time. Assigning a new value afterwards
     * would not change the table that gets created.
     */
    public static String MFU_ID = "MFU_ID";
    public static String MESSAGE_ID = "MESSAGE_ID";
    public static String USMId = "USMId";
    public static String HAS_BEEN_VIEWED_BY_SIP = "HAS_BEEN_VIEWED_BY_SIP";
    public static String HAS_BEEN_VIEWED = "HAS_BEEN_VIEWED";
    public static final String DRMFLAGS = "drmFlags";
    /**
     * date_time and insert_time are text while sort_time is integer, so only sort_time orders
     * numerically.
     */
    public static final String DATE_TIME = "date_time";
    public static final String CONVERSATION_ID = "CONVERSATION_ID";
    public static final String DIRECTION = "DIRECTION";
    public static final String INSERT_TIME = "insert_time";
    public static final String SORT_TIME = "sort_time";
    public static final String MORE = "more";
    public static final String SENDING_STATE = "sending_state";
    /**
     * audio_size and duration are created as integer columns, while the size columns of
     * CONVERSATION_LIST are text.
     */
    public static final String AUDIO_SIZE = "audio_size";
    public static final String PARENT_ID = "PARENTID";
    public final static String DESTINATIONS = "destinations";
    public final static String TYPE = "type";
    public static final String SUBTYPE = "subtype";
    public static final String RESPONSE_TIME = "responseTime";
    public static final String AUTO_PLAY = "autoPlay";
    public static final String MESSAGECATEGORY = "messageCategory";
    public static final String LISENING = "lisening";
    public static final String PROFILEURL = "profileUrl";
    public static final String CONTACTNAME = "contactName";
    public static final String CONTACTNUMBER = "contactNumber";
    /**
     * The stored column name is spelled lognitude. Like latitude, it is a text column, so ordering
     * or range checks on coordinates compare strings unless the value is cast; for example "10.5"
     * sorts before "9.2".
     */
    public static final String LONGITUDE = "lognitude";
    public static final String LATITUDE = "latitude";
    public static final String ADDRESS = "address";
    public static final String IMAGEURL = "imageUrl";
    public static final String AUDIOURL = "audioUrl";
    public static final String VIDEOURL = "videoUrl";
    /**
     * ISSENTMEDIAURL and isSent are text columns, so their values are compared as strings.
     */
    public static final String ISSENTMEDIAURL = "ISSENTMEDIAURL";
    public static final String PDFURL = "pdfUrl";
    public static final String APKURL = "apkUrl";
    public static final String ISSENT = "isSent";
    public static final String MSGTEXT = "msgText";
    public static final String CLIENTMSGID = "clientMsgId";
    public static final String DURATION = "duration";
    public static final String SEND = "SEND";
    public static final String DISPLAYNAME = "display_name";
    public static final String THREAD_NAME = "thread_name";
    public static final String THREAD_PROFILE = "thread_profile";
    public static final String PICTURE_TYPE = "picture_type";
    public static final String AUDIO_TYPE = "audio_type";
    public static final String VIDEO_TYPE = "video_type";
    public static final String STATUS = "status";
    public static final String CONTENT_THUMB_URL = "contentThumbUrl";
    public static final String VIDEO_PROFILE_THUMB_URL = "videoProfileThumbUrl";
    public static final String VIDEO_PROFILE_URL = "videoProfileUrl";
    public static final String CONTACTINFO = "contactInfo";
    public static final String CONTENTTYPE = "contentType";

    // Database creation sql statement
    private static final String CREATE_TABLE

            = "create table " + TABLE_NAME + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + PARENT_ID + " text,"
            + USER_ID + " text,"
            + SOURCE + " text,"
            + REFMSGID + " text,"
            + MFU_ID + " text,"
            + MESSAGE_ID + " text,"
            + USMId + " text,"
            + HAS_BEEN_VIEWED_BY_SIP + " text,"
            + HAS_BEEN_VIEWED + " text,"
            + DRMFLAGS + " integer,"
            + DATE_TIME + " text,"
            + AUDIO_SIZE + " integer,"
            + DURATION + " integer,"
            + CONVERSATION_ID + " text,"
            + CONTENTTYPE + " text,"
            + DIRECTION + " text,"
            + INSERT_TIME + " text,"
            + SORT_TIME + " integer,"
            + MORE + " text,"
            + AUDIO_TYPE + " text,"
            + VIDEO_TYPE + " text,"
            + PICTURE_TYPE + " text,"
            + SENDING_STATE + " integer,"
            + MSGTEXT + " text,"
            + ISSENT + " text,"
            + CLIENTMSGID + " text,"
            + DESTINATIONS + " text,"
            + SUBTYPE + " integer,"
            + RESPONSE_TIME + " text,"
            + AUTO_PLAY + " text,"
            + MESSAGECATEGORY + " integer,"
            + TYPE + " integer,"
            + LISENING + " text,"
            + PROFILEURL + " text,"
            + CONTACTNAME + " text,"
            + CONTACTNUMBER + " text,"
            + LONGITUDE + " text,"
            + LATITUDE + " text,"
            + ADDRESS + " text,"
            + IMAGEURL + " text,"
            + AUDIOURL + " text,"
            + VIDEOURL + " text,"
            + ISSENTMEDIAURL + " text,"
            + PDFURL + " text,"
            + APKURL + " text,"
            + SEND + " text,"
            + DISPLAYNAME + " text,"
            + THREAD_NAME + " text,"
            + THREAD_PROFILE + " text,"
            + STATUS + " text,"
            + CONTENT_THUMB_URL + " text,"
            + VIDEO_PROFILE_THUMB_URL + " text,"
            + VIDEO_PROFILE_URL + " text,"
            + CONTACTINFO + " text);";


    /**
     * Runs CREATE_TABLE through execSQL. This fails with an SQLException if Conversation already
     * exists, because the statement has no IF NOT EXISTS clause.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE);
    }

    /**
     * Whatever the two version numbers are, this drops the table and creates it empty again, so
     * every stored row is discarded.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        // Dropping before onCreate keeps the create from failing, and IF EXISTS lets this succeed
        // on a database that lacks the table.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

}
