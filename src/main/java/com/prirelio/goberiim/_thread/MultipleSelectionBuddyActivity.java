/*
 * Lets the user pick two or more buddies from the stored buddy list, then creates a group or a
 * broadcast conversation depending on the GROUP intent extra. A CursorLoader feeds the vertical
 * buddy list. Each click flips that buddy's isBuddySelected column through the content resolver
 * and toggles a GroupModel in mGroupModelsList, which the horizontal strip adapter renders.
 * Broadcasts are created straight from the create button, while groups first start
 * EnterGroupNameActivity and resume in onActivityResult once a name comes back. Both paths end in
 * messageHandlerWithDatabase, which inserts an opening conversation row, publishes the same values
 * through MessageSender and finishes the screen.
 */
package com.prirelio.goberiim._thread;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.UiActivitClass;
import com.prirelio.goberiim._connectionlayer.MessageSender;
import com.prirelio.goberiim._connectionlayer.RequestTypeJsonGenrator;
import com.prirelio.goberiim._connectionlayer.SocketRequestType;
import com.prirelio.goberiim._messagingDatabase.BuddyListTable;
import com.prirelio.goberiim._messagingDatabase.ConversationType;
import com.prirelio.goberiim._messagingDatabase.MessageDataType;
import com.prirelio.goberiim._messagingDatabase.MessageTable;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._thread._con_adopter.MultipleSelectionBuddyAdopter;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.DatabaseEngine;
import com.prirelio.goberiim._thread.model.GroupModel;
import com.prirelio.goberiim._thread.model.ThreadDataModel;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim._view.ImageViewCircular;

import java.util.ArrayList;

/**
 * onItemClick expects the clicked row view to carry its buddy Cursor as its tag, and this activity
 * is handed to MultipleSelectionBuddyAdopter when that adapter is built.
 */
