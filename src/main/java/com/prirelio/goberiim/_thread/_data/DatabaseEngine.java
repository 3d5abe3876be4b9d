/*
 * Turns JSON payloads received as strings into rows in content-provider tables: chat messages,
 * group member info, buddy contacts, conversation thread summaries and online status. Each public
 * save method parses the string, reads its "data" object, copies the keys it finds into
 * ContentValues, and then either inserts or updates. Where a lookup is done first, a missing,
 * empty or -1-count cursor means insert, and any other result means update. The message handlers
 * then call saveConversationsThread so that the thread-list row keyed by CONVERSATION_ID follows
 * the newest message. Two of the handlers finish by publishing a delivery acknowledgement through
 * MessageSender. Every failure is caught and printed, so writes made before a failure stay in
 * place and the caller gets no signal.
 */
package com.prirelio.goberiim._thread._data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.prirelio.goberiim._connectionlayer.MessageSender;
import com.prirelio.goberiim._connectionlayer.RequestTypeJsonGenrator;
import com.prirelio.goberiim._connectionlayer.SocketRequestType;
import com.prirelio.goberiim._messagingDatabase.BuddyListTable;
import com.prirelio.goberiim._messagingDatabase.MessageTable;
import com.prirelio.goberiim._streamingengine.AudioPlayer;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.bean.DeliveryResponse;
import com.prirelio.goberiim.bean.DeliveryResponseGroup;
import com.prirelio.goberiim.chatdetails.ChatDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields, so one instance behaves like any other and the methods share state only
 * through the provider tables they read and write.
 */
public class DatabaseEngine {


