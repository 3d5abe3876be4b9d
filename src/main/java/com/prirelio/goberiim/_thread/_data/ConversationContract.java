/*
 * Defines the URIs and MIME type strings for conversation rows, which ConversationProvider serves
 * from its Conversation table. ConversationEntry derives every URI from the authority and path
 * declared in the outer class.
 */
package com.prirelio.goberiim._thread._data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class ConversationContract {



    public static final String CONTENT_AUTHORITY = "com.prirelio.goberiim";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_CONVERSATION = "CONVERSATION";




    //Inner Classes
    public static final class ConversationEntry implements BaseColumns{


        public static final Uri CONTENT_URI = ConversationContract.BASE_CONTENT_URI.buildUpon().appendPath(ConversationContract.PATH_CONVERSATION).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_CONVERSATION;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_CONVERSATION;




        /**
         * An id of 12 gives .../CONVERSATION/12, which is looked up by _id.
         */
        public static Uri buildConversationUri(long conversation_id) {
            return ContentUris.withAppendedId(CONTENT_URI, conversation_id);
        }

        /**
         * Appends any string as one encoded path segment, so "family" gives
         * .../CONVERSATION/family; the provider's matcher accepts only digits after CONVERSATION,
         * so such a URI matches there only when the name is all digits.
         */
        public static Uri buildConversationMessagesUri(String name_of_the_conversation)
        {
            Uri.Builder builder = CONTENT_URI.buildUpon();
            builder.appendPath(name_of_the_conversation);
            return builder.build();
        }
    }
}
