/*
 * Defines the URIs and MIME type strings that ConversationProvider matches as INFO and INFO_ID.
 * InfoEntry derives every value from the outer authority and path.
 */
package com.prirelio.goberiim._thread._data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the "INFO" path, backed by "infotable".
 */
public class InfoContract {



    /**
     * This must equal ConversationContract.CONTENT_AUTHORITY, under which the provider registers
     * the INFO path.
     */
    public static final String CONTENT_AUTHORITY = "com.prirelio.goberiim";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_INFO = "INFO";


    //Inner Classes
    public static final class InfoEntry implements BaseColumns{


        public static final Uri CONTENT_URI = InfoContract.BASE_CONTENT_URI.buildUpon().appendPath(InfoContract.PATH_INFO).build();
        public static final String CONTENT_TYPE_INFO = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_INFO;
        public static final String CONTENT_ITEM_TYPE_INFO = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_INFO;




        /**
         * An id of 4 gives .../INFO/4, which the provider looks up by _id.
         */
        public static Uri buildInfoUri(long info_id) {
            return ContentUris.withAppendedId(CONTENT_URI, info_id);
        }

    }
}