    /**
     * Stores one group or contact conversation message from data.message. Each key is copied only
     * when present, so on the update path any column missing from the JSON keeps its stored value.
     * This variant copies fewer keys than saveP2PConversationDataInTable: it has no pdfUrl,
     * apkUrl, thread_name, thread_profile, status or video profile fields, and it neither checks
     * for an existing row before inserting nor sends an acknowledgement.
     */
    public void saveContactConversationDataInTable(Context mContext, String response) {

        JSONObject jresp = null;
        JSONObject objectData = null;
        try {
            jresp = new JSONObject(response);

            // getJSONObject throws when "data" is absent or is not an object, and the outer catch
            // then ends the call with nothing written.
            JSONObject data = jresp.getJSONObject("data");
            // A payload without "message" is ignored without any error.
            if (data.has("message")) {
                try {
                    objectData = data.getJSONObject("message");
                    // Only keys that exist in the JSON enter this map, which matters because the
                    // map is passed as-is to insert or update.
                    ContentValues contentValues = new ContentValues();

                    if (objectData.has("USER_ID")) {
                        contentValues.put("USER_ID", "" + objectData.getString("USER_ID"));


                    }

                    if (objectData.has("PARENTID")) {
                        contentValues.put("PARENTID", "" + objectData.getString("PARENTID"));


                    }

                    if (objectData.has("CONVERSATION_ID")) {
                        contentValues.put("CONVERSATION_ID", "" + objectData.getString("CONVERSATION_ID"));


                    }

                    if (objectData.has("HAS_BEEN_VIEWED")) {
                        contentValues.put(MessageTable.HAS_BEEN_VIEWED, "" + objectData.getString("HAS_BEEN_VIEWED"));


                    }

                    if (objectData.has("HAS_BEEN_VIEWED_BY_SIP")) {
                        contentValues.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, "" + objectData.getString("HAS_BEEN_VIEWED_BY_SIP"));


                    }

                    if (objectData.has("MESSAGE_ID")) {
                        contentValues.put(MessageTable.MESSAGE_ID, "" + objectData.getString("MESSAGE_ID"));


                    }

                    if (objectData.has("MFU_ID")) {
                        contentValues.put(MessageTable.MFU_ID, "" + objectData.getString("MFU_ID"));


                    }

                    if (objectData.has("USMId")) {
                        contentValues.put(MessageTable.USMId, "" + objectData.getString("USMId"));
                    }
                    if (objectData.has("contentType")) {
                        contentValues.put("contentType", "" + objectData.getString("contentType"));
                    }
                    if (objectData.has("refMsgId")) {
                        contentValues.put("refMsgId", "" + objectData.getString("refMsgId"));


                    }

                    if (objectData.has("msgText")) {
                        contentValues.put("msgText", "" + objectData.getString("msgText"));
                    }

                    if (objectData.has("drmFlags")) {
                        // getInt accepts a number or a numeric string and throws for anything
                        // else, so one bad numeric field drops the whole message to the inner
                        // catch before any row is written.
                        contentValues.put("drmFlags", objectData.getInt("drmFlags"));
                    }
                    if (objectData.has("type")) {
                        // type and subtype are stored as integers here, whereas the thread table
                        // gets them as strings.
                        contentValues.put("type", objectData.getInt("type"));
                    }
                    if (objectData.has("subtype")) {
                        contentValues.put("subtype", objectData.getInt("subtype"));
                    }

                    if (objectData.has("source")) {
                        contentValues.put("source", "" + objectData.getString("source"));
                    }
                    if (objectData.has("destinations")) {
                        contentValues.put("destinations", "" + objectData.getString("destinations"));
                    }


                    if (objectData.has("clientMsgId")) {
                        contentValues.put("clientMsgId", "" + objectData.getString("clientMsgId"));


                    }

                    if (objectData.has("isSent")) {
                        contentValues.put("isSent", "" + objectData.getString("isSent"));


                    }

                    if (objectData.has("date_time")) {
                        contentValues.put("date_time", "" + objectData.getString("date_time"));


                    }

                    if (objectData.has("insert_time")) {
                        contentValues.put("insert_time", "" + objectData.getString("insert_time"));


                    }

                    // sort_time is read with getInt and stored as an integer, while date_time and
                    // insert_time are kept as strings.
                    if (objectData.has("sort_time")) {
                        contentValues.put("sort_time", objectData.getInt("sort_time"));
                    }

                    if (objectData.has("DIRECTION")) {
                        // DIRECTION is stored from getString without the "" prefix; both forms put
                        // a String.
                        contentValues.put("DIRECTION", objectData.getString("DIRECTION"));
                    }


                    if (objectData.has("sending_state")) {
                        contentValues.put("sending_state", objectData.getInt("sending_state"));
                    }
                    if (objectData.has("more")) {
                        contentValues.put("more", "" + objectData.getString("more"));


                    }

                    if (objectData.has("audio_type")) {
                        contentValues.put("audio_type", "" + objectData.getString("audio_type"));


                    }

                    if (objectData.has("video_type")) {
                        contentValues.put("video_type", "" + objectData.getString("video_type"));


                    }

                    if (objectData.has("picture_type")) {
                        contentValues.put("picture_type", "" + objectData.getString("picture_type"));


                    }

                    if (objectData.has("duration")) {
                        contentValues.put("duration", objectData.getInt("duration"));


                    }

                    if (objectData.has("audio_size")) {
                        contentValues.put("audio_size", objectData.getInt("audio_size"));


                    }
                    if (objectData.has("messageCategory")) {
                        contentValues.put("messageCategory", objectData.getInt("messageCategory"));


                    }
                    if (objectData.has("responseTime")) {
                        contentValues.put("responseTime", "" + objectData.getString("responseTime"));


                    }
                    if (objectData.has("autoPlay")) {
                        contentValues.put("autoPlay", "" + objectData.getString("autoPlay"));


                    }
                    if (objectData.has("lisening")) {
                        contentValues.put("lisening", "" + objectData.getString("lisening"));


                    }

                    if (objectData.has("profileUrl")) {
                        contentValues.put("profileUrl", "" + objectData.getString("profileUrl"));


                    }

                    if (objectData.has("contactName")) {
                        contentValues.put("contactName", "" + objectData.getString("contactName"));


                    }
                    if (objectData.has("contactNumber")) {
                        contentValues.put("contactNumber", "" + objectData.getString("contactNumber"));


                    }


                    if (objectData.has("latitude")) {
                        contentValues.put("latitude", "" + objectData.getString("latitude"));


                    }


                    if (objectData.has("lognitude")) {
                        contentValues.put("lognitude", "" + objectData.getString("lognitude"));


                    }
                    if (objectData.has("address")) {
                        contentValues.put("address", "" + objectData.getString("address"));


                    }

                    if (objectData.has("imageUrl")) {
                        contentValues.put("imageUrl", "" + objectData.getString("imageUrl"));

                    }

                    if (objectData.has("audioUrl")) {
                        contentValues.put("audioUrl", "" + objectData.getString("audioUrl"));

                    }

                    if (objectData.has("videoUrl")) {
                        contentValues.put("videoUrl", "" + objectData.getString("videoUrl"));

                    }

                    if (objectData.has("contactInfo")) {
                        contentValues.put("contactInfo", "" + objectData.getString("contactInfo"));

                    }

                    // isSent "0", in any letter case, inserts a new row. Any other value, or no
                    // isSent at all, updates the row with the same insert_time.
                    if (contentValues.getAsString("isSent") != null && contentValues.getAsString("isSent").equalsIgnoreCase("0")) {
                        // No lookup precedes this insert, so whether a second delivery with the
                        // same insert_time makes a second row depends on the provider behind
                        // CONTENT_URI.
                        mContext.getContentResolver().insert(
                                ConversationContract.ConversationEntry.CONTENT_URI, contentValues);

                    } else {

                        // The message row is found by insert_time alone. If insert_time was
                        // absent, getAsString returns null and String.valueOf turns it into the
                        // four-letter text "null", which then becomes the selection argument.
                        mContext.getContentResolver().update(
                                ConversationContract.ConversationEntry.CONTENT_URI,
                                contentValues,
                                "insert_time=?",
                                new String[]{String.valueOf(contentValues.getAsString("insert_time"))}

                        );
                    }

                    // Runs only after the message row has been written, and it works from the raw
                    // JSON object rather than from contentValues.
                    saveConversationsThread(objectData, contentValues, mContext);

                } catch (Exception e) {

                    // Any exception from a getter or a provider call stops this message here,
                    // skipping the thread update, while a row already inserted or updated stays.
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Reached when the response is not valid JSON or has no "data" object.
            e.printStackTrace();

        }
    }

    /**
     * Applies a group membership change. Each entry in data.groupList is upserted into the info
     * table, keyed by the pair contactNO and conversationId, and an acknowledgement is published.
     * Then each entry in data.deleteList removes its member row. Both lists can arrive in one
     * payload, and because additions run first, a member named in both lists ends up deleted.
     */
    public void saveInfoDataInTable(Context mContext, String response) {


        JSONObject jresp = null;
        JSONObject objectData = null;
        try {
            jresp = new JSONObject(response);

            JSONObject data = jresp.getJSONObject("data");
            // The acknowledgement below sits inside this branch but outside the size check, so it
            // is sent whenever the key exists, even for an empty array or when every member
            // failed.
            if (data.has("groupList")) {

                JSONArray groupList = data.getJSONArray("groupList");
                if (groupList != null &&
                        groupList.length() > 0) {

                    // Each member has its own try, so a member with a missing key is skipped and
                    // the loop continues with the next one.
                    for (int iTemp = 0; iTemp < groupList.length(); iTemp++) {
                        try {
                            objectData = groupList.getJSONObject(iTemp);
                            ContentValues contentValues = new ContentValues();

                            // Unlike the message handlers, these keys are read unconditionally:
                            // getString throws when one is missing, and that member is not stored.
                            contentValues.put("profileUrl", "" + objectData.getString("profileUrl"));
                            contentValues.put("contactName", "" + objectData.getString("contactName"));
                            contentValues.put("contactNO", "" + objectData.getString("contactNO"));
                            contentValues.put("IsAdmin", "" + objectData.getString("IsAdmin"));
                            // conversationId, groupName and groupImageUrl are read from the
                            // enclosing data object and are the same for every member row, so if
                            // data lacks one of them, every member fails.
                            contentValues.put("conversationId", "" + data.getString("conversationId"));
                            contentValues.put("cId", "" + objectData.getString("cId"));
                            contentValues.put("groupName", "" + data.getString("groupName"));
                            contentValues.put("groupImageUrl", "" + data.getString("groupImageUrl"));

                            Uri newUri1 = InfoContract.InfoEntry.CONTENT_URI;
                            // Looks up the existing member row by contact number within this
                            // conversation to choose between insert and update.
                            Cursor cursor = mContext.getContentResolver().query(newUri1,
                                    null,
                                    "contactNO=? AND conversationId=?",
                                    new String[]{String.valueOf(contentValues.getAsString("contactNO")),
                                            String.valueOf(contentValues.getAsString("conversationId"))},
                                    null,
                                    null);
                            // A null cursor, a count of -1 and a count of 0 are all treated as "no
                            // row yet".
                            if (cursor == null || cursor.getCount() == -1 || cursor.getCount() == 0) {

                                mContext.getContentResolver().insert(
                                        InfoContract.InfoEntry.CONTENT_URI, contentValues);
                            } else {
                                // The update uses the same two-column selection as the lookup, so
                                // it rewrites only this member's row.
                                mContext.getContentResolver().update(
                                        newUri1,
                                        contentValues,
                                        "contactNO=? AND conversationId=?",
                                        new String[]{String.valueOf(contentValues.getAsString("contactNO")),
                                                String.valueOf(contentValues.getAsString("conversationId"))}

                                );
                            }
                            // The cursor is closed only after the write, once the lookup result is
                            // no longer needed.
                            if (cursor != null) cursor.close();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }

                // Acknowledge the received group list to the server
                try {
                    // Builds the group acknowledgement with the fixed type 21 and subtype 119.
                    // userdetailsId is echoed back only when the payload carried one, and source
                    // is the logged-in user's number.
                    DeliveryResponseGroup response_ack = new DeliveryResponseGroup();
                    response_ack.setType(21);
                    response_ack.setSubtype(119);
                    if ((data.has("userdetailsId"))) {
                        response_ack.setUserdetailsId(data.getString("userdetailsId"));
                    }
                    response_ack.setSource(LoginInformation.getInstance().CONTACTNUMBER);
                    // JsonEngine serialises the acknowledgement under the delivery request type,
                    // and the result is then wrapped as the value of a "delivery" key: an encoded
                    // {...} becomes {"delivery":{...}}.
                    String encodedString = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_DELIVERY_RESPONSIVE, "", "", "", response_ack);
                    encodedString = "{\"delivery\":" + encodedString + "}";
                    new MessageSender().Publish(encodedString, SocketRequestType.MESSAGE_TYPE_DELIVERY_RESPONSIVE);


                } catch (Exception e) {

                    // A failed acknowledgement is only printed, and the member rows already
                    // written stay as they are.
                    e.printStackTrace();

                }


            }

            // Deletions are processed after additions and acknowledgement, and independently of
            // them: a payload may carry only deleteList.
            if (data.has("deleteList")) {

                JSONArray deleteList = data.getJSONArray("deleteList");
                if (deleteList != null &&
                        deleteList.length() > 0) {

                    for (int iTemp = 0; iTemp < deleteList.length(); iTemp++) {
                        try {
                            objectData = deleteList.getJSONObject(iTemp);


                            Uri newUri1 = InfoContract.InfoEntry.CONTENT_URI;
                            // Checks that the member row exists before deleting it; the query and
                            // the delete use the same selection.
                            Cursor cursor = mContext.getContentResolver().query(newUri1,
                                    null,
                                    "conversationId = ? AND contactNO = ?",
                                    new String[]{data.getString("conversationId"), objectData.getString("contactNO")},
                                    null,
                                    null);
                            // Deletes only when the lookup found at least one row; a null or empty
                            // cursor skips the entry.
                            if (cursor != null && cursor.getCount() != -1 && cursor.getCount() != 0) {


                                mContext.getContentResolver().delete(newUri1,
                                        "conversationId = ? AND contactNO = ?",

                                        new String[]{data.getString("conversationId"), objectData.getString("contactNO")}
                                );
                            }
                            if (cursor != null) cursor.close();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Reached when the response is malformed, when "data" is missing, or when either list
            // key is not an array.
            e.printStackTrace();

        }
    }

    /**
     * Stores one person-to-person message from data.message, with extra media, thread and
     * video-profile keys beyond the contact variant. For isSent "0" it upserts by insert_time and
     * plays a sound only on the first insert. For any other isSent it marks the row SEND "true",
     * updates it, and for subtype 100 opens ChatDetailsActivity. Both paths then refresh the
     * thread row and publish a delivery acknowledgement with subtype 120.
     */
    public void saveP2PConversationDataInTable(Context mContext, String response) {

        JSONObject jresp = null;
        JSONObject objectData = null;
        try {
            jresp = new JSONObject(response);

            JSONObject data = jresp.getJSONObject("data");
            if (data.has("message")) {
                try {
                    objectData = data.getJSONObject("message");
                    ContentValues contentValues = new ContentValues();

                    if (objectData.has("USER_ID")) {
                        contentValues.put("USER_ID", "" + objectData.getString("USER_ID"));


                    }

                    if (objectData.has("PARENTID")) {
                        contentValues.put("PARENTID", "" + objectData.getString("PARENTID"));


                    }

                    if (objectData.has("CONVERSATION_ID")) {
                        contentValues.put("CONVERSATION_ID", "" + objectData.getString("CONVERSATION_ID"));


                    }

                    if (objectData.has("HAS_BEEN_VIEWED")) {
                        contentValues.put(MessageTable.HAS_BEEN_VIEWED, "" + objectData.getString("HAS_BEEN_VIEWED"));


                    }

                    if (objectData.has("HAS_BEEN_VIEWED_BY_SIP")) {
                        contentValues.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, "" + objectData.getString("HAS_BEEN_VIEWED_BY_SIP"));


                    }

                    if (objectData.has("MESSAGE_ID")) {
                        contentValues.put(MessageTable.MESSAGE_ID, "" + objectData.getString("MESSAGE_ID"));


                    }

                    if (objectData.has("MFU_ID")) {
                        contentValues.put(MessageTable.MFU_ID, "" + objectData.getString("MFU_ID"));


                    }

                    if (objectData.has("USMId")) {
                        contentValues.put(MessageTable.USMId, "" + objectData.getString("USMId"));
                    }
                    if (objectData.has("contentType")) {
                        contentValues.put("contentType", "" + objectData.getString("contentType"));
                    }
                    if (objectData.has("refMsgId")) {
                        contentValues.put("refMsgId", "" + objectData.getString("refMsgId"));


                    }

                    if (objectData.has("msgText")) {
                        contentValues.put("msgText", "" + objectData.getString("msgText"));
                    }

                    if (objectData.has("drmFlags")) {
                        contentValues.put("drmFlags", objectData.getInt("drmFlags"));
                    }
                    if (objectData.has("type")) {
                        contentValues.put("type", objectData.getInt("type"));
                    }
                    if (objectData.has("subtype")) {
                        contentValues.put("subtype", objectData.getInt("subtype"));
                    }

                    if (objectData.has("source")) {
                        contentValues.put("source", "" + objectData.getString("source"));
                    }
                    if (objectData.has("destinations")) {
                        contentValues.put("destinations", "" + objectData.getString("destinations"));
                    }


                    if (objectData.has("clientMsgId")) {
                        contentValues.put("clientMsgId", "" + objectData.getString("clientMsgId"));


                    }

                    if (objectData.has("isSent")) {
                        contentValues.put("isSent", "" + objectData.getString("isSent"));


                    }

                    if (objectData.has("date_time")) {
                        contentValues.put("date_time", "" + objectData.getString("date_time"));


                    }

                    if (objectData.has("insert_time")) {
                        contentValues.put("insert_time", "" + objectData.getString("insert_time"));


                    }

                    if (objectData.has("sort_time")) {
                        contentValues.put("sort_time", objectData.getInt("sort_time"));
                    }

                    if (objectData.has("DIRECTION")) {
                        contentValues.put("DIRECTION", objectData.getString("DIRECTION"));
                    }


                    if (objectData.has("sending_state")) {
                        contentValues.put("sending_state", objectData.getInt("sending_state"));
                    }
                    if (objectData.has("more")) {
                        contentValues.put("more", "" + objectData.getString("more"));


                    }

                    if (objectData.has("audio_type")) {
                        contentValues.put("audio_type", "" + objectData.getString("audio_type"));


                    }

                    if (objectData.has("video_type")) {
                        contentValues.put("video_type", "" + objectData.getString("video_type"));


                    }

                    if (objectData.has("picture_type")) {
                        contentValues.put("picture_type", "" + objectData.getString("picture_type"));


                    }

                    if (objectData.has("duration")) {
                        contentValues.put("duration", objectData.getInt("duration"));


                    }

                    if (objectData.has("audio_size")) {
                        contentValues.put("audio_size", objectData.getInt("audio_size"));


                    }

                    if (objectData.has("messageCategory")) {
                        contentValues.put("messageCategory", objectData.getInt("messageCategory"));


                    }
                    if (objectData.has("responseTime")) {
                        contentValues.put("responseTime", "" + objectData.getString("responseTime"));


                    }
                    if (objectData.has("autoPlay")) {
                        contentValues.put("autoPlay", "" + objectData.getString("autoPlay"));


                    }
                    if (objectData.has("lisening")) {
                        contentValues.put("lisening", "" + objectData.getString("lisening"));


                    }

                    if (objectData.has("profileUrl")) {
                        contentValues.put("profileUrl", "" + objectData.getString("profileUrl"));


                    }

                    if (objectData.has("contactName")) {
                        contentValues.put("contactName", "" + objectData.getString("contactName"));


                    }
                    if (objectData.has("contactNumber")) {
                        contentValues.put("contactNumber", "" + objectData.getString("contactNumber"));


                    }


                    if (objectData.has("latitude")) {
                        contentValues.put("latitude", "" + objectData.getString("latitude"));


                    }


                    if (objectData.has("lognitude")) {
                        contentValues.put("lognitude", "" + objectData.getString("lognitude"));


                    }
                    if (objectData.has("address")) {
                        contentValues.put("address", "" + objectData.getString("address"));


                    }

                    if (objectData.has("imageUrl")) {
                        contentValues.put("imageUrl", "" + objectData.getString("imageUrl"));

                    }

                    if (objectData.has("audioUrl")) {
                        contentValues.put("audioUrl", "" + objectData.getString("audioUrl"));

                    }

                    if (objectData.has("videoUrl")) {
                        contentValues.put("videoUrl", "" + objectData.getString("videoUrl"));

                    }

                    // From here on the keys copied are the ones the contact variant does not copy.
                    if (objectData.has("pdfUrl")) {
                        contentValues.put("pdfUrl", "" + objectData.getString("pdfUrl"));

                    }
                    if (objectData.has("apkUrl")) {
                        contentValues.put("apkUrl", "" + objectData.getString("apkUrl"));

                    }
                    if (objectData.has("ISSENTMEDIAURL")) {
                        contentValues.put("ISSENTMEDIAURL", "" + objectData.getString("ISSENTMEDIAURL"));

                    }


                    if (objectData.has("thread_name")) {
                        contentValues.put("thread_name", "" + objectData.getString("thread_name"));

                    }

                    if (objectData.has("thread_profile")) {
                        contentValues.put("thread_profile", "" + objectData.getString("thread_profile"));

                    }

                    if (objectData.has("display_name")) {
                        contentValues.put("display_name", "" + objectData.getString("display_name"));

                    }

                    if (objectData.has("contentThumbUrl")) {
                        contentValues.put("contentThumbUrl", "" + objectData.getString("contentThumbUrl"));

                    }

                    if (objectData.has("status")) {
                        contentValues.put("status", "" + objectData.getString("status"));

                    }

                    if (objectData.has("contactInfo")) {
                        contentValues.put("contactInfo", "" + objectData.getString("contactInfo"));

                    }

                    if (objectData.has("videoProfileUrl")) {
                        contentValues.put("videoProfileUrl", "" + objectData.getString("videoProfileUrl"));

                    }

                    if (objectData.has("videoProfileThumbUrl")) {
                        contentValues.put("videoProfileThumbUrl", "" + objectData.getString("videoProfileThumbUrl"));

                    }


                    // isSent "0", in any letter case, means the message should exist as a row: it
                    // is inserted if new, otherwise refreshed. Any other value, or a missing
                    // isSent, is treated as an update to a row that already exists.
                    if (contentValues.getAsString("isSent") != null && contentValues.getAsString("isSent").equalsIgnoreCase("0")) {
                        // Looks up by insert_time before inserting, so a second delivery of the
                        // same message updates the row instead of adding a copy.
                        Cursor cursor = mContext.getContentResolver().query(ConversationContract.ConversationEntry.CONTENT_URI,
                                null,
                                "insert_time = ?",
                                new String[]{contentValues.getAsString("insert_time")},
                                null,
                                null);
                        if (cursor == null || cursor.getCount() == -1 || cursor.getCount() == 0) {
                            // Only this path inserts, and only a brand-new row triggers the sound.
                            mContext.getContentResolver().insert(
                                    ConversationContract.ConversationEntry.CONTENT_URI, contentValues);
                            // Because playAudio sits after the insert and inside the no-row
                            // branch, a redelivered message is refreshed silently.
                            playAudio();
                        } else {
                            mContext.getContentResolver().update(
                                    ConversationContract.ConversationEntry.CONTENT_URI,
                                    contentValues,
                                    "insert_time=?",
                                    new String[]{String.valueOf(contentValues.getAsString("insert_time"))}

                            );

                        }
                        // Closes the lookup cursor on both branches once the write is done.
                        if (cursor != null) cursor.close();

                    } else {

                        // SEND is added to contentValues only, not to objectData.
                        // saveConversationsThread tests objectData for SEND, so this flag reaches
                        // the conversation row but not the thread row.
                        contentValues.put("SEND", "true");

                        // The update matches by insert_time; when no row matches, nothing is
                        // written, because this branch never inserts.
                        mContext.getContentResolver().update(
                                ConversationContract.ConversationEntry.CONTENT_URI,
                                contentValues,
                                "insert_time=?",
                                new String[]{String.valueOf(contentValues.getAsString("insert_time"))}

                        );

                        // subtype must be present here. getAsInteger returns null when it is
                        // missing, and unboxing that null for the comparison throws; the inner
                        // catch then skips the thread update and the acknowledgement.
                        if (contentValues.getAsInteger("subtype") != -1) {
                            // Subtype 100 opens the chat screen for this conversation, filled from
                            // the values just stored.
                            if (contentValues.getAsInteger("subtype") == 100) {

                                // Some extras are renamed for the screen: contactName is passed as
                                // firstName, destinations as phonenumber, CONVERSATION_ID as
                                // conversationId, and subtype as subType.
                                Intent view_intent = new Intent(mContext, ChatDetailsActivity.class);
                                view_intent.putExtra("thread_name", contentValues.getAsString("thread_name"));
                                view_intent.putExtra("thread_profile", contentValues.getAsString("thread_profile"));
                                view_intent.putExtra("firstName", contentValues.getAsString("contactName"));
                                view_intent.putExtra("profileUrl", contentValues.getAsString("profileUrl"));
                                view_intent.putExtra("source", contentValues.getAsString("source"));
                                view_intent.putExtra("conversationId", contentValues.getAsString("CONVERSATION_ID"));
                                view_intent.putExtra("type", contentValues.getAsInteger("type"));
                                view_intent.putExtra("subType", contentValues.getAsInteger("subtype"));
                                view_intent.putExtra("phonenumber", contentValues.getAsString("destinations"));
                                view_intent.putExtra("contactInfo", contentValues.getAsString("contactInfo"));
                                view_intent.putExtra("videoProfileThumbUrl", contentValues.getAsString("videoProfileThumbUrl"));
                                view_intent.putExtra("videoProfileUrl", contentValues.getAsString("videoProfileUrl"));
                                // Starting an activity from a Context that is not an Activity
                                // requires FLAG_ACTIVITY_NEW_TASK, and this method may be given
                                // any Context.
                                view_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(view_intent);
                            }

                        }
                    }

                    // Runs on both isSent branches, after the conversation row and any screen
                    // launch.
                    saveConversationsThread(objectData, contentValues, mContext);


                    // Acknowledge the delivered message to the server
                    try {

                        // The acknowledgement carries the fixed type 21 and subtype 120 and echoes
                        // back the conversation, message and MFU_ID values just stored. An id
                        // missing from the payload goes out as null.
                        DeliveryResponse response_ack = new DeliveryResponse();
                        response_ack.setType(21);
                        response_ack.setSubtype(120);
                        response_ack.setConversationId(contentValues.getAsString("CONVERSATION_ID"));
                        response_ack.setMessageId((contentValues.getAsString(MessageTable.MESSAGE_ID)));

                        response_ack.setMfuId(contentValues.getAsString(MessageTable.MFU_ID));


                        response_ack.setSource(LoginInformation.getInstance().CONTACTNUMBER);

                        String encodedString = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_DELIVERY_RESPONSIVE, "", "", "", response_ack);

                        // Wraps the encoded acknowledgement as the value of a "delivery" key, in
                        // the same way as the group acknowledgement.
                        encodedString = "{\"delivery\":" + encodedString + "}";
                        new MessageSender().Publish(encodedString, SocketRequestType.MESSAGE_TYPE_DELIVERY_RESPONSIVE);


                    } catch (Exception e) {

                        // A failed acknowledgement does not undo the conversation or thread writes
                        // above it.
                        e.printStackTrace();

                    }

                } catch (Exception e) {

                    // Catches failures in field parsing, in the writes and in the subtype check;
                    // work already done before the failure stays.
                    e.printStackTrace();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks the shared AudioPlayer to play "sent.mp3". Within this class it is called only after
     * the first insert of a P2P message with isSent "0", and any playback exception is printed
     * rather than passed to the save that triggered it.
     */
    public void playAudio() {

        try {


            AudioPlayer.getInstance().start("sent.mp3");


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Saves each entry of data.contact as a buddy row keyed by conversationId. The contact value
     * is stored as both USER_ID and phonenumber, fixed defaults fill the last name, gender, city
     * and changedOn, and isBuddySelected is reset to "false". An existing row keeps its
     * hidewshofconversation flag and, when that flag is "true", its stored password.
     */
    public void savecontactDataInTable(Context mContext, String response) {

        JSONObject jresp = null;
        JSONObject objectData = null;
        try {
            jresp = new JSONObject(response);

            JSONObject data = jresp.getJSONObject("data");
            if (data.has("contact")) {


                // getJSONArray throws if "contact" is not an array, and the outer catch then
                // stores nothing. An empty array simply runs the loop zero times.
                JSONArray contacts = data.getJSONArray("contact");

                for (int iTemp = 0; iTemp < contacts.length(); iTemp++) {
                    try {
                        objectData = contacts.getJSONObject(iTemp);

                        ContentValues contentValues = new ContentValues();

                        // Every getString here is unconditional, so an entry missing any of these
                        // keys is skipped by the per-entry catch.
                        contentValues.put("USER_ID", "" + objectData.getString("contact"));
                        contentValues.put("phonenumber", "" + objectData.getString("contact"));
                        contentValues.put("status", "" + objectData.getString("status"));
                        contentValues.put(BuddyListTable.FIRSTNAME, "" + objectData.getString("name"));
                        contentValues.put(BuddyListTable.LASTNAME, "");
                        contentValues.put(BuddyListTable.GENDER, "1");
                        contentValues.put(BuddyListTable.CITY, "");
                        contentValues.put("changedOn", 1);
                        contentValues.put("conversationId", "" + objectData.getString("conversationId"));
                        // The JSON key is read as "countyCode", spelled that way, and stored under
                        // COUNTRYCODE.
                        contentValues.put(BuddyListTable.COUNTRYCODE, "" + objectData.getString("countyCode"));
                        contentValues.put("videoProfileUrl", "" + objectData.getString("videoProfileUrl"));
                        contentValues.put("videoProfileThumbUrl", "" + objectData.getString("videoProfileThumbUrl"));
                        contentValues.put(BuddyListTable.PROFILEURL, objectData.getString("imgPath"));

                        contentValues.put("isBuddySelected", "false");


                        // Looks up the buddy by conversationId to decide between insert and
                        // update, and to read the stored hidewshofconversation and password.
                        Cursor cursor = mContext.getContentResolver().query(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                                null,
                                "conversationId = ?",
                                new String[]{contentValues.getAsString("conversationId")},
                                null,
                                null);
                        // A new buddy starts with hidewshofconversation "false" and an empty
                        // password.
                        if (cursor == null || cursor.getCount() == -1 || cursor.getCount() == 0) {

                            contentValues.put("hidewshofconversation", "false");
                            contentValues.put("password", "");

                            mContext.getContentResolver().insert(
                                    BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, contentValues);


                        } else {


                            // Moves to the first matching row. If several rows share the
                            // conversationId, only the first is read, but the update below
                            // rewrites all of them.
                            cursor.moveToNext();


                            // Keeps the stored hidewshofconversation state. "false" writes an
                            // empty password, while "true" copies the stored password back so that
                            // the update does not clear it. A null flag, or any other value,
                            // matches neither branch, and then no update is made for this contact.
                            if (cursor.getString(cursor.getColumnIndex("hidewshofconversation")) != null && cursor.getString(cursor.getColumnIndex("hidewshofconversation")).equalsIgnoreCase("false")) {

                                contentValues.put("hidewshofconversation", "false");
                                contentValues.put("password", "");


                                mContext.getContentResolver().update(
                                        BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                                        contentValues,
                                        "conversationId=?",
                                        new String[]{String.valueOf(contentValues.getAsString("conversationId"))}

                                );

                            } else if (cursor.getString(cursor.getColumnIndex("hidewshofconversation")) != null && cursor.getString(cursor.getColumnIndex("hidewshofconversation")).equalsIgnoreCase("true")) {

                                contentValues.put("hidewshofconversation", "true");
                                contentValues.put("password", "" + cursor.getString(cursor.getColumnIndex("password")));


                                mContext.getContentResolver().update(
                                        BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                                        contentValues,
                                        "conversationId=?",
                                        new String[]{String.valueOf(contentValues.getAsString("conversationId"))}

                                );

                            }

                        }
                        // Runs after either branch, so the cursor is closed whether the contact
                        // was inserted or updated.
                        if (cursor != null) cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        } catch (Exception e) {
            // Reached when the response is malformed or lacks "data".
            e.printStackTrace();

        }
    }


    /**
     * Maintains the thread-list row for a conversation from a message's JSON: one row per
     * CONVERSATION_ID, holding the latest preview text, sender, type and profile data. It inserts
     * a new thread with an unread count of 1 or updates the existing one, keeping its hidden state
     * and password, and adds one to the unread count for a new message from another number.
     * Subtype 103 also copies thread_name into the groupName of every info row in that
     * conversation.
     */
    public void saveConversationsThread(JSONObject objectData, ContentValues contentValues, Context mContext) {

        try {

            ContentValues cv = new ContentValues();


            if (objectData.has("USER_ID")) {
                cv.put("USER_ID", objectData.getString("USER_ID"));
            }


            if (objectData.has("CONVERSATION_ID")) {
                cv.put("CONVERSATION_ID", "" + objectData.getString("CONVERSATION_ID"));
            }

            if (objectData.has("MESSAGE_ID")) {
                cv.put("MESSAGE_ID", "" + objectData.getString("MESSAGE_ID"));
            }

            // Media messages show a fixed label in the thread list instead of the text
            if (objectData.has("subtype") && objectData.getInt("subtype") == 2) {
                // For example, subtype 6 stores "Photo". Subtype 1, or no subtype, falls through
                // to msgText. With no msgText either, MSG_TXT is left out, and an update then
                // keeps the previous preview.
                cv.put("MSG_TXT", "Contact");
            } else if (objectData.has("subtype") && objectData.getInt("subtype") == 3) {
                cv.put("MSG_TXT", "Location");
            } else if (objectData.has("subtype") && objectData.getInt("subtype") == 4) {
                cv.put("MSG_TXT", "Audio");
            } else if (objectData.has("subtype") && objectData.getInt("subtype") == 5) {
                cv.put("MSG_TXT", "Video");
            } else if (objectData.has("subtype") && objectData.getInt("subtype") == 6) {
                cv.put("MSG_TXT", "Photo");
            } else if (objectData.has("subtype") && objectData.getInt("subtype") == 7) {
                cv.put("MSG_TXT", "Docs");
            } else if (objectData.has("subtype") && objectData.getInt("subtype") == 8) {
                cv.put("MSG_TXT", "Apk");
            } else if (objectData.has("msgText")) {
                cv.put("MSG_TXT", "" + objectData.getString("msgText"));
            }

            if (objectData.has("contentType")) {
                // Thread columns use their own names: contentType becomes MESSAGE_TYPE, profileUrl
                // becomes USER_URI, insert_time becomes INSERT_TIME, contactName becomes USER_NAME
                // and destinations becomes DSTINATION.
                cv.put("MESSAGE_TYPE", "" + objectData.getString("contentType"));
            }

            if (objectData.has("profileUrl")) {
                cv.put("USER_URI", "" + objectData.getString("profileUrl"));
            }
            if (objectData.has("insert_time")) {
                cv.put("INSERT_TIME", "" + objectData.getString("insert_time"));


            }
            if (objectData.has("contactName")) {
                cv.put("USER_NAME", "" + objectData.getString("contactName"));
            }

            if (objectData.has("destinations")) {
                cv.put("DSTINATION", "" + objectData.getString("destinations"));


            }
            if (objectData.has("source")) {
                cv.put("SOURCE", "" + objectData.getString("source"));
                // Logs the stored source at debug level with the tag "Conversation==2==".
                Log.d("Conversation==2==", "save source" + objectData.getString("source"));


            }
            if (objectData.has("type")) {
                // type and subtype are stored as strings here, unlike the integer columns of the
                // conversation table.
                cv.put("type", "" + objectData.getInt("type"));


            }
            if (objectData.has("subtype")) {
                cv.put("subtype", "" + objectData.getInt("subtype"));


            }
            if (objectData.has("thread_name")) {
                cv.put("thread_name", "" + objectData.getString("thread_name"));
            }

            if (objectData.has("thread_profile")) {
                cv.put("thread_profile", "" + objectData.getString("thread_profile"));


            }


            if (objectData.has("status")) {
                cv.put("status", "" + objectData.getString("status"));
            }

            if (objectData.has("contactInfo")) {
                cv.put("contactInfo", "" + objectData.getString("contactInfo"));
            }
            if (objectData.has("videoProfileUrl")) {
                cv.put("videoProfileUrl", "" + objectData.getString("videoProfileUrl"));


            }

            if (objectData.has("videoProfileThumbUrl")) {
                cv.put("videoProfileThumbUrl", "" + objectData.getString("videoProfileThumbUrl"));


            }


            // isSelect is reset to "false" on every write, so a new message clears any selection
            // state on its thread row.
            cv.put("isSelect", "false");

            // Looks up the thread by CONVERSATION_ID. When the JSON had no CONVERSATION_ID, the
            // selection argument is null.
            Cursor cursor = mContext.getContentResolver().query(ThreadContract.ThreadEntry.CONTENT_URI,
                    null,
                    "CONVERSATION_ID = ?",
                    new String[]{cv.getAsString("CONVERSATION_ID")},
                    null,
                    null);
            if (cursor == null || cursor.getCount() == -1 || cursor.getCount() == 0) {

                // On a new thread, SEND "false" is set only when the JSON has a SEND key and the
                // message came from the logged-in user's own number; otherwise SEND is not
                // written.
                if (objectData.has("SEND") && objectData.has("source") && objectData.getString("source").equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                    cv.put("SEND", "false");


                }
                cv.put("hide_show_conversation", "false");
                cv.put("password", "");
                // A new thread always starts at one unread message, whoever sent it.
                cv.put("UNREAD_MESSAGE_COUNT", 1);

                mContext.getContentResolver().insert(
                        ThreadContract.ThreadEntry.CONTENT_URI, cv);

            } else {

                // On an existing thread, any SEND key in the JSON sets SEND "true", whatever its
                // value and whoever the sender.
                if (objectData.has("SEND")) {


                    cv.put("SEND", "true");
                }
                // Positions on the first matching row so that its hidden state, password,
                // MESSAGE_ID and unread count can be read.
                cursor.moveToNext();


                // Carries over the hidden state exactly as the buddy table does. "true" keeps the
                // stored password, "false" writes it empty, and any other value leaves both
                // columns unchanged.
                if (cursor.getString(cursor.getColumnIndex("hide_show_conversation")) != null && cursor.getString(cursor.getColumnIndex("hide_show_conversation")).equalsIgnoreCase("false")) {

                    cv.put("hide_show_conversation", "false");
                    cv.put("password", "");


                } else if (cursor.getString(cursor.getColumnIndex("hide_show_conversation")) != null && cursor.getString(cursor.getColumnIndex("hide_show_conversation")).equalsIgnoreCase("true")) {

                    cv.put("hide_show_conversation", "true");
                    cv.put("password", "" + cursor.getString(cursor.getColumnIndex("password")));

                }


                // Count as unread only a new message from someone else
                if (objectData.has("source") && !(objectData.getString("source").equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER))) {
                    // Counts a message once: the stored MESSAGE_ID must differ from the incoming
                    // one. With a stored count of 2 and stored id "a", an incoming "b" writes 3,
                    // while a repeated "a" leaves the count out of cv and it stays 2. The JSON
                    // must carry MESSAGE_ID here, because getString throws otherwise and the
                    // thread update is skipped.
                    if (cursor != null && cursor.getString(cursor.getColumnIndex("MESSAGE_ID")) != null && !(cursor.getString(cursor.getColumnIndex("MESSAGE_ID")).equalsIgnoreCase(objectData.getString("MESSAGE_ID")))) {

                        cv.put("UNREAD_MESSAGE_COUNT", cursor.getInt(cursor.getColumnIndex("UNREAD_MESSAGE_COUNT")) + 1);

                    }

                }

                // This update also overwrites the stored MESSAGE_ID with the incoming one, and
                // that value becomes the next comparison base for the unread count.
                mContext.getContentResolver().update(
                        ThreadContract.ThreadEntry.CONTENT_URI,
                        cv,
                        "CONVERSATION_ID=?",

                        new String[]{String.valueOf(cv.getAsString("CONVERSATION_ID"))}

                );
            }
            // Closed before the group rename, which opens its own cursor.
            if (cursor != null) cursor.close();


            // Group renamed: update the group name in the info table
            if (objectData.has("subtype") && objectData.getInt("subtype") == 103) {
                // The new group name is read from thread_name, and getString throws if that key is
                // missing.
                ContentValues cvGroup = new ContentValues();
                cvGroup.put("groupName", "" + objectData.getString("thread_name"));

                // Finds the member rows that belong to this conversation in the info table.
                Cursor cursor1 = mContext.getContentResolver().query(InfoContract.InfoEntry.CONTENT_URI,
                        null,
                        "conversationId=?",
                        new String[]{String.valueOf(cv.getAsString("CONVERSATION_ID"))}, null, null);

                if (cursor1.getCount() != -1 && cursor1.getCount() > 0) {
                    // Every update targets all info rows of this conversation, so after the loop
                    // every member row carries the new groupName.
                    while (cursor1.moveToNext()) {

                        mContext.getContentResolver().update(
                                InfoContract.InfoEntry.CONTENT_URI,
                                cvGroup,
                                "conversationId=?",

                                new String[]{String.valueOf(cv.getAsString("CONVERSATION_ID"))}

                        );

                    }

                }
                cursor1.close();


            }


        } catch (Exception e) {
            // A failure anywhere in the method stops it, and writes that ran before the failure
            // stay.
            e.printStackTrace();

        }
    }


    /**
     * Updates the thread row for a message the user sent, working from an already-built
     * ContentValues instead of JSON. Every column is written unconditionally: a missing string
     * value becomes the text "null" through the "" + concatenation. SEND is always "false", and
     * the unread count is never touched.
     */
    public void saveSelfMessage(ContentValues values, Context mContext) {

        try {

            ContentValues cv = new ContentValues();


            cv.put("USER_ID", values.getAsString("USER_ID"));
            cv.put("CONVERSATION_ID", "" + values.getAsString("CONVERSATION_ID"));

            cv.put("MESSAGE_ID", "" + values.getAsString("MESSAGE_ID"));

            // subtype is required: getAsInteger returns null when it is missing, unboxing throws,
            // and the catch then skips the whole thread write. The labels match those in
            // saveConversationsThread, so subtype 4 gives "Audio" and any unlisted subtype uses
            // msgText.
            if (values.getAsInteger("subtype") == 2) {
                cv.put("MSG_TXT", "Contact");
            } else if (values.getAsInteger("subtype") == 3) {
                cv.put("MSG_TXT", "Location");
            } else if (values.getAsInteger("subtype") == 4) {
                cv.put("MSG_TXT", "Audio");
            } else if (values.getAsInteger("subtype") == 5) {
                cv.put("MSG_TXT", "Video");
            } else if (values.getAsInteger("subtype") == 6) {
                cv.put("MSG_TXT", "Photo");
            } else if (values.getAsInteger("subtype") == 7) {
                cv.put("MSG_TXT", "Docs");
            } else if (values.getAsInteger("subtype") == 8) {
                cv.put("MSG_TXT", "Apk");
            } else {
                cv.put("MSG_TXT", "" + values.getAsString("msgText"));
            }

            cv.put("thread_name", "" + values.getAsString("thread_name"));
            cv.put("thread_profile", "" + values.getAsString("thread_profile"));
            cv.put("MESSAGE_TYPE", "" + values.getAsString("contentType"));
            cv.put("USER_URI", "" + values.getAsString("profileUrl"));
            cv.put("INSERT_TIME", "" + values.getAsString("insert_time"));

            cv.put("USER_NAME", "" + values.getAsString("contactName"));

            cv.put("DSTINATION", "" + values.getAsString("destinations"));

            cv.put("SOURCE", "" + values.getAsString("source"));

            // "" + getAsInteger(...) stores the number as text, for example 5 becomes "5",
            // matching how saveConversationsThread stores type and subtype.
            cv.put("type", "" + values.getAsInteger("type"));

            cv.put("subtype", "" + values.getAsInteger("subtype"));


            cv.put("isSelect", "false");

            cv.put("contactInfo", "" + values.getAsString("contactInfo"));

            cv.put("videoProfileUrl", "" + values.getAsString("videoProfileUrl"));
            cv.put("videoProfileThumbUrl", "" + values.getAsString("videoProfileThumbUrl"));



            // Looks up the thread by CONVERSATION_ID to choose between insert and update.
            Cursor cursor = mContext.getContentResolver().query(ThreadContract.ThreadEntry.CONTENT_URI,
                    null,
                    "CONVERSATION_ID = ?",
                    new String[]{cv.getAsString("CONVERSATION_ID")},
                    null,
                    null);
            if (cursor == null || cursor.getCount() == -1 || cursor.getCount() == 0) {

                // A new thread from the user's own message is inserted without
                // UNREAD_MESSAGE_COUNT, so that column gets whatever default the table provides.
                cv.put("SEND", "false");

                cv.put("hide_show_conversation", "false");
                cv.put("password", "");

                mContext.getContentResolver().insert(
                        ThreadContract.ThreadEntry.CONTENT_URI, cv);
            } else {

                // SEND is "false" on this branch too, and UNREAD_MESSAGE_COUNT is left out, so the
                // existing count is kept.
                cv.put("SEND", "false");
                // Reads the first matching row so that its hidden state and password can be
                // carried over.
                cursor.moveToNext();


                // Same carry-over rule as in saveConversationsThread: "true" keeps the stored
                // password, "false" clears it, and any other value leaves both columns alone.
                if (cursor.getString(cursor.getColumnIndex("hide_show_conversation")) != null && cursor.getString(cursor.getColumnIndex("hide_show_conversation")).equalsIgnoreCase("false")) {

                    cv.put("hide_show_conversation", "false");
                    cv.put("password", "");


                } else if (cursor.getString(cursor.getColumnIndex("hide_show_conversation")) != null && cursor.getString(cursor.getColumnIndex("hide_show_conversation")).equalsIgnoreCase("true")) {

                    cv.put("hide_show_conversation", "true");
                    cv.put("password", "" + cursor.getString(cursor.getColumnIndex("password")));

                }
                // The update rewrites every thread row with this CONVERSATION_ID.
                mContext.getContentResolver().update(
                        ThreadContract.ThreadEntry.CONTENT_URI,
                        cv,
                        "CONVERSATION_ID=?",

                        new String[]{String.valueOf(cv.getAsString("CONVERSATION_ID"))}

                );
            }
            if (cursor != null) cursor.close();


        } catch (Exception e) {
            // Any exception, including a missing subtype, ends the call with only the writes made
            // so far.
            e.printStackTrace();

        }
    }

    /**
     * Saves a contact's presence from data.userStatus into the online status table, with one row
     * per conversationId. The JSON key source is stored as contactNO, status as onlineStatus and
     * lastseen as dateTime. Keys are copied only when present, so an update keeps the stored value
     * of any missing one.
     */
    public void saveOnlineStatusInfoInOnlineStatusTable(Context mContext, String response) {

        JSONObject jresp = null;
        JSONObject objectData = null;
        try {
            jresp = new JSONObject(response);

            JSONObject data = jresp.getJSONObject("data");
            if (data.has("userStatus")) {
                try {
                    objectData = data.getJSONObject("userStatus");
                    ContentValues contentValues = new ContentValues();

                    if (objectData.has("conversationId")) {
                        contentValues.put("conversationId", "" + objectData.getString("conversationId"));


                    }

                    if (objectData.has("source")) {
                        contentValues.put("contactNO", "" + objectData.getString("source"));


                    }

                    if (objectData.has("status")) {
                        contentValues.put("onlineStatus", "" + objectData.getString("status"));


                    }

                    if (objectData.has("lastseen")) {
                        contentValues.put("dateTime", "" + objectData.getString("lastseen"));


                    }


                    // Looks up by conversationId to choose between insert and update. When the
                    // payload had no conversationId, the selection argument is null.
                    Cursor cursor = mContext.getContentResolver().query(OnlineStatusContract.OnlineStatusEntry.CONTENT_URI_ONLINE_STATUS,
                            null,
                            "conversationId = ?",
                            new String[]{contentValues.getAsString("conversationId")},
                            null,
                            null);
                    // A null cursor, a count of -1 and a count of 0 all mean no status row exists
                    // yet, so one is inserted.
                    if (cursor == null || cursor.getCount() == -1 || cursor.getCount() == 0) {

                        mContext.getContentResolver().insert(
                                OnlineStatusContract.OnlineStatusEntry.CONTENT_URI_ONLINE_STATUS, contentValues);

                    } else {

                        // Updates the row for this conversation. Only the presence fields that
                        // arrived are overwritten.
                        mContext.getContentResolver().update(
                                OnlineStatusContract.OnlineStatusEntry.CONTENT_URI_ONLINE_STATUS,
                                contentValues,
                                "conversationId=?",
                                new String[]{String.valueOf(contentValues.getAsString("conversationId"))}

                        );


                    }

                    cursor.close();


                } catch (Exception e) {

                    // Catches failures in field parsing, in the lookup and in the write; no status
                    // is stored for this payload.
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Reached when the response is malformed or lacks "data".
            e.printStackTrace();

        }
    }


}
