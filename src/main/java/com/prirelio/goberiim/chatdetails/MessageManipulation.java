/*
 * Resends, forwards and deletes chat messages held in Android content providers. Each send path
 * copies one cursor row into a ContentValues map and turns it into a JSON string with
 * RequestTypeJsonGenrator. Depending on the message subtype, that string is published through
 * MessageSender, posted with a media file through one of the upload helpers, or both. Forwarding
 * first inserts the new row into the conversation table and calls DatabaseEngine.saveSelfMessage,
 * then sends it. Deleting refreshes the thread summary row and then removes the message by its
 * insert_time. The checkFile and getPathFile helpers find media kept under external storage, so a
 * forward can upload the local copy instead of the stored path.
 */
package com.prirelio.goberiim.chatdetails;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.prirelio.goberiim._connectionlayer.MessageSender;
import com.prirelio.goberiim._connectionlayer.RequestTypeJsonGenrator;
import com.prirelio.goberiim._connectionlayer.SocketRequestType;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._messagingDatabase.MessageTable;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.DatabaseEngine;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._user.LoginInformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * No constructor is declared, so instances come from the default constructor and carry only the
 * sender field below.
 */
public class MessageManipulation {
    /**
     * Each resend and forward call replaces this with a new MessageSender before using it, so no
     * call relies on an earlier one having set it; deleteMessage and the file helpers never read
     * it.
     */
    MessageSender sender;

