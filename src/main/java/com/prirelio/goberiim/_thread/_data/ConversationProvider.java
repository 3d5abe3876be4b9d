/*
 * Routes content URIs under one authority to five SQLite tables: Conversation, BUDDYFRIEND,
 * CONVERSATION_LIST, infotable and onlineStatusTable. Each table is reachable as a directory or as
 * a single row by numeric id. A static UriMatcher turns each URI into one of ten codes, and query,
 * getType, insert, delete and update switch on that code to pick the table and, for the id forms,
 * add a row filter. Every call opens the database through AppController's shared databaseHelper.
 * Writes call notifyChange, and query registers its cursor on the requested URI, so earlier
 * cursors learn of changes. The directory inserts for buddy, info and online status first check
 * for an existing matching row and skip the insert if one is found.
 */
package com.prirelio.goberiim._thread._data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._messagingDatabase.DatabaseHelper;

public class ConversationProvider extends ContentProvider {


    public DatabaseHelper databaseHelper;

    // Codes for the UriMatcher //////
    private static final int CONVERSATION = 0;
    /**
     * Each even code is a directory URI, and the odd code after it is the single-row form of the
     * same table.
     */
    private static final int CONVERSATION_ID = 1;
    private static final int BUDDY = 2;
    private static final int BUDDY_ID = 3;
    private static final int THREAD = 4;
    private static final int THREAD_ID = 5;
    private static final int INFO = 6;
    private static final int INFO_ID = 7;
    private static final int ONLINE = 8;
    private static final int ONLINE_ID = 9;


    /**
     * Built once when the class loads and only read afterwards. match returns UriMatcher.NO_MATCH
     * for any unregistered URI, and that value falls through to each switch's default.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Set on the thread while update retries a failed call, so the retry itself is not retried.
     */
    private static final ThreadLocal<Boolean> retrying = new ThreadLocal<>();

    //build a UriMatcher by hand
    private static UriMatcher buildUriMatcher()
    {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every path is registered under ConversationContract's authority, so each contract's
        // CONTENT_AUTHORITY must equal it or that contract's URIs will not match.
        final String ContentAuthority = ConversationContract.CONTENT_AUTHORITY;


        matcher.addURI(ContentAuthority, ConversationContract.PATH_CONVERSATION, CONVERSATION);
        matcher.addURI(ContentAuthority, ConversationContract.PATH_CONVERSATION+ "/#", CONVERSATION_ID);   //here # matches a numeric id



        matcher.addURI(ContentAuthority, BuddyContract.PATH_BUDDY, BUDDY);
        matcher.addURI(ContentAuthority, BuddyContract.PATH_BUDDY+ "/#", BUDDY_ID);  //here # matches a numeric id

        matcher.addURI(ContentAuthority, ThreadContract.PATH_THREAD, THREAD);
        matcher.addURI(ContentAuthority, ThreadContract.PATH_THREAD+ "/#", THREAD_ID);   //here # matches a numeric id

        matcher.addURI(ContentAuthority, InfoContract.PATH_INFO, INFO);
        matcher.addURI(ContentAuthority, InfoContract.PATH_INFO+ "/#", INFO_ID);  //here # matches a numeric id


        matcher.addURI(ContentAuthority, OnlineStatusContract.PATH_ONLINE_STATUS, ONLINE);
        matcher.addURI(ContentAuthority, OnlineStatusContract.PATH_ONLINE_STATUS+ "/#", ONLINE_ID);   //here # matches a numeric id

        return matcher;
    }


    /**
     * Opens nothing here. Each operation fetches the database lazily from AppController, so
     * creating the provider costs nothing.
     */
    @Override
    public boolean onCreate() {


          return true;
    }


