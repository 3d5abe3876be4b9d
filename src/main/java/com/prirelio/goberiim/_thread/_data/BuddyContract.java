/*
 * Defines the URIs and MIME type strings for buddy rows, which ConversationProvider matches under
 * PATH_BUDDY and stores in the BUDDYFRIEND table. The outer class holds the authority and path,
 * and BuddyEntry builds URIs from them.
 */
package com.prirelio.goberiim._thread._data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class BuddyContract {



    /**
     * This must stay equal to ConversationContract.CONTENT_AUTHORITY, because the provider
     * registers every path under that constant.
     */
    public static final String CONTENT_AUTHORITY = "com.prirelio.goberiim";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_BUDDY = "BUDDYFRIEND";


    //Inner Classes
    public static final class BuddyEntry implements BaseColumns{


        public static final Uri CONTENT_URI_BUDDY = BuddyContract.BASE_CONTENT_URI.buildUpon().appendPath(BuddyContract.PATH_BUDDY).build();
        public static final String CONTENT_TYPE_BUDDY = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI_BUDDY + "/" + PATH_BUDDY;
        public static final String CONTENT_ITEM_TYPE_BUDDY = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI_BUDDY + "/" + PATH_BUDDY;




        /**
         * An id of 5 gives .../BUDDYFRIEND/5, which the provider matches as BUDDY_ID and looks up
         * by _id.
         */
        public static Uri buildBuddyUri(long buddy_id) {
            return ContentUris.withAppendedId(CONTENT_URI_BUDDY, buddy_id);
        }
    }
}
