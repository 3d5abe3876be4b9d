/*
 * Lets the user pick a buddy to add to an existing group conversation. A CursorLoader reads the
 * buddy provider into the vertical list. Tapping a row checks the info provider for that contact
 * in the conversation named by the launching intent, then shows either a notice that the contact
 * is already a member or a confirm dialog. Confirming builds an add-member model, serializes it,
 * publishes it through MessageSender and closes the screen. A horizontal strip renders
 * mGroupModelsList, whose size the done button checks.
 */
package com.prirelio.goberiim._thread;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._thread._con_adopter.AddMemberInGroupBuddyAdopter;
import com.prirelio.goberiim._thread._con_adopter.MultipleSelectionBuddyAdopter;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.DatabaseEngine;
import com.prirelio.goberiim._thread._data.InfoContract;
import com.prirelio.goberiim._thread.model.AddGroupMemberByAdminModel;
import com.prirelio.goberiim._thread.model.GroupModel;
import com.prirelio.goberiim._thread.model.ThreadDataModel;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim._view.ImageViewCircular;

import java.util.ArrayList;

public class AddGroupMemberActivity extends UiActivitClass
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private View buddyView;
    private AddMemberInGroupBuddyAdopter mbuddyAdapter;
    RecyclerView mBuddyRecyclerView;
    /**
     * Loader id; onCreateLoader, onLoadFinished and onLoaderReset each accept only this value and
     * throw for any other.
     */
    private static final int BUDDY_LOADER = 1;
    private FloatingActionButton fab;

    TextView create;
    private RecyclerView mMultiSelectRecyclerView;
    /**
     * Backs the horizontal strip and the done-button check; it is created empty in onCreate before
     * initView builds the adapter that reads it.
     */
    private ArrayList<GroupModel> mGroupModelsList;
    private String mGroupName;
    /**
     * Read from the CONVERSATION_ID extra; it scopes the membership query and is sent as the
     * conversation of the add request.
     */
    private String mConversationId;
    private MultiSelectHrizentalAdapter mMultiSelectHrizentalAdapter;
    DatabaseEngine databaseEngine;
    MessageSender sender;
    ThreadDataModel threadDataModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_member_activity);
        sender = new MessageSender();
        databaseEngine = new DatabaseEngine();
        threadDataModel = new ThreadDataModel();

        if (getIntent() != null) {
            mConversationId = getIntent().getStringExtra("CONVERSATION_ID");
            ((TextView) findViewById(R.id.contact_activity_title_name)).setText("Add New Member");
        }

        try {
            // Starts the buddy query; the cursor arrives in onLoadFinished and is handed to
            // mbuddyAdapter, which initView below creates.
            getSupportLoaderManager().initLoader(BUDDY_LOADER, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mGroupModelsList = new ArrayList<>();
        initView();

        ImageView mDoneImgvw = (ImageView) findViewById(R.id.create);
        mDoneImgvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (getIntent() != null) {
                        // The done button goes on only with exactly one entry in mGroupModelsList;
                        // zero or several entries show the toast.
                        if (mGroupModelsList.size() == 1) {

                        } else {
                            Toast.makeText(AddGroupMemberActivity.this, "Please select one contact.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs before any row can be tapped, so no selection flag left from earlier carries into
        // this screen.
        setAllIsSelectFalseToBuddyListTable();
    }

    /*initialize all view and adapter*/
    public void initView() {
        //Initialize buddy list view
        mBuddyRecyclerView = (RecyclerView) findViewById(R.id.buddy_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBuddyRecyclerView.setLayoutManager(linearLayoutManager);
        mbuddyAdapter = new AddMemberInGroupBuddyAdopter(this, this);
        mBuddyRecyclerView.setAdapter(mbuddyAdapter);

        //initilized mulit selected user view
        mMultiSelectRecyclerView = (RecyclerView) findViewById(R.id.selected_buddy_view);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        // Horizontal, giving the side-scrolling strip of chosen contacts.
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMultiSelectRecyclerView.setLayoutManager(linearLayoutManager1);
        // The strip reads mGroupModelsList directly, so that list must exist before this adapter
        // binds.
        mMultiSelectHrizentalAdapter = new MultiSelectHrizentalAdapter();
        mMultiSelectRecyclerView.setAdapter(mMultiSelectHrizentalAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's tag must be a Cursor; getString reads whatever row that cursor
        // currently points at, so it has to be positioned on the tapped buddy.
        Cursor cursor = (Cursor) view.getTag();
        try {
            final String contactNumber = cursor.getString(cursor.getColumnIndex("phonenumber"));
            final String name = cursor.getString(cursor.getColumnIndex(BuddyListTable.FIRSTNAME));
            cursor.getString(cursor.getColumnIndex("conversationId"));
            cursor.getString(cursor.getColumnIndex(BuddyListTable.PROFILEURL));
            // A contact already in the conversation gets an OK-only notice; otherwise the user
            // must confirm before the request is sent.
            if (isUserAlreadyAddedInGroup(contactNumber) == true) {
                try {
                    DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int optionId) {

                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }

                        }
                    };
                    AlertDialogView alertDialogView = new AlertDialogView();
                    // The message is the add_exist_member_alert text followed by the name and the
                    // number on new lines.
                    alertDialogView.showAlertMessage("", getString(R.string.add_exist_member_alert) + "\nName: " + name + "\n Number: " + contactNumber, new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, AddGroupMemberActivity.this, AddGroupMemberActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int optionId) {

                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                            // Confirming sends the add request, which also closes the activity.
                            addGroupMemberByAdmin(contactNumber, name);
                            finish();
                        }
                    };

                    DialogInterface.OnClickListener noHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int optionId) {

                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }

                        }
                    };
                /*AlertDialog*/
                    AlertDialogView alertDialogView = new AlertDialogView();
                    // Button ids, labels and handlers are passed as parallel arrays in the same
                    // order: OK with yesHandler, Cancel with noHandler.
                    alertDialogView.showAlertMessage("", getString(R.string.add_group_member_alert) + "\nName: " + Html.fromHtml("<b>" + name + "</b> ") + "\n Number: " + contactNumber, new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}, new String[]{"OK", "Cancel"}, new DialogInterface.OnClickListener[]{yesHandler, noHandler}, AddGroupMemberActivity.this, AddGroupMemberActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // A null tag or a failed column read ends up here, and no dialog is shown.
            e.printStackTrace();
        }
    }

    /**
     * Counts info rows whose conversationId and contactNO both match. Zero rows gives false; any
     * row, a null cursor or an exception gives true, so a failed lookup shows the already-member
     * notice instead of sending a request. For example, a count of 0 returns false and a count of
     * 2 returns true.
     */
    private boolean isUserAlreadyAddedInGroup(String newUserContact) {
        boolean isUserExistInGroup = false;
        try {
            Uri uri = InfoContract.InfoEntry.CONTENT_URI;
            Cursor infoCursor = getContentResolver().query(uri, null, "conversationId = ? AND contactNO = ?",
                    new String[]{mConversationId, newUserContact}, null, null);
            if (infoCursor != null && infoCursor.getCount() == 0) {
                isUserExistInGroup = false;
            } else {
                isUserExistInGroup = true;
            }
            // Closed here because only the count is needed.
            if (infoCursor != null) infoCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            isUserExistInGroup = true;
        }
        return isUserExistInGroup;
    }

    /*update select option of buddystable*/
    public void updateBuddyListTable(ContentValues values, Cursor cursor) {
        try {
            ContentValues mContentValues = new ContentValues();
            if (cursor == null || cursor.getCount() == -1 || cursor.getCount() == 0) {

            } else {
                final String value = cursor.getString(cursor.getColumnIndex("isBuddySelected"));
                if (value.equalsIgnoreCase("false")) {
                    mContentValues.put("isBuddySelected", "true");
                } else {
                    mContentValues.put("isBuddySelected", "false");
                }

                // Rows are matched by the phonenumber in values, not the one in the cursor, so
                // every buddy row with that number gets the new flag.
                this.getContentResolver().update(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, mContentValues, "phonenumber=?", new String[]{String.valueOf(values.getAsString("phonenumber"))});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*set all user select value false*/
    private void setAllIsSelectFalseToBuddyListTable() {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("isBuddySelected", "false");
        // A null selection and null arguments make this update every row.
        this.getContentResolver().update(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY, mContentValues, null, null);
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

                    // Rows come highest _id first.
                    String sortOrder = "_id DESC";
                    return new CursorLoader(this,
                            BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                            MultipleSelectionBuddyAdopter.BUDDY_COLUMNS,
                            null,
                            null, sortOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Reached for any unknown id, and also for BUDDY_LOADER when building the CursorLoader
        // throws, because the catch falls through the switch.
        throw new UnsupportedOperationException("Unknown loader id: " + id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case BUDDY_LOADER:
                try {
                    // The adapter takes the fresh cursor each time the loader delivers, including
                    // reloads after the buddy data changes.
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
                // The loader's cursor is about to become unusable, so the adapter is given null in
                // its place.
                mbuddyAdapter.swapCursor(null);
                break;
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
        }
    }

    /**
     * Builds the add-member model with the conversation id, the user's own number as source, type
     * "4", subtype "82", both timestamps as epoch milliseconds, and the new contact's number and
     * name, then serializes, wraps, publishes and finishes. Any exception before Publish leaves
     * nothing sent and the screen open.
     */
    private void addGroupMemberByAdmin(String newContact, String newUserName) {

        try {

            AddGroupMemberByAdminModel addGroupMemberByAdminModel = new AddGroupMemberByAdminModel();
            // String concatenation turns a null id into the text "null" rather than throwing.
            addGroupMemberByAdminModel.setCONVERSATION_ID("" + mConversationId);
            addGroupMemberByAdminModel.setSource(LoginInformation.getInstance().CONTACTNUMBER);
            addGroupMemberByAdminModel.setType("4");
            addGroupMemberByAdminModel.setSubtype("82");
            addGroupMemberByAdminModel.setDate_time("" + System.currentTimeMillis());
            // A second clock read, so it can be a millisecond later than date_time.
            addGroupMemberByAdminModel.setInsert_time("" + System.currentTimeMillis());
            addGroupMemberByAdminModel.setNewContact(newContact);
            addGroupMemberByAdminModel.setNewUserName(newUserName);
            // The request code here has to match the one passed to Publish below.
            String jsonData = new RequestTypeJsonGenrator().JsonEngine(SocketRequestType.MESSAGE_TYPE_ADD_GROUP_MEMBER_BY_ADMIN, "", "", "", addGroupMemberByAdminModel);
            // Wraps the payload under an mValues key: a result of {"a":1} becomes
            // {"mValues":{"a":1}}.
            jsonData = "{" + "\"" + "mValues" + "\"" + ":" + jsonData + "}";
            new MessageSender().Publish(jsonData, SocketRequestType.MESSAGE_TYPE_ADD_GROUP_MEMBER_BY_ADMIN);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Multiselect horizental adapter*/
    class MultiSelectHrizentalAdapter extends RecyclerView.Adapter<MultiSelectHrizentalAdapter.MultiSelectViewHolder> {

        /**
         * Fetched once in the constructor and reused for every bound row.
         */
        private ImageLoader mImageLoader;

        public MultiSelectHrizentalAdapter() {

            mImageLoader = CustomVolleyRequestQueue.getInstance(AddGroupMemberActivity.this)
                    .getImageLoader();
        }

        @Override
        public MultiSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multiple_selection_horizontal_layout, parent, false);
            return new MultiSelectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MultiSelectViewHolder holder, int position) {

            final GroupModel groupModel = mGroupModelsList.get(position);
            // The listener shows default_profile_img while loading and default_profile_error if
            // the request fails; setImageUrl then points the same view at that URL through the
            // same loader.
            mImageLoader.get(groupModel.getProfilePics(), ImageLoader.getImageListener(holder.profile_img_view,
                    R.drawable.default_profile_img, R.drawable.default_profile_error));
            holder.profile_img_view.setImageUrl(groupModel.getProfilePics(), mImageLoader);
            holder.conversation_name.setText(groupModel.getName());
        }

        @Override
        public int getItemCount() {
            // The count is read live from mGroupModelsList, so any change to that list needs a
            // notify call on this adapter before it shows.
            return mGroupModelsList.size();
        }

        /*find all view */
        public class MultiSelectViewHolder extends RecyclerView.ViewHolder {
            private ImageViewCircular profile_img_view;
            private TextView conversation_name;

            /**
             * Looks up the avatar and name views once per holder, so binding only sets their
             * content.
             */
            public MultiSelectViewHolder(View itemView) {
                super(itemView);
                profile_img_view = (ImageViewCircular) itemView.findViewById(R.id.multi_selection_hri_layout_profile_img_view);
                conversation_name = (TextView) itemView.findViewById(R.id.multi_selection_hri_layout_conversation_name);
            }
        }
    }
}