    @Override
    public @Nullable Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {



        // This is a precondition: AppController.getInstance() must return an instance whose
        // databaseHelper is set before any query reaches the provider.
        SQLiteDatabase db = AppController.getInstance().databaseHelper.getReadableDatabase();
        Cursor retCursor;

        switch (sUriMatcher.match(uri))
        {
            case CONVERSATION:
            {
                // The directory form passes the caller's selection, arguments and sort order
                // through unchanged, with no grouping or having clause.
                retCursor = db.query("Conversation",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case CONVERSATION_ID:
            {

                // parseId reads the last segment as a long, so .../CONVERSATION/42 binds "42". The
                // id forms here ignore the caller's selection and selectionArgs entirely, unlike
                // delete and update, which AND them with the id.
                long _id = ContentUris.parseId(uri);

                retCursor =  db.query("Conversation",
                        projection,
                        "_id = ?", // where string
                        new String[]{String.valueOf(_id)}, // selectionArgs
                        null,
                        null,
                        sortOrder);
                break;
            }
            case BUDDY:
            {
                retCursor = db.query("BUDDYFRIEND",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case BUDDY_ID:
            {

                long _id = ContentUris.parseId(uri);

                retCursor =  db.query("BUDDYFRIEND",
                        projection,
                        "_id = ?", // where string
                        new String[]{String.valueOf(_id)}, // selectionArgs
                        null,
                        null,
                        sortOrder);
                break;
            }
            case THREAD:
            {
                // The THREAD path is stored in the CONVERSATION_LIST table, not in a table named
                // after the path.
                retCursor = db.query("CONVERSATION_LIST",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case THREAD_ID:
            {

                long _id = ContentUris.parseId(uri);

                retCursor =  db.query("CONVERSATION_LIST",
                        projection,
                        "_id = ?", // where string
                        new String[]{String.valueOf(_id)}, // selectionArgs
                        null,
                        null,
                        sortOrder);
                break;
            }
            case INFO:
            {
                // The INFO path maps to the infotable table.
                retCursor = db.query("infotable",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case INFO_ID:
            {

                long _id = ContentUris.parseId(uri);

                retCursor =  db.query("infotable",
                        projection,
                        "_id = ?", // where string
                        new String[]{String.valueOf(_id)}, // selectionArgs
                        null,
                        null,
                        sortOrder);
                break;
            }


            case ONLINE:
            {
                retCursor = db.query("onlineStatusTable",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case ONLINE_ID:
            {

                long _id = ContentUris.parseId(uri);

                // Online status rows are filtered on a column named id rather than _id. delete and
                // update use the same column for ONLINE_ID.
                retCursor =  db.query("onlineStatusTable",
                        projection,
                        "id = ?", // where string
                        new String[]{String.valueOf(_id)}, // selectionArgs
                        null,
                        null,
                        sortOrder);
                break;
            }

            default:
                // Unknown URIs throw UnsupportedOperationException here and in getType, while
                // insert, delete and update throw IllegalArgumentException instead.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }



        assert getContext() != null;
        retCursor.setNotificationUri(getContext().getContentResolver() ,uri); // to get notify on a change after the query has been made
        return retCursor;
    }


    @Override
    public @Nullable String getType(@NonNull Uri uri) { // called when we use a specific uri to check the type of that data


        final int match = sUriMatcher.match(uri);

        switch (match)
        {

            case CONVERSATION:
                return ConversationContract.ConversationEntry.CONTENT_TYPE;
            case CONVERSATION_ID:
                return ConversationContract.ConversationEntry.CONTENT_ITEM_TYPE;
            case BUDDY:
                return BuddyContract.BuddyEntry.CONTENT_TYPE_BUDDY;
            case BUDDY_ID:
                return BuddyContract.BuddyEntry.CONTENT_ITEM_TYPE_BUDDY;
            case THREAD:
                return ThreadContract.ThreadEntry.CONTENT_TYPE_THREAD;
            case THREAD_ID:
                return ThreadContract.ThreadEntry.CONTENT_ITEM_TYPE_THREAD;
            case ONLINE:
                return OnlineStatusContract.OnlineStatusEntry.CONTENT_TYPE_ONLINE;
            case ONLINE_ID:
                return OnlineStatusContract.OnlineStatusEntry.CONTENT_TYPE_ONLINE;
            case INFO:
                return InfoContract.InfoEntry.CONTENT_TYPE_INFO;
            case INFO_ID:
                return InfoContract.InfoEntry.CONTENT_ITEM_TYPE_INFO;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

    }

    @Override
    public @Nullable Uri insert(@NonNull Uri uri, ContentValues values) {


        // All insert branches share this writable handle. The database is not closed afterwards,
        // so the helper keeps the connection for the next call.
        SQLiteDatabase sqlDB = AppController.getInstance().databaseHelper.getWritableDatabase();
        // _id starts at 0, so a branch that skips its insert because a row already exists returns
        // a URI ending in /0.
        long _id =0;
        Uri returnUri;



        switch (sUriMatcher.match(uri))
        {

            case CONVERSATION:
            {
               // SQLiteDatabase.insert returns -1 on failure instead of throwing. The returned URI
               // then ends in /-1, and notifyChange still runs.
               _id = sqlDB.insert("Conversation",null  , values);
                getContext().getContentResolver().notifyChange(uri, null);
                  // The returned URI is relative, for example CONVERSATION/12, with no content
                  // scheme or authority. ContentUris.parseId on it still yields 12 because it
                  // reads the last segment.
                  returnUri = Uri.parse(ConversationContract.PATH_CONVERSATION + "/" + _id);
                break;
            }

            // The id in the request URI is not used. The new row's id comes from values or from
            // SQLite.
            case CONVERSATION_ID:
            {

                _id = sqlDB.insert("Conversation", null , values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = Uri.parse(ConversationContract.PATH_CONVERSATION + "/" + _id);
                break;
            }
            case BUDDY:
            {

                // Duplicates are detected by phonenumber alone. The lookup goes through the
                // ContentResolver with the BUDDY directory URI rather than directly against sqlDB.
                Uri contentUri = BuddyContract.BuddyEntry.CONTENT_URI_BUDDY;
                String selection ="phonenumber = ?";

                // A missing phonenumber leaves a null bind argument, which Android's SQLite
                // binding rejects with IllegalArgumentException.
                String phoneNumber = values.getAsString("phonenumber");
                String[] selectionArgs = {phoneNumber};
                Cursor phoneCursor = getContext().getContentResolver().query(contentUri, null, selection, selectionArgs, null, null);

                // phonenumber is not present in the database!
                if (phoneCursor == null || phoneCursor.getCount() == -1 || phoneCursor.getCount() == 0)
                {
                     // This is reached only when no row with this phonenumber was found. With
                     // CONFLICT_REPLACE, a clash on any unique constraint deletes the old row and
                     // writes this one.
                     _id = sqlDB.insertWithOnConflict("BUDDYFRIEND", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    // The directory URI is notified only when a row was actually written.
                    getContext().getContentResolver().notifyChange(contentUri, null);
                }
                // The cursor is closed on both paths, whether or not an insert happened.
                if (phoneCursor != null) phoneCursor.close();
                // When the phone number already existed, this returns BUDDYFRIEND/0 and not the
                // existing row's id.
                returnUri = Uri.parse(BuddyContract.PATH_BUDDY + "/" + _id);
                break;
            }
            case BUDDY_ID:
            {
                // Unlike the BUDDY branch, this inserts without any duplicate check.
                _id = sqlDB.insert("BUDDYFRIEND", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = Uri.parse(BuddyContract.PATH_BUDDY + "/" + _id);
                break;
            }

            case THREAD:
            {
                // Plain insert into CONVERSATION_LIST with no duplicate check, and the same for
                // THREAD_ID below.
                _id = sqlDB.insert("CONVERSATION_LIST", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = Uri.parse(ThreadContract.PATH_THREAD+ "/" + _id);
                break;
            }
            case THREAD_ID:
            {
                _id = sqlDB.insert("CONVERSATION_LIST", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = Uri.parse(ThreadContract.PATH_THREAD+ "/" + _id);
                break;
            }
            case INFO:
            {

                Uri contentUri = InfoContract.InfoEntry.CONTENT_URI;
                // The duplicate key is the pair contactNO and conversationId. getAsString turns a
                // stored Integer 5 into "5" for binding.
                String selection ="contactNO = ? AND conversationId=?";

                String contactNO = values.getAsString("contactNO");
                String conversationId = values.getAsString("conversationId");
                String[] selectionArgs = {contactNO,conversationId};

                Cursor infoCursor = getContext().getContentResolver().query(contentUri, null, selection, selectionArgs, null, null);

                // no matching entry in the database yet
                if (infoCursor == null || infoCursor.getCount() == -1 || infoCursor.getCount() == 0)
                {
                    // As in the buddy branch, the row is written only when neither the pair nor
                    // any unique constraint already holds it. The return value is the new row id,
                    // or 0 when the insert was skipped.
                    _id = sqlDB.insertWithOnConflict("infotable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                }
                if (infoCursor != null) infoCursor.close();
                returnUri = Uri.parse(InfoContract.PATH_INFO + "/" + _id);
                break;
            }

            case INFO_ID:
            {
                // Inserts without the pair check applied to the INFO directory form.
                _id = sqlDB.insert("infotable", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = Uri.parse(InfoContract.PATH_INFO + "/" + _id);
                break;
            }

            case ONLINE:
            {

                Uri contentUri = OnlineStatusContract.OnlineStatusEntry.CONTENT_URI_ONLINE_STATUS;
                // The same contactNO plus conversationId rule as info, checked against the online
                // status directory URI.
                String selection ="contactNO = ? AND conversationId=?";
                String contactNO = values.getAsString("contactNO");
                String conversationId = values.getAsString("conversationId");
                String[] selectionArgs = {contactNO,conversationId};
                Cursor onlineCursor = getContext().getContentResolver().query(contentUri, null, selection, selectionArgs, null, null);

                // no matching entry in the database yet
                if (onlineCursor == null || onlineCursor.getCount() == -1 || onlineCursor.getCount() == 0)
                {
                    _id = sqlDB.insertWithOnConflict("onlineStatusTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                }
                if (onlineCursor != null) onlineCursor.close();
                returnUri = Uri.parse(OnlineStatusContract.PATH_ONLINE_STATUS + "/" + _id);
                break;
            }
            case ONLINE_ID:
            {
                // Inserts directly, with no existence check.
                _id = sqlDB.insert("onlineStatusTable", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = Uri.parse(OnlineStatusContract.PATH_ONLINE_STATUS + "/" + _id);
                break;
            }

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return returnUri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

        // Every case below computes delCount before the single notify at the end, and each case
        // either assigns it or throws.
        SQLiteDatabase sqlDB = AppController.getInstance().databaseHelper.getWritableDatabase();
        int delCount ;
        int uriType = sUriMatcher.match(uri);

        switch (uriType) {
            case CONVERSATION:
                // A null or empty selection makes SQLiteDatabase.delete remove every row in the
                // table and return the count.
                delCount = sqlDB.delete("Conversation", selection, selectionArgs);
                break;
            case CONVERSATION_ID:
                // The matcher's # guarantees the segment is digits. For .../CONVERSATION/7 with
                // selection "read = ?" and args {"1"}, the clause becomes "_id=7 and (read = ?)".
                // The parentheses keep an OR inside the caller's selection from widening past the
                // id filter.
                String id = uri.getLastPathSegment();
                // With no extra selection, the caller's selectionArgs are dropped and only the id
                // filter applies.
                if (TextUtils.isEmpty(selection)) {
                    delCount = sqlDB.delete("Conversation", "_id=" + id, null);
                }
                else {
                    delCount = sqlDB.delete("Conversation", "_id=" + id + " and (" + selection + ")", selectionArgs);
                }
                break;
            case BUDDY:
                delCount = sqlDB.delete("BUDDYFRIEND", selection, selectionArgs);
                break;
            case BUDDY_ID:
                // id is declared in the CONVERSATION_ID case. The later cases assign it without
                // redeclaring because all cases share the switch block's scope.
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    delCount = sqlDB.delete("BUDDYFRIEND", "_id=" + id, null);
                }
                else {
                    delCount = sqlDB.delete("BUDDYFRIEND", "_id=" + id + " and (" + selection + ")", selectionArgs);
                }
                break;
            case THREAD:
                delCount = sqlDB.delete("CONVERSATION_LIST", selection, selectionArgs);
                break;
            case THREAD_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    delCount = sqlDB.delete("CONVERSATION_LIST", "_id=" + id, null);
                }
                else {
                    delCount = sqlDB.delete("CONVERSATION_LIST", "_id=" + id + " and (" + selection + ")", selectionArgs);
                }
                break;
            case INFO:
                delCount = sqlDB.delete("infotable", selection, selectionArgs);
                break;
            case INFO_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    delCount = sqlDB.delete("infotable", "_id=" + id, null);
                }
                else {
                    delCount = sqlDB.delete("infotable", "_id=" + id + " and (" + selection + ")", selectionArgs);
                }
                break;
            case ONLINE:
                delCount = sqlDB.delete("onlineStatusTable", selection, selectionArgs);
                break;
            case ONLINE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // The online status table is keyed by the id column here as well.
                    delCount = sqlDB.delete("onlineStatusTable", "id=" + id, null);
                }
                else {
                    delCount = sqlDB.delete("onlineStatusTable", "id=" + id + " and (" + selection + ")", selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The requested URI is notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return delCount;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        
        // This is -1 after any exception, or otherwise the number of rows SQLite reports as
        // changed.
        int updateCount;
        // The try covers URI matching and opening the database as well as the update, so failures
        // in any of them go to the retry path.
        try {

            int uriType = sUriMatcher.match(uri);
            SQLiteDatabase sqlDB = AppController.getInstance().databaseHelper.getWritableDatabase();

            switch (uriType) {
                case CONVERSATION:
                    // A null selection updates every row in the table.
                    updateCount = sqlDB.update("Conversation", values, selection, selectionArgs);
                    break;
                case CONVERSATION_ID:
                    // The clause is built as in delete, so .../CONVERSATION/3 with selection "a =
                    // ?" gives "_id=3 and (a = ?)".
                    String id = uri.getLastPathSegment();
                    if (TextUtils.isEmpty(selection)) {
                        updateCount = sqlDB.update("Conversation", values, "_id=" + id, null);
                    } else {
                        updateCount = sqlDB.update("Conversation", values, "_id=" + id + " and (" + selection + ")", selectionArgs);
                    }
                    break;
                case BUDDY:
                    updateCount = sqlDB.update("BUDDYFRIEND", values, selection, selectionArgs);
                    break;
                case BUDDY_ID:
                    id = uri.getLastPathSegment();
                    if (TextUtils.isEmpty(selection)) {
                        updateCount = sqlDB.update("BUDDYFRIEND", values, "_id=" + id, null);
                    } else {
                        updateCount = sqlDB.update("BUDDYFRIEND", values, "_id=" + id + " and (" + selection + ")", selectionArgs);
                    }
                    break;
                case THREAD:
                    updateCount = sqlDB.update("CONVERSATION_LIST", values, selection, selectionArgs);
                    break;
                case THREAD_ID:
                    id = uri.getLastPathSegment();
                    if (TextUtils.isEmpty(selection)) {
                        updateCount = sqlDB.update("CONVERSATION_LIST", values, "_id=" + id, null);
                    } else {
                        updateCount = sqlDB.update("CONVERSATION_LIST", values, "_id=" + id + " and (" + selection + ")", selectionArgs);
                    }
                    break;
                case INFO:
                    updateCount = sqlDB.update("infotable", values, selection, selectionArgs);
                    break;
                case INFO_ID:
                    id = uri.getLastPathSegment();
                    if (TextUtils.isEmpty(selection)) {
                        updateCount = sqlDB.update("infotable", values, "_id=" + id, null);
                    } else {
                        updateCount = sqlDB.update("infotable", values, "_id=" + id + " and (" + selection + ")", selectionArgs);
                    }
                    break;
                case ONLINE:
                    updateCount = sqlDB.update("onlineStatusTable", values, selection, selectionArgs);
                    break;
                case ONLINE_ID:
                    id = uri.getLastPathSegment();
                    // Filters on the id column, matching query and delete for this table.
                    if (TextUtils.isEmpty(selection)) {
                        updateCount = sqlDB.update("onlineStatusTable", values, "id=" + id, null);
                    } else {
                        updateCount = sqlDB.update("onlineStatusTable", values, "id=" + id + " and (" + selection + ")", selectionArgs);
                    }
                    break;
                default:
                    // Because this throw is inside the try, an unknown URI does not escape. The
                    // outer catch retries, the nested call throws and catches it again, and the
                    // method returns -1.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // This is reached only when the update did not throw, and it runs even when zero rows
            // changed.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        catch (Exception e) {

            // retry the update once more, then report failure
            if (retrying.get() == null) {
                // The flag makes the nested call's catch skip the retry, so each top-level call
                // makes at most two attempts on its thread.
                retrying.set(true);
                // The retry's return value is not used. Its effect on the database and its
                // notification still happen if it succeeds.
                update(uri, values, selection,
                        selectionArgs);
                // Clearing the flag lets the next top-level update on this thread retry again.
                retrying.remove();
            }
            // The caller receives -1 whatever the retried call returned.
            updateCount = -1;

        }

        // Returns the changed row count, or -1 when the try block threw.
        return updateCount;

        
    }
}