    /**
     * The cursor must already sit on the row to resend; this method reads that row as is and never
     * moves the cursor. Every column is copied under the same key. Subtypes 1 to 3 are published
     * once. Subtypes 4 to 8 are published and then uploaded, but only when isSent is "1". Any
     * other subtype value leaves the switch without sending anything.
     */
    public void resendMessage(Cursor cursor, Context mContext){

        // A fresh sender is created on every call, even when the switch below ends up sending
        // nothing.
        sender = new MessageSender();
        ContentValues values = new ContentValues();
        // The "" + prefix turns a null column into the four-letter string "null". For example, a
        // null PARENTID is stored as "null", while unprefixed columns such as msgText keep a real
        // null in values.
        values.put("USER_ID", "" + cursor.getString(cursor.getColumnIndex("USER_ID")));
        values.put("PARENTID", "" + cursor.getString(cursor.getColumnIndex("PARENTID")));
        values.put("CONVERSATION_ID", "" + cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")));
        values.put(MessageTable.HAS_BEEN_VIEWED, cursor.getString(cursor.getColumnIndex(MessageTable.HAS_BEEN_VIEWED)));
        values.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, cursor.getString(cursor.getColumnIndex(MessageTable.HAS_BEEN_VIEWED_BY_SIP)));
        values.put(MessageTable.MESSAGE_ID, cursor.getString(cursor.getColumnIndex(MessageTable.MESSAGE_ID)));
        values.put(MessageTable.MFU_ID, cursor.getString(cursor.getColumnIndex(MessageTable.MFU_ID)));
        values.put(MessageTable.USMId, cursor.getString(cursor.getColumnIndex(MessageTable.USMId)));
        values.put("contentType", cursor.getString(cursor.getColumnIndex("contentType")));
        values.put("refMsgId", cursor.getString(cursor.getColumnIndex("refMsgId")));
        values.put("msgText", cursor.getString(cursor.getColumnIndex("msgText")));
        // Integer columns are read with getInt and stored as Integer objects. The remaining
        // columns are stored as Strings, so consumers of values see mixed value types.
        values.put("drmFlags", cursor.getInt(cursor.getColumnIndex("drmFlags")));
        values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
        values.put("subtype", cursor.getInt(cursor.getColumnIndex("subtype")));
        values.put("source", cursor.getString(cursor.getColumnIndex("source")));
        values.put("destinations", cursor.getString(cursor.getColumnIndex("destinations")));
        values.put("clientMsgId", cursor.getString(cursor.getColumnIndex("clientMsgId")));
        values.put("isSent", cursor.getString(cursor.getColumnIndex("isSent")));
        values.put("date_time", "" + cursor.getString(cursor.getColumnIndex("date_time")));
        values.put("insert_time", "" + cursor.getString(cursor.getColumnIndex("insert_time")));
        values.put("sort_time", cursor.getInt(cursor.getColumnIndex("sort_time")));
        values.put("DIRECTION", cursor.getString(cursor.getColumnIndex("DIRECTION")));
        values.put("sending_state", cursor.getInt(cursor.getColumnIndex("sending_state")));
        values.put("more", cursor.getString(cursor.getColumnIndex("more")));
        values.put("audio_type", cursor.getString(cursor.getColumnIndex("audio_type")));
        values.put("video_type", cursor.getString(cursor.getColumnIndex("video_type")));
        values.put("picture_type", cursor.getString(cursor.getColumnIndex("picture_type")));
        values.put("duration", cursor.getInt(cursor.getColumnIndex("duration")));
        values.put("audio_size", cursor.getInt(cursor.getColumnIndex("audio_size")));
        values.put("messageCategory", cursor.getInt(cursor.getColumnIndex("messageCategory")));
        values.put("responseTime", cursor.getString(cursor.getColumnIndex("responseTime")));
        values.put("autoPlay", cursor.getString(cursor.getColumnIndex("autoPlay")));
        values.put("thread_name", "" + cursor.getString(cursor.getColumnIndex("thread_name")));
        values.put("thread_profile", "" + cursor.getString(cursor.getColumnIndex("thread_profile")));
        values.put("lisening", cursor.getString(cursor.getColumnIndex("lisening")));
        values.put("profileUrl", cursor.getString(cursor.getColumnIndex("profileUrl")));
        values.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
        values.put("lognitude", cursor.getString(cursor.getColumnIndex("lognitude")));
        values.put("address", cursor.getString(cursor.getColumnIndex("address")));
        values.put("contactName", cursor.getString(cursor.getColumnIndex("contactName")));
        values.put("contactNumber", cursor.getString(cursor.getColumnIndex("contactNumber")));
        values.put("imageUrl", cursor.getString(cursor.getColumnIndex("imageUrl")));
        values.put("audioUrl", cursor.getString(cursor.getColumnIndex("audioUrl")));
        values.put("videoUrl", cursor.getString(cursor.getColumnIndex("videoUrl")));
        values.put("apkUrl", cursor.getString(cursor.getColumnIndex("apkUrl")));
        values.put("pdfUrl", cursor.getString(cursor.getColumnIndex("pdfUrl")));
        values.put("SEND", cursor.getString(cursor.getColumnIndex("SEND")));
        values.put("contactInfo", cursor.getString(cursor.getColumnIndex("contactInfo")));
        values.put("videoProfileThumbUrl", cursor.getString(cursor.getColumnIndex("videoProfileThumbUrl")));
        // values gets no ISSENTMEDIAURL entry. For media subtypes that column is read separately
        // below and handed to the upload helper as the file path.
        values.put("videoProfileUrl", cursor.getString(cursor.getColumnIndex("videoProfileUrl")));

        // subtype: 1 text, 2 contact, 3 location, 4 audio, 5 video, 6 photo, 7 pdf, 8 apk
        switch (cursor.getInt(cursor.getColumnIndex("subtype"))) {
            // Subtypes 1, 2 and 3 are all serialized and published with the chat-text request
            // type; the subtype itself travels inside values.
            case 1:
                // JsonEngine gets the request type, three empty strings and the full values map.
                // The returned string goes to Publish with the same type constant.
                String textMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                sender.Publish(textMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                break;

            case 2:
                String ContactMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                sender.Publish(ContactMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                break;

            case 3:
                String ourLocationMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                sender.Publish(ourLocationMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                break;

            case 4:
                // The media branch runs only when isSent equals "1", ignoring case. With "0", for
                // example, neither publish nor upload happens. A null isSent would throw from
                // equalsIgnoreCase, so media rows must carry this column.
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urAudioMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    // Publishing happens before the upload, and both use the same JSON string, so
                    // the socket message goes out even if the upload later fails.
                    sender.Publish(urAudioMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);

                    // The file path handed to the upload comes from the row's ISSENTMEDIAURL
                    // column, not from a local file lookup.
                    sendAudioAPI(urAudioMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);

                }
                break;

            // Video follows the audio pattern: gate on isSent, publish, then upload through
            // sendVideoAPI.
            case 5:
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urVideoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sender.Publish(urVideoMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);

                    sendVideoAPI(urVideoMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);

                }
                break;

            // Photo rows use sendImageAPI after publishing; the gate is the same isSent check.
            case 6:
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urPhotoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sender.Publish(urPhotoMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);

                    sendImageAPI(urPhotoMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);

                }
                break;

            // PDF rows use sendPdfAPI, which catches its own failures, so the publish that comes
            // before it still stands.
            case 7:
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urPdfMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sender.Publish(urPdfMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);

                    sendPdfAPI(urPdfMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);

                }
                break;

            // APK rows use sendApkAPI. That helper has no try block, so any exception it raises
            // reaches the caller after the publish has already been sent.
            case 8:
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urApkMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sender.Publish(urApkMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);

                    sendApkAPI(urApkMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                }
                break;

        }
    }




    /**
     * Takes the same row-to-values copy as resendMessage. Subtypes 1 to 3 are published exactly as
     * there. For media subtypes 4 to 8 the JSON is only attached to an upload and never handed to
     * MessageSender. The cursor is not moved.
     */
    public void resendMessageOutbox(Cursor cursor, Context mContext){



        // The sender is only used by the subtype 1 to 3 branches, but it is recreated on every
        // call.
        sender = new MessageSender();

        ContentValues values = new ContentValues();
        // This key list mirrors resendMessage line for line. A column added to one copy must be
        // added to the other, or the two resend paths produce different payloads.
        values.put("USER_ID", "" + cursor.getString(cursor.getColumnIndex("USER_ID")));
        values.put("PARENTID", "" + cursor.getString(cursor.getColumnIndex("PARENTID")));
        values.put("CONVERSATION_ID", "" + cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")));
        values.put(MessageTable.HAS_BEEN_VIEWED, cursor.getString(cursor.getColumnIndex(MessageTable.HAS_BEEN_VIEWED)));
        values.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, cursor.getString(cursor.getColumnIndex(MessageTable.HAS_BEEN_VIEWED_BY_SIP)));
        values.put(MessageTable.MESSAGE_ID, cursor.getString(cursor.getColumnIndex(MessageTable.MESSAGE_ID)));
        values.put(MessageTable.MFU_ID, cursor.getString(cursor.getColumnIndex(MessageTable.MFU_ID)));
        values.put(MessageTable.USMId, cursor.getString(cursor.getColumnIndex(MessageTable.USMId)));
        values.put("contentType", cursor.getString(cursor.getColumnIndex("contentType")));
        values.put("refMsgId", cursor.getString(cursor.getColumnIndex("refMsgId")));
        values.put("msgText", cursor.getString(cursor.getColumnIndex("msgText")));
        values.put("drmFlags", cursor.getInt(cursor.getColumnIndex("drmFlags")));
        values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
        values.put("subtype", cursor.getInt(cursor.getColumnIndex("subtype")));
        values.put("source", cursor.getString(cursor.getColumnIndex("source")));
        values.put("destinations", cursor.getString(cursor.getColumnIndex("destinations")));
        values.put("clientMsgId", cursor.getString(cursor.getColumnIndex("clientMsgId")));
        values.put("isSent", cursor.getString(cursor.getColumnIndex("isSent")));
        values.put("date_time", "" + cursor.getString(cursor.getColumnIndex("date_time")));
        values.put("insert_time", "" + cursor.getString(cursor.getColumnIndex("insert_time")));
        values.put("sort_time", cursor.getInt(cursor.getColumnIndex("sort_time")));
        values.put("DIRECTION", cursor.getString(cursor.getColumnIndex("DIRECTION")));
        values.put("sending_state", cursor.getInt(cursor.getColumnIndex("sending_state")));
        values.put("more", cursor.getString(cursor.getColumnIndex("more")));
        values.put("audio_type", cursor.getString(cursor.getColumnIndex("audio_type")));
        values.put("video_type", cursor.getString(cursor.getColumnIndex("video_type")));
        values.put("picture_type", cursor.getString(cursor.getColumnIndex("picture_type")));
        values.put("duration", cursor.getInt(cursor.getColumnIndex("duration")));
        values.put("audio_size", cursor.getInt(cursor.getColumnIndex("audio_size")));
        values.put("messageCategory", cursor.getInt(cursor.getColumnIndex("messageCategory")));
        values.put("responseTime", cursor.getString(cursor.getColumnIndex("responseTime")));
        values.put("autoPlay", cursor.getString(cursor.getColumnIndex("autoPlay")));
        values.put("thread_name", "" + cursor.getString(cursor.getColumnIndex("thread_name")));
        values.put("thread_profile", "" + cursor.getString(cursor.getColumnIndex("thread_profile")));
        values.put("lisening", cursor.getString(cursor.getColumnIndex("lisening")));
        values.put("profileUrl", cursor.getString(cursor.getColumnIndex("profileUrl")));
        values.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
        values.put("lognitude", cursor.getString(cursor.getColumnIndex("lognitude")));
        values.put("address", cursor.getString(cursor.getColumnIndex("address")));
        values.put("contactName", cursor.getString(cursor.getColumnIndex("contactName")));
        values.put("contactNumber", cursor.getString(cursor.getColumnIndex("contactNumber")));
        values.put("imageUrl", cursor.getString(cursor.getColumnIndex("imageUrl")));
        values.put("audioUrl", cursor.getString(cursor.getColumnIndex("audioUrl")));
        values.put("videoUrl", cursor.getString(cursor.getColumnIndex("videoUrl")));
        values.put("apkUrl", cursor.getString(cursor.getColumnIndex("apkUrl")));
        values.put("pdfUrl", cursor.getString(cursor.getColumnIndex("pdfUrl")));
        values.put("SEND", cursor.getString(cursor.getColumnIndex("SEND")));
        values.put("contactInfo", cursor.getString(cursor.getColumnIndex("contactInfo")));
        values.put("videoProfileThumbUrl", cursor.getString(cursor.getColumnIndex("videoProfileThumbUrl")));
        values.put("videoProfileUrl", cursor.getString(cursor.getColumnIndex("videoProfileUrl")));

        // media messages are only uploaded here, not published
        switch (cursor.getInt(cursor.getColumnIndex("subtype"))) {
            // Text, contact and location rows publish with the chat-text type, the same as in
            // resendMessage.
            case 1:

                String textMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                sender.Publish(textMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                break;

            case 2:
                String ContactMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                sender.Publish(ContactMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                break;

            case 3:

                String ourLocationMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                sender.Publish(ourLocationMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                break;

            case 4:

                // The same isSent gate applies: unless the value equals "1" ignoring case, an
                // outbox media row is neither uploaded nor published.
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    // The JSON is built only to be posted as the "message" parameter of the upload
                    // below.
                    String urAudioMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sendAudioAPI(urAudioMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                }
                break;

            case 5:

                // Video: the JSON is posted to sendVideoAPI together with the ISSENTMEDIAURL path.
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urVideoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sendVideoAPI(urVideoMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                }
                break;

            case 6:

                // Photo: the JSON is posted to sendImageAPI, subject to the isSent gate.
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urPhotoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sendImageAPI(urPhotoMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                }
                break;

            case 7:

                // PDF: the JSON is posted to sendPdfAPI, subject to the isSent gate.
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urPdfMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sendPdfAPI(urPdfMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                }
                break;

            case 8:

                // APK: the JSON is posted to sendApkAPI, subject to the isSent gate.
                if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                    String urApkMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sendApkAPI(urApkMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                }
                break;
        }


    }




    /**
     * Works in two phases. First, it builds a thread summary from cursorMessage's current row and
     * writes it over the matching thread entry, if there is one; any exception in that phase is
     * printed and swallowed. Second, it advances cursorMessage and deletes conversation rows by
     * insert_time. The second phase runs even when the first fails.
     */
    public void deleteMessage(Cursor cursor,Cursor cursorMessage, Context mContext){

    try {
        ContentValues thread_values = new ContentValues();
        thread_values.put("USER_ID", cursorMessage.getString(cursorMessage.getColumnIndex("USER_ID")));
        thread_values.put("CONVERSATION_ID", "" + cursorMessage.getString(cursorMessage.getColumnIndex("CONVERSATION_ID")));
        thread_values.put("MESSAGE_ID", "" + cursorMessage.getString(cursorMessage.getColumnIndex(MessageTable.MESSAGE_ID)));
        // The summary text depends on the subtype. Subtypes 2 to 8 are replaced by a fixed label;
        // for example, subtype 6 becomes "Photo". Subtype 1, or any value outside 2 to 8, uses
        // msgText, where a null becomes "null" through the prefix.
        if (cursorMessage.getInt(cursorMessage.getColumnIndex("subtype")) == 2) {
            thread_values.put("MSG_TXT", "Contact");
        } else if (cursorMessage.getInt(cursorMessage.getColumnIndex("subtype")) == 3) {
            thread_values.put("MSG_TXT", "Location");
        } else if (cursorMessage.getInt(cursorMessage.getColumnIndex("subtype")) == 4) {
            thread_values.put("MSG_TXT", "Audio");
        } else if (cursorMessage.getInt(cursorMessage.getColumnIndex("subtype")) == 5) {
            thread_values.put("MSG_TXT", "Video");
        } else if (cursorMessage.getInt(cursorMessage.getColumnIndex("subtype")) == 6) {
            thread_values.put("MSG_TXT", "Photo");
        } else if (cursorMessage.getInt(cursorMessage.getColumnIndex("subtype")) == 7) {
            thread_values.put("MSG_TXT", "Docs");
        } else if (cursorMessage.getInt(cursorMessage.getColumnIndex("subtype")) == 8) {
            thread_values.put("MSG_TXT", "Apk");
        } else {
            thread_values.put("MSG_TXT", "" + cursorMessage.getString(cursorMessage.getColumnIndex("msgText")));
        }
        // The thread summary uses the thread table's own key names (USER_URI, USER_NAME,
        // DSTINATION, SOURCE), filled from the message row's profileUrl, contactName, destinations
        // and source.
        thread_values.put("contactInfo", cursorMessage.getString(cursorMessage.getColumnIndex("contactInfo")));
        thread_values.put("thread_name", "" + cursorMessage.getString(cursorMessage.getColumnIndex("thread_name")));
        thread_values.put("thread_profile", "" + cursorMessage.getString(cursorMessage.getColumnIndex("thread_profile")));
        // contentType is read as an int and turned into text, so a value of 3 is stored as "3".
        // The resend paths copy the same column as a String instead.
        thread_values.put("MESSAGE_TYPE", "" + cursorMessage.getInt(cursorMessage.getColumnIndex("contentType")));
        thread_values.put("USER_URI", "" + cursorMessage.getString(cursorMessage.getColumnIndex("profileUrl")));
        thread_values.put("INSERT_TIME", "" + cursorMessage.getString(cursorMessage.getColumnIndex("insert_time")));
        thread_values.put("USER_NAME", "" + cursorMessage.getString(cursorMessage.getColumnIndex("contactName")));
        // The key is spelled DSTINATION, the same spelling forwardMessage reads from its
        // conversation cursor, so the two must stay in step.
        thread_values.put("DSTINATION", "" + cursorMessage.getString(cursorMessage.getColumnIndex("destinations")));
        thread_values.put("SOURCE", "" + cursorMessage.getString(cursorMessage.getColumnIndex("source")));
        thread_values.put("type", "" + cursorMessage.getInt(cursorMessage.getColumnIndex("type")));
        // Unlike the resend paths, subtype is stored here as a String, read with getString.
        thread_values.put("subtype", "" + cursorMessage.getString(cursorMessage.getColumnIndex("subtype")));
        thread_values.put("SEND", cursorMessage.getString(cursorMessage.getColumnIndex("SEND")));
        // Every updated thread entry has isSelect reset to "false".
        thread_values.put("isSelect", "false");

        String[] projection = {"CONVERSATION_ID"};

        // The thread table is queried by conversation id only to learn whether a matching row
        // exists; no column of the result is read.
        Cursor checkThread = mContext.getContentResolver().query(ThreadContract.ThreadEntry.CONTENT_URI,
                null,
                "CONVERSATION_ID = ?",
                new String[]{thread_values.getAsString("CONVERSATION_ID")},
                null,
                null
        );

        // The update runs only when the query matched one or more rows. A count of 0 or -1 skips
        // it, and no thread row is inserted when none exists.
        if (checkThread != null && checkThread.getCount() != -1 && checkThread.getCount() != 0) {
            // The update overwrites every thread row whose CONVERSATION_ID equals the same id used
            // in the query, with all keys in thread_values.
            mContext.getContentResolver().update(ThreadContract.ThreadEntry.CONTENT_URI,
                    thread_values,
                    "CONVERSATION_ID=?",
                    new String[]{String.valueOf(thread_values.getAsString("CONVERSATION_ID"))}
            );

        }
        // The cursor is closed whether or not the update ran. If update throws, though, the catch
        // below runs and this close is skipped.
        if (checkThread != null) checkThread.close();
    }catch (Exception e){
        // Catching here lets a failure in building or updating the summary leave the deletion
        // below intact.
        e.printStackTrace();
    }

        // cursorMessage is moved one row forward before the delete, and the result of moveToNext
        // is not checked; callers see that cursor advanced after this call. The delete then
        // removes every conversation row whose insert_time equals the looked-up value, so rows
        // sharing one insert_time all go together.
        cursorMessage.moveToNext();
        // the column index is taken from cursorMessage, the value from cursor
        mContext.getContentResolver().delete(ConversationContract.ConversationEntry.CONTENT_URI,
                "insert_time = ? ",
                new String[]{cursor.getString(cursorMessage.getColumnIndex("insert_time"))}
        );

    }


    /**
     * Forwards one message from cursor into the conversation described by cursorConversation's
     * current row. Sender fields (USER_ID, source, profileUrl) come from LoginInformation. The
     * conversation supplies type, thread name, profile and contact name; the rest comes from the
     * source message. Each branch inserts the local copy and saves it through DatabaseEngine
     * before sending.
     */
    public void forwardMessage(Cursor cursor,Cursor cursorConversation, Context mContext){

        // The cursor is advanced first and must land on a row. A fresh query cursor, which sits
        // before its first row, forwards that first row; a cursor already on its last row forwards
        // nothing.
        if (cursor.moveToNext()) {

            sender = new MessageSender();
            ContentValues values = new ContentValues();

            // The own contact number becomes USER_ID here and source below. If it is unset,
            // USER_ID reads "null" because of the prefix, while source would hold a real null.
            values.put("USER_ID", "" + LoginInformation.getInstance().CONTACTNUMBER);
            // PARENTID and MFU_ID are emptied so the forwarded copy carries no link to the
            // original's parent or upload id.
            values.put("PARENTID", "");
            values.put("CONVERSATION_ID", "" + cursorConversation.getString(cursorConversation.getColumnIndex("CONVERSATION_ID")));
            values.put(MessageTable.HAS_BEEN_VIEWED, cursor.getString(cursor.getColumnIndex(MessageTable.HAS_BEEN_VIEWED)));
            values.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, cursor.getString(cursor.getColumnIndex(MessageTable.HAS_BEEN_VIEWED_BY_SIP)));
            values.put(MessageTable.MESSAGE_ID, cursor.getString(cursor.getColumnIndex(MessageTable.MESSAGE_ID)));
            values.put(MessageTable.MFU_ID, "");
            values.put(MessageTable.USMId, cursor.getString(cursor.getColumnIndex(MessageTable.USMId)));
            values.put("contentType", cursor.getString(cursor.getColumnIndex("contentType")));
            values.put("refMsgId", cursor.getString(cursor.getColumnIndex("refMsgId")));
            values.put("msgText", cursor.getString(cursor.getColumnIndex("msgText")));
            values.put("drmFlags", cursor.getInt(cursor.getColumnIndex("drmFlags")));
            // type comes from the target conversation, not the source message; the destination
            // logic below branches on it.
            values.put("type", cursorConversation.getInt(cursorConversation.getColumnIndex("type")));
            values.put("subtype", cursor.getInt(cursor.getColumnIndex("subtype")));
            values.put("source", LoginInformation.getInstance().CONTACTNUMBER);
            // for types 3 and 4 the destination is kept; otherwise it is the other party of the thread
            if (cursorConversation.getInt(cursorConversation.getColumnIndex("type")) != 4 && cursorConversation.getInt(cursorConversation.getColumnIndex("type")) != 3) {
                // If the conversation's DSTINATION is the own number (ignoring case), the other
                // party is its SOURCE. For example, DSTINATION = own number and SOURCE = B give B;
                // DSTINATION = C gives C. A null DSTINATION would throw here for types other than
                // 3 and 4.
                if (cursorConversation.getString(cursorConversation.getColumnIndex("DSTINATION")).equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                    values.put("destinations", cursorConversation.getString(cursorConversation.getColumnIndex("SOURCE")));
                } else {
                    values.put("destinations", cursorConversation.getString(cursorConversation.getColumnIndex("DSTINATION")));
                }
            } else {
                values.put("destinations", cursorConversation.getString(cursorConversation.getColumnIndex("DSTINATION")));
            }
            values.put("clientMsgId", cursor.getString(cursor.getColumnIndex("clientMsgId")));
            // isSent is forced to "1" in the new row only. The media fallback branches below still
            // test the source row's isSent.
            values.put("isSent", "1");
            // date_time and insert_time come from two separate clock reads, so they can differ by
            // a millisecond. insert_time is the key deleteMessage later matches on.
            values.put("date_time", "" + System.currentTimeMillis());
            values.put("insert_time", "" + System.currentTimeMillis());
            // sort_time and the delivery fields below are copied from the source message, not
            // renewed.
            values.put("sort_time", cursor.getInt(cursor.getColumnIndex("sort_time")));
            values.put("DIRECTION", cursor.getString(cursor.getColumnIndex("DIRECTION")));
            values.put("sending_state", cursor.getInt(cursor.getColumnIndex("sending_state")));
            values.put("more", cursor.getString(cursor.getColumnIndex("more")));
            values.put("audio_type", cursor.getString(cursor.getColumnIndex("audio_type")));
            values.put("video_type", cursor.getString(cursor.getColumnIndex("video_type")));
            values.put("picture_type", cursor.getString(cursor.getColumnIndex("picture_type")));
            values.put("duration", cursor.getInt(cursor.getColumnIndex("duration")));
            values.put("audio_size", cursor.getInt(cursor.getColumnIndex("audio_size")));
            values.put("messageCategory", cursor.getInt(cursor.getColumnIndex("messageCategory")));
            values.put("responseTime", cursor.getString(cursor.getColumnIndex("responseTime")));
            values.put("autoPlay", cursor.getString(cursor.getColumnIndex("autoPlay")));
            values.put("thread_name", "" + cursorConversation.getString(cursorConversation.getColumnIndex("thread_name")));
            values.put("thread_profile", "" + cursorConversation.getString(cursorConversation.getColumnIndex("thread_profile")));
            values.put("lisening", cursor.getString(cursor.getColumnIndex("lisening")));
            // The avatar shown on the forwarded copy is the current user's profile image, whatever
            // the original sender had.
            values.put("profileUrl", LoginInformation.getInstance().PROFILEIMAGE);
            values.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
            values.put("lognitude", cursor.getString(cursor.getColumnIndex("lognitude")));
            values.put("address", cursor.getString(cursor.getColumnIndex("address")));
            // contactName is taken from the conversation's USER_NAME column, not from the
            // forwarded message.
            values.put("contactName", cursorConversation.getString(cursorConversation.getColumnIndex("USER_NAME")));
            values.put("contactNumber", cursor.getString(cursor.getColumnIndex("contactNumber")));
            values.put("imageUrl", cursor.getString(cursor.getColumnIndex("imageUrl")));
            values.put("audioUrl", cursor.getString(cursor.getColumnIndex("audioUrl")));
            values.put("videoUrl", cursor.getString(cursor.getColumnIndex("videoUrl")));
            values.put("apkUrl", cursor.getString(cursor.getColumnIndex("apkUrl")));
            values.put("pdfUrl", cursor.getString(cursor.getColumnIndex("pdfUrl")));
            // SEND is reset to "false" for the new copy.
            values.put("SEND", "false");
            values.put("contactInfo", cursor.getString(cursor.getColumnIndex("contactInfo")));
            values.put("videoProfileThumbUrl", cursor.getString(cursor.getColumnIndex("videoProfileThumbUrl")));
            values.put("videoProfileUrl", cursor.getString(cursor.getColumnIndex("videoProfileUrl")));

            // The switch reads subtype from the source row. Inside each branch the copy is
            // inserted and saved before any send, so the local row exists even if sending later
            // fails.
            switch (cursor.getInt(cursor.getColumnIndex("subtype"))) {
                case 1:
                    // The insert and the saveSelfMessage call both get the same values map.
                    mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                    new DatabaseEngine().saveSelfMessage(values,mContext);
                    String textMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sender.Publish(textMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                    break;

                case 2:

                    mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                    new DatabaseEngine().saveSelfMessage(values,mContext);
                    // Forwarded contacts use the contact request type for both JSON and Publish,
                    // while the resend paths send contacts with the chat-text type.
                    String ContactMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_CONTACT, "", "", "", values);
                    sender.Publish(ContactMessage, SocketRequestType.MESSAGE_TYPE_USER_SEND_CONTACT);

                    break;

                case 3:

                    mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                    new DatabaseEngine().saveSelfMessage(values,mContext);
                    String ourLocationMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT, "", "", "", values);
                    sender.Publish(ourLocationMessage, SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT);
                    break;

                case 4:

                    // prefer the local copy of the media file when it exists
                    if (checkFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".aac", "audio") != 0) {

                        // The local file name is the source message's insert_time plus the
                        // extension. For example, insert_time "12345" maps to audio/12345.aac in
                        // the app folder, and that path becomes ISSENTMEDIAURL.
                        values.put("ISSENTMEDIAURL", getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".aac", "audio"));

                        mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                        new DatabaseEngine().saveSelfMessage(values,mContext);

                        // Forwarded media is built with the location request type and is only
                        // uploaded; no branch from 4 to 8 calls Publish.
                        String urAudioMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                        // The path is looked up again rather than reused. It matches the stored
                        // value unless the file vanished in between, in which case getPathFile
                        // returns "".
                        sendAudioAPI(urAudioMessage, getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".aac", "audio"),mContext);


                    } else {

                        // Without a local file, the stored ISSENTMEDIAURL is reused, but only when
                        // the source row's isSent is "1". Otherwise nothing is inserted or sent
                        // for this message, even though values was fully built.
                        if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {

                            values.put("ISSENTMEDIAURL", cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));

                            mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                            new DatabaseEngine().saveSelfMessage(values, mContext);

                            String urAudioMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                            sendAudioAPI(urAudioMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);

                        }
                    }
                    break;

                case 5:

                    // Video looks for <insert_time>.mp4 in the "video" folder before falling back
                    // to the stored path.
                    if (checkFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".mp4", "video") != 0) {

                        values.put("ISSENTMEDIAURL", getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".mp4", "video"));

                        mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                        new DatabaseEngine().saveSelfMessage(values,mContext);

                        String urVideoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                        sendVideoAPI(urVideoMessage, getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".mp4", "video"),mContext);


                    } else {

                        if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                            values.put("ISSENTMEDIAURL", cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));

                            mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                            new DatabaseEngine().saveSelfMessage(values,mContext);

                            String urVideoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                            sendVideoAPI(urVideoMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                        }
                    }

                    break;

                case 6:

                    // Photos look for <insert_time>.jpg in the "picture" folder.
                    if (checkFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".jpg", "picture") != 0) {

                        values.put("ISSENTMEDIAURL", getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".jpg", "picture"));

                        mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                        new DatabaseEngine().saveSelfMessage(values,mContext);

                        String urPhotoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                        sendImageAPI(urPhotoMessage, getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".jpg", "picture"),mContext);


                    } else {

                        if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                            values.put("ISSENTMEDIAURL", cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));

                            mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                            new DatabaseEngine().saveSelfMessage(values,mContext);

                            String urPhotoMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                            sendImageAPI(urPhotoMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                        }
                    }

                    break;

                case 7:

                    // PDFs look for <insert_time>.pdf in the "DocPdf" folder.
                    if (checkFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".pdf", "DocPdf") != 0) {

                        values.put("ISSENTMEDIAURL", getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".pdf", "DocPdf"));

                        mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                        new DatabaseEngine().saveSelfMessage(values,mContext);

                        String urPdfMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                        sendPdfAPI(urPdfMessage, getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".pdf", "DocPdf"),mContext);

                    } else {

                        if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                            values.put("ISSENTMEDIAURL", cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));

                            mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                            new DatabaseEngine().saveSelfMessage(values,mContext);

                            String urPdfMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                            sendPdfAPI(urPdfMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                        }
                    }

                    break;

                case 8:

                    // APKs look for <insert_time>.apk in the "APK" folder.
                    if (checkFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".apk", "APK") != 0) {

                        values.put("ISSENTMEDIAURL", getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".apk", "APK"));

                        mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                        new DatabaseEngine().saveSelfMessage(values,mContext);

                        String urApkMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                        sendApkAPI(urApkMessage, getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".apk", "APK"),mContext);


                    } else {

                        if (cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase("1")) {
                            values.put("ISSENTMEDIAURL", cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));

                            mContext.getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);
                            new DatabaseEngine().saveSelfMessage(values,mContext);

                            String urApkMessage = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION, "", "", "", values);
                            sendApkAPI(urApkMessage, cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")),mContext);
                        }
                    }

                    break;
            }

        }

    }

    /**
     * message carries the whole JSON message and is posted as "message". filePath is the file or
     * stored media path for every media kind.
     */
    private void sendAudioAPI(String message,String filePath, Context mContext){
        // The post carries a single form field, "message", holding the JSON string.
        Map<String, String> postparam = new HashMap<>();
        postparam.put("message",message);
        // The PostApiEngine instance is created with the context, the audio upload endpoint, the
        // parameters, the file path, a progress text and fixed literal arguments. The instance is
        // not kept, so this method returns nothing about the upload's outcome.
        new PostApiEngine(mContext,"https://media.example/services/uploadAudio",null,"",9,postparam,filePath,null,null,"Sending Audio...","1005");
    }

    /**
     * Takes the same arguments as sendAudioAPI and builds the same "message" parameter, but uses
     * the image endpoint and its own literal arguments. Exceptions are not caught here.
     */
    private void sendImageAPI(String message,String filePath, Context mContext){
        Map<String, String> postparam = new HashMap<>();
        postparam.put("message",message);
        new PostApiEngine(mContext,"https://media.example/services/uploadImage",null,"",10,postparam,filePath,null,null,"Sending Image...","1006");
    }

    /**
     * Wraps construction in handlers for Exception and OutOfMemoryError that only print the trace.
     * A failure while building the video upload therefore never reaches resendMessage or
     * forwardMessage, and the caller cannot tell it happened.
     */
    private void sendVideoAPI(String message,String filePath, Context mContext){
        Map<String, String> postparam = new HashMap<>();

        try {
            postparam.put("message",message);
            new PostApiEngine(mContext,"https://media.example/services/uploadVideo",null,"",11,postparam,filePath,null,null,"Sending Video...","1006");

        }catch (Exception e){
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }

    }

    /**
     * Like sendVideoAPI, but the parameter map is created inside the try as well. Any Exception or
     * OutOfMemoryError is printed and swallowed.
     */
    private void sendPdfAPI(String message,String filePath, Context mContext){

        try {
            Map<String, String> postparam = new HashMap<>();
            postparam.put("message",message);
            new PostApiEngine(mContext,"https://media.example/services/uploadPdf",null,"",12,postparam,filePath,null,null,"Sending Pdf...","1007");
        }catch (Exception e){
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, unlike the video and PDF helpers, so exceptions thrown while constructing
     * the upload propagate to the calling resend or forward method.
     */
    private void sendApkAPI(String message,String filePath, Context mContext){
        Map<String, String> postparam = new HashMap<>();
        postparam.put("message",message);
        new PostApiEngine(mContext,"https://media.example/services/uploadApk",null,"",13,postparam,filePath,null,null,"Sending Pdf...","1008");
    }

    /**
     * Returns 1 when <external storage>/<app folder>/<folder>/<id><ext> exists, and 0 when
     * it does not or the lookup throws. ext is the extension including its dot. Example:
     * "12345", ".pdf", "DocPdf" gives DocPdf/12345.pdf.
     */
    public int checkFile(String id,String ext,String folder) {
        // Starts at 0, so any path through the method that does not confirm the file reports it as
        // missing.
        int flag_check = 0;
        try {
            // The name is id and ext joined as plain strings, so a null id looks for "null" plus
            // the extension, for example null.pdf.
            File file = new File(Environment.getExternalStorageDirectory() + "/AfroChat/"+folder, id + ext);
            if (file.exists()) {
                flag_check = 1;
            }
        } catch (Exception e) {
            // A failed lookup returns 0, which sends forwardMessage to its stored-path fallback
            // instead of the local file.
            e.printStackTrace();
        }
        return flag_check;
    }

    /**
     * Resolves the same path as checkFile and returns file.getPath() when the file exists. It
     * returns "" when the file is missing or the lookup throws. For example, "12345", ".jpg",
     * "picture" yield <external storage>/<app folder>/picture/12345.jpg.
     */
    public String getPathFile(String id,String ext,String folder) {
        String path="";
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/AfroChat/"+folder, id +ext);
            // Existence is checked again here because a "" return is the only signal callers get
            // when the file is absent.
            if (file.exists()) {
               path= file.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