public class MultipleSelectionBuddyActivity extends UiActivitClass implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Loader id shared by onCreateLoader, onLoadFinished and onLoaderReset; any other id makes
     * those callbacks throw UnsupportedOperationException.
     */
    private static final int BUDDY_LOADER = 1;
    RecyclerView mBuddyRecyclerView;
    private MultipleSelectionBuddyAdopter mbuddyAdapter;
    /**
     * Selected buddies in click order. The horizontal adapter reads this list for display, and it
     * is joined into the destination and name lists when the conversation is created.
     */
    private ArrayList<GroupModel> mGroupModelsList;
    private RecyclerView mMultiSelectRecyclerView;
    private MultiSelectHrizentalAdapter mMultiSelectHrizentalAdapter;
    private FloatingActionButton fab;
    /**
     * Set only in onActivityResult and read by the group branch of messageHandlerWithDatabase as
     * the thread name, so it stays null until a name returns from EnterGroupNameActivity.
     */
    private String mGroupName;
    private View buddyView;
    TextView create;

    MessageSender sender;
    DatabaseEngine databaseEngine;
    ThreadDataModel threadDataModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);

        sender=new MessageSender();
        databaseEngine=new DatabaseEngine();
        threadDataModel=new ThreadDataModel();

        if (getIntent() != null) {
            // The create-button handler reads the same GROUP extra again; when the extra is absent
            // it defaults to false and the screen acts as broadcast creation.
            boolean isGroup = getIntent().getBooleanExtra("GROUP", false);
            if (isGroup) {
                ((TextView) findViewById(R.id.contact_activity_title_name)).setText("Create Group");
                ((ImageView) findViewById(R.id.create)).setImageResource(R.drawable.create_group);
            } else {
                ((TextView) findViewById(R.id.contact_activity_title_name)).setText("Create Broadcast");
                ((ImageView) findViewById(R.id.create)).setImageResource(R.drawable.create_broadcast);
            }
        }

        try {
            // Loader failures are only logged; the buddy list then stays empty while the rest of
            // the screen is still set up.
            getSupportLoaderManager().initLoader(BUDDY_LOADER, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGroupModelsList = new ArrayList<GroupModel>();
        initView();

        ((ImageView)findViewById(R.id.create)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (getIntent() != null) {
                        // With fewer than two selected buddies, neither a group nor a broadcast is
                        // created and a hint is shown instead.
                        if(mGroupModelsList.size()>=2)
                        {
                            boolean isGroup = getIntent().getBooleanExtra("GROUP", false);

                            if (isGroup) {
                                Intent intent = new Intent(MultipleSelectionBuddyActivity.this, EnterGroupNameActivity.class);
                                // onActivityResult matches request code 122 to resume group
                                // creation with the chosen name.
                                startActivityForResult(intent, 122);
                            } else {
                                ContentValues values = new ContentValues();
                                String destination = "";
                                String name = "";
                                // Joins numbers and names with commas in selection order;
                                // selecting 111 (Ann) then 222 (Bob) gives destination "111,222"
                                // and name "Ann,Bob". The empty-string test only decides whether a
                                // separator is needed.
                                for (GroupModel groupModel : mGroupModelsList) {
                                    if (destination.equalsIgnoreCase(""))
                                        destination = destination + groupModel.getContactNumber();
                                    else
                                        destination = destination + "," + groupModel.getContactNumber();

                                    if (name.equalsIgnoreCase(""))
                                        name = name + groupModel.getName();
                                    else
                                        name = name + "," + groupModel.getName();

                                }
                                values.put("destination", destination);
                                values.put("name", name);
                                // The joined names become both contactName and thread_name of the
                                // stored broadcast row.
                                messageHandlerWithDatabase("You have created broadcast messaging.",SocketRequestType.MESSAGE_TYPE_BROADCAST_CHAT_CREATE,values);
                                // The screen finishes only once the broadcast is stored and handed to the sender.
                                if (isFinishing()) Toast.makeText(MultipleSelectionBuddyActivity.this, "Broadcast has been created successfully", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(MultipleSelectionBuddyActivity.this, "Please select at least two contact.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Resets isBuddySelected on the buddy rows so that flags left from an earlier visit do not
        // carry into this new, empty selection.
        setAllIsSelectFalseToBuddyListTable();
    }

    /**
     * The vertical list shows every buddy from the loader cursor; the horizontal strip shows only
     * the entries in mGroupModelsList.
     */
    public void initView() {
        mBuddyRecyclerView = (RecyclerView) findViewById(R.id.buddy_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBuddyRecyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed twice, once as the context and once as this screen's instance.
        mbuddyAdapter = new MultipleSelectionBuddyAdopter(this, MultipleSelectionBuddyActivity.this);
        mBuddyRecyclerView.setAdapter(mbuddyAdapter);


        mMultiSelectRecyclerView = (RecyclerView) findViewById(R.id.selected_buddy_view);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMultiSelectRecyclerView.setLayoutManager(linearLayoutManager1);
        mMultiSelectHrizentalAdapter = new MultiSelectHrizentalAdapter();
        // The strip's visibility is not set here; onItemClick shows or hides it after each toggle.
        mMultiSelectRecyclerView.setAdapter(mMultiSelectHrizentalAdapter);
    }


    /**
     * Reads the activity's mGroupModelsList directly rather than a copy, so any change to that
     * list must be followed by notifyDataSetChanged, as onItemClick does.
     */
    class MultiSelectHrizentalAdapter extends RecyclerView.Adapter<MultiSelectHrizentalAdapter.MultiSelectViewHolder> {
        private ImageLoader mImageLoader;

        public MultiSelectHrizentalAdapter() {
            // Takes its ImageLoader from the CustomVolleyRequestQueue singleton, so profile images
            // load through that shared queue.
            mImageLoader = CustomVolleyRequestQueue.getInstance(MultipleSelectionBuddyActivity.this).getImageLoader();
        }

        @Override
        public MultiSelectHrizentalAdapter.MultiSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multiple_selection_horizontal_layout, parent, false);
            return new MultiSelectHrizentalAdapter.MultiSelectViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MultiSelectHrizentalAdapter.MultiSelectViewHolder holder, final int position) {
            final GroupModel groupModel = mGroupModelsList.get(position);
            // Volley's image listener shows the default profile image while loading and the error
            // image if the fetch fails.
            mImageLoader.get(groupModel.getProfilePics(), ImageLoader.getImageListener(holder.profile_img_view, R.drawable.default_profile_img, R.drawable.default_profile_error));

            holder.profile_img_view.setImageUrl(groupModel.getProfilePics(), mImageLoader);
            holder.conversation_name.setText(groupModel.getName());
        }


        @Override
        public int getItemCount() {
            return mGroupModelsList.size();
        }

        public class MultiSelectViewHolder extends RecyclerView.ViewHolder {
            private ImageViewCircular profile_img_view;
            private TextView conversation_name;

            public MultiSelectViewHolder(View itemView) {
                super(itemView);
                profile_img_view = (ImageViewCircular) itemView.findViewById(R.id.multi_selection_hri_layout_profile_img_view);
                conversation_name = (TextView) itemView.findViewById(R.id.multi_selection_hri_layout_conversation_name);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the group path starts an activity for result, so in the shown code 122 always means
        // a group name is coming back.
        if (requestCode == 122) {
            // Creation goes ahead whenever a result intent is present, and the result code is not
            // checked. With no intent nothing happens and the screen stays open with its
            // selection.
            if (data != null) {
                // Stored in the field before the call below, because the group case takes its
                // thread name from mGroupName rather than from values.
                mGroupName = data.getStringExtra("GROUP_NAME");
                ContentValues values = new ContentValues();
                String destination = "";
                String name = "";
                for (GroupModel groupModel : mGroupModelsList) {
                    if (destination.equalsIgnoreCase(""))
                        destination = destination + groupModel.getContactNumber();
                    else
                        destination = destination + "," + groupModel.getContactNumber();

                    if (name.equalsIgnoreCase(""))
                        name = name + groupModel.getName();
                    else
                        name = name + "," + groupModel.getName();

                }
                // Puts the creator's own number and "You" in front. With own number 999 and Ann
                // (111) and Bob (222) selected, this gives "999,111,222" and "You,Ann,Bob". The
                // broadcast path adds no creator entry.
                values.put("destination", LoginInformation.getInstance().CONTACTNUMBER + "," + destination);
                values.put("name", "You," + name);
                messageHandlerWithDatabase("You has created group",SocketRequestType.MESSAGE_TYPE_GROUP_CHAT_CREATE,values);
                // isFinishing is true only if messageHandlerWithDatabase reached finish(), so the
                // toast is skipped when storing or publishing threw.
                if (isFinishing()) Toast.makeText(this, "Group has been created successfully.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag cursor must already be positioned on the clicked buddy; every column read below
        // depends on that position.
        Cursor cursor = (Cursor) view.getTag();
        try {
            String destination = cursor.getString(cursor.getColumnIndex("phonenumber"));
            String name = cursor.getString(cursor.getColumnIndex(BuddyListTable.FIRSTNAME));
            String conversationId=cursor.getString(cursor.getColumnIndex("conversationId"));
            String profilePics = cursor.getString(cursor.getColumnIndex(BuddyListTable.PROFILEURL));
            // Built from the row's phone number, first name, conversation id and profile URL.
            GroupModel groupModel = new GroupModel(destination, name,conversationId,profilePics);

            ContentValues values = new ContentValues();
            values.put("phonenumber",destination);
            // The database flag is flipped before the in-memory list changes, based on the flag
            // value this cursor row currently holds.
            updateBuddyListTable(values,cursor);

            // Clicking a selected buddy deselects it
            if (!mGroupModelsList.contains(groupModel))
                mGroupModelsList.add(groupModel);
            else
                mGroupModelsList.remove(groupModel);

            // The strip and its divider are shown while at least one buddy is selected and hidden
            // again once the last one is removed.
            if (mGroupModelsList.size() > 0) {
                mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
                findViewById(R.id.divide_view).setVisibility(View.VISIBLE);
            } else {
                mMultiSelectRecyclerView.setVisibility(View.GONE);
                findViewById(R.id.divide_view).setVisibility(View.GONE);
            }
            mMultiSelectHrizentalAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, such as a missing column, is only logged; steps that already ran, like
            // the flag update, are not undone.
            e.printStackTrace();
        }
    }

    // Toggles the selection flag of the buddy stored under the given phone number
    public void updateBuddyListTable(ContentValues values,Cursor c) {
        // Only the phonenumber entry of values is used. The new value is the opposite of the
        // cursor's isBuddySelected, so "false" becomes "true" and anything else becomes "false",
        // and every row matching phonenumber=? is updated.
        try {
            ContentValues values1 = new ContentValues();
            // A null or empty cursor makes the call do nothing.
            if (c != null && c.getCount() != -1 && c.getCount() != 0) {
                String selection = "isBuddySelected";
                // The comparison ignores case, so "FALSE" also flips to "true"; a null stored
                // value throws, and the catch below leaves the row unchanged.
                if(c.getString(c.getColumnIndex("isBuddySelected")).equalsIgnoreCase("false")) {
                    values1.put(selection, "true");

                }
                else {
                    values1.put(selection, "false");

                }
                String where = "phonenumber=?";

                getContentResolver().update(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, values1, where, new String[]{String.valueOf(values.getAsString("phonenumber"))});

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setAllIsSelectFalseToBuddyListTable() {
        ContentValues values1 = new ContentValues();
        String selection = "isBuddySelected";

        values1.put(selection, "false");

        // A null where clause with null arguments applies the update to every row the buddy URI
        // covers.
        getContentResolver().update(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, values1, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case BUDDY_LOADER:
                try {
                    // Sorted by first name ascending and projected to the adapter's BUDDY_COLUMNS,
                    // which must include every column that onItemClick and updateBuddyListTable
                    // read from the row cursor.
                    String sortOrder = BuddyListTable.FIRSTNAME + " ASC";
                    return new CursorLoader(this,
                            BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                            MultipleSelectionBuddyAdopter.BUDDY_COLUMNS,
                            null,
                            null,
                            sortOrder);
                } catch (Exception e) {
                    // A failure here is logged and then falls through to the
                    // UnsupportedOperationException below, so it surfaces as if the id were
                    // unknown.
                    e.printStackTrace();
                }
        }
        throw new UnsupportedOperationException("Unknown loader id: " + id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case BUDDY_LOADER:
                try {
                    // The adapter takes each cursor the loader delivers, including those from
                    // later reloads.
                    mbuddyAdapter.swapCursor(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case BUDDY_LOADER:
                // Dropping the cursor here stops the adapter from reading it after the loader
                // releases it.
                mbuddyAdapter.swapCursor(null);
                break;
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
        }
    }
    /**
     * Handles only the broadcast-create and group-create types; any other type does nothing. It
     * builds one outgoing text row with the creator as source and the comma-joined destinations,
     * inserts it, then serializes the same values with RequestTypeJsonGenrator and publishes them
     * through MessageSender.
     */
    public void messageHandlerWithDatabase(String message, byte messageType, ContentValues values) {

        switch (messageType) {
            case SocketRequestType.MESSAGE_TYPE_BROADCAST_CHAT_CREATE:
                try {
                    ContentValues values1 = new ContentValues();
                    values1.put("USER_ID", "" + LoginInformation.getInstance().CONTACTNUMBER);
                    values1.put("PARENTID", "" + ConversationType.conversationTypeBroadcast);
                    // The conversation, message, MFU, USM and client message ids stay empty in the
                    // stored row.
                    values1.put("CONVERSATION_ID", "");
                    values1.put(MessageTable.HAS_BEEN_VIEWED, "1");
                    values1.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, "1");
                    values1.put(MessageTable.MESSAGE_ID, "");
                    values1.put(MessageTable.MFU_ID, "");
                    values1.put(MessageTable.USMId, "");
                    values1.put("contactName", values.getAsString("name"));
                    values1.put("contentType", MessageDataType.messageTypeText);
                    values1.put("refMsgId", "");
                    values1.put("msgText", message);
                    values1.put("drmFlags", 1);
                    values1.put("thread_name", values.getAsString("name"));
                    values1.put("thread_profile", "");
                    // Broadcast rows use type 3 and group rows type 4; both use subtype 100.
                    values1.put("type", (byte) 3);
                    values1.put("subtype", (byte) 100);
                    values1.put("source", LoginInformation.getInstance().CONTACTNUMBER);
                    values1.put("destinations", values.getAsString("destination"));
                    values1.put("clientMsgId", "");
                    values1.put("isSent", "1");
                    // date_time and insert_time each call currentTimeMillis separately, so the two
                    // can differ slightly.
                    values1.put("date_time", "" + System.currentTimeMillis());
                    values1.put("insert_time", "" + System.currentTimeMillis());
                    values1.put("sort_time", 0);
                    values1.put("DIRECTION", "up");
                    values1.put("sending_state", 1);
                    values1.put("more", "2");
                    values1.put("audio_type", "");
                    values1.put("video_type", "");
                    values1.put("picture_type", "");
                    values1.put("duration", 0);
                    values1.put("audio_size", 0);
                    values1.put("messageCategory", 1);
                    values1.put("responseTime", "");
                    values1.put("autoPlay", "0");
                    values1.put("lisening", "");
                    values1.put("profileUrl", LoginInformation.getInstance().PROFILEIMAGE);
                    values1.put("SEND", "false");

                    // The row is inserted before publishing, so a publish failure still leaves it
                    // stored, while an insert failure skips publishing and finish().
                    getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values1);
                    RequestTypeJsonGenrator requestTypeJsonGenrator = new RequestTypeJsonGenrator();
                    String data = requestTypeJsonGenrator.JsonEngine(messageType, "", "", "", values1);
                    sender.Publish(data, messageType);
                    // Reached only when insert, JSON generation and publish all succeed; the
                    // callers' isFinishing checks depend on this.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SocketRequestType.MESSAGE_TYPE_GROUP_CHAT_CREATE:
                try {
                    ContentValues values1 = new ContentValues();
                    values1.put("USER_ID", "" + LoginInformation.getInstance().CONTACTNUMBER);
                    // Apart from this parent id, the group row differs from the broadcast row only
                    // in type and thread_name.
                    values1.put("PARENTID", "" + ConversationType.conversationTypeGroup);
                    values1.put("CONVERSATION_ID", "");
                    values1.put(MessageTable.HAS_BEEN_VIEWED, "1");
                    values1.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, "1");
                    values1.put(MessageTable.MESSAGE_ID, "");
                    values1.put(MessageTable.MFU_ID, "");
                    values1.put(MessageTable.USMId, "");
                    values1.put("contactName", values.getAsString("name"));
                    values1.put("contentType", MessageDataType.messageTypeText);
                    values1.put("refMsgId", "");
                    values1.put("msgText", message);
                    values1.put("drmFlags", 1);
                    values1.put("type", (byte) 4);
                    values1.put("subtype", (byte) 100);
                    values1.put("source", LoginInformation.getInstance().CONTACTNUMBER);
                    values1.put("destinations", values.getAsString("destination"));
                    values1.put("clientMsgId", "");
                    values1.put("isSent", "1");
                    values1.put("date_time", "" + System.currentTimeMillis());
                    values1.put("insert_time", "" + System.currentTimeMillis());
                    values1.put("sort_time", 0);
                    values1.put("DIRECTION", "up");
                    values1.put("sending_state", 1);
                    values1.put("more", "2");
                    values1.put("audio_type", "");
                    values1.put("video_type", "");
                    values1.put("picture_type", "");
                    values1.put("duration", 0);
                    values1.put("audio_size", 0);
                    // Uses the name returned from EnterGroupNameActivity, unlike the broadcast
                    // case, which uses the joined member names.
                    values1.put("thread_name", mGroupName);
                    values1.put("thread_profile", "");
                    values1.put("messageCategory", 1);
                    values1.put("responseTime", "");
                    values1.put("autoPlay", "0");
                    values1.put("lisening", "");
                    values1.put("profileUrl", LoginInformation.getInstance().PROFILEIMAGE);
                    values1.put("SEND", "false");

                    getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values1);
                    RequestTypeJsonGenrator requestTypeJsonGenrator = new RequestTypeJsonGenrator();
                    String data = requestTypeJsonGenrator.JsonEngine(messageType, "", "", "", values1);
                    sender.Publish(data, messageType);
                    // Same order as the broadcast case: store, publish, then finish only if both
                    // succeeded.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
