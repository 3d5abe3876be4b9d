/*
 * Defines the URIs and MIME type strings for online status rows, which ConversationProvider stores
 * in onlineStatusTable. OnlineStatusEntry derives the directory URI, the type strings and the
 * single-row URIs from the outer authority and path.
 */
package com.prirelio.goberiim._thread._data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class OnlineStatusContract
{



    /**
     * Must equal ConversationContract.CONTENT_AUTHORITY for these URIs to match in the provider.
     */
    public static final String CONTENT_AUTHORITY = "com.prirelio.goberiim";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * The path is mixed case, and URIs must use this exact spelling to reach the ONLINE codes.
     */
    public static final String PATH_ONLINE_STATUS = "OnlineStatus";




    //Inner Classes
    public static final class OnlineStatusEntry implements BaseColumns{


        public static final Uri CONTENT_URI_ONLINE_STATUS = OnlineStatusContract.BASE_CONTENT_URI.buildUpon().appendPath(OnlineStatusContract.PATH_ONLINE_STATUS).build();
        public static final String CONTENT_TYPE_ONLINE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI_ONLINE_STATUS + "/" + PATH_ONLINE_STATUS;
        public static final String CONTENT_ITEM_TYPE_ONLINE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI_ONLINE_STATUS + "/" + PATH_ONLINE_STATUS;




        /**
         * Builds a single-row OnlineStatus URI, for example 9 gives .../OnlineStatus/9. The
         * provider looks that row up by "id".
         */
        public static Uri buildOnlineStatusUri(long online_id) {
            return ContentUris.withAppendedId(CONTENT_URI_ONLINE_STATUS, online_id);
        }
    }
}
