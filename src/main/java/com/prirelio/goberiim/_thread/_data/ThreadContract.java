/*
 * Defines the URIs and MIME type strings for thread rows. ConversationProvider matches them as
 * THREAD and THREAD_ID and reads and writes them in its CONVERSATION_LIST table.
 */
package com.prirelio.goberiim._thread._data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class ThreadContract {



    /**
     * This must equal ConversationContract.CONTENT_AUTHORITY, since the provider registers the
     * THREAD path under that constant.
     */
    public static final String CONTENT_AUTHORITY = "com.prirelio.goberiim";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_THREAD = "THREAD";

    //Inner Classes
    public static final class ThreadEntry implements BaseColumns{


        public static final Uri CONTENT_URI = ThreadContract.BASE_CONTENT_URI.buildUpon().appendPath(ThreadContract.PATH_THREAD).build();
        public static final String CONTENT_TYPE_THREAD = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_THREAD;
        public static final String CONTENT_ITEM_TYPE_THREAD = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_THREAD;




        /**
         * An id of 8 gives .../THREAD/8, which the provider looks up by _id in CONVERSATION_LIST.
         */
        public static Uri buildThreadUri(long thread_id) {
            return ContentUris.withAppendedId(CONTENT_URI, thread_id);
        }
    }
}
