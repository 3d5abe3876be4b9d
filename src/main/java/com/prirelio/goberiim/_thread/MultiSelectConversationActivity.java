/*
 * Lets the user pick one or more conversations and forward a single message, identified by the
 * MESSAGE_ID extra, to each of them. A cursor loader fills a vertical list of threads. Tapping a
 * row toggles its isSelect column in the thread table and adds or removes a GroupModel in an
 * in-memory list, which a horizontal strip of picked contacts displays. The forward button
 * requires that list to be non-empty, then reads back every thread whose isSelect is "true",
 * forwards the message to each and clears its flag. The database flag, not the in-memory list,
 * decides who receives the message, which is why onCreate resets all flags first.
 */
package com.prirelio.goberiim._thread;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._connectionlayer.MessageSender;
import com.prirelio.goberiim._messagingDatabase.MessageTable;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._thread._con_adopter.ConversationAdopterThread;
import com.prirelio.goberiim._thread._con_adopter.MultiSelectConversationAdopterThread;
import com.prirelio.goberiim._thread._con_adopter.MultipleSelectionBuddyAdopter;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.DatabaseEngine;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._thread.model.GroupModel;
import com.prirelio.goberiim._thread.model.ThreadDataModel;
import com.prirelio.goberiim._view.ImageViewCircular;
import com.prirelio.goberiim.chatdetails.MessageManipulation;

import java.util.ArrayList;

/**
 * Serves as the loader callbacks for the thread list and as an AdapterView click listener;
 * onItemClick expects the clicked view to carry its row Cursor as the tag.
 */
public class MultiSelectConversationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Only CONVERSATION_LOADER is handled by the loader callbacks; any other id, BUDDY_LOADER
     * included, reaches the UnsupportedOperationException throws.
     */
    private static final int CONVERSATION_LOADER = 0;
    private static final int BUDDY_LOADER = 1;

    RecyclerView mBuddyRecyclerView;
    private MultipleSelectionBuddyAdopter mbuddyAdapter;
    private RecyclerView mMultiSelectRecyclerView;
    private MultiSelectHrizentalAdapter mMultiSelectHrizentalAdapter;
    private RecyclerView mConverstionRecycleView;
    private MultiSelectConversationAdopterThread mMultiSelectConversationAdapter;
    DatabaseEngine databaseEngine;
    private FloatingActionButton fab;
    String messageId;
    /**
     * Contacts picked on this screen, in tap order; it drives the horizontal strip and the
     * non-empty check before forwarding.
     */
    private ArrayList<GroupModel> mGroupModelsList;
    TextView create;
    MessageSender sender;

    ThreadDataModel threadDataModel;
    private boolean isMsgForwordEnable;
    private View buddyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select_conversation);
        // The starting intent must carry extras holding MessageTable.MESSAGE_ID; if getExtras()
        // returns null, this line throws.
        messageId = getIntent().getExtras().getString(MessageTable.MESSAGE_ID);
        try {
            getSupportLoaderManager().initLoader(CONVERSATION_LOADER, null, this);
        }catch (Exception e)
        {
            e.printStackTrace();

        }

        initView();
        // Clears isSelect on every thread row, so flags left over from an earlier visit cannot add
        // recipients the user never tapped here, since messageForward picks recipients from these
        // flags.
        setAllIsSelectFalseToConversationTable();


        findViewById(R.id.forward_conversation_forward_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means nothing was tapped on this screen, so only the toast is
                // shown and nothing is queried or sent.
                if(mGroupModelsList.size()>0) {
                    ContentValues forwardValue =new ContentValues();
                    // "true" becomes the selection argument of messageForward's query, matching
                    // rows that updateConversationTable switched on.
                    forwardValue.put("isSelect","true");
                    messageForward(forwardValue);
                }
                else
                {
                    Toast.makeText(MultiSelectConversationActivity.this, "Please select at least one contact. ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    public void initView()
    {

        mGroupModelsList = new ArrayList<GroupModel>();
        mMultiSelectRecyclerView = (RecyclerView)findViewById(R.id.forward_conversation_selected_buddy_view);
        mConverstionRecycleView = (RecyclerView)findViewById(R.id.forward_converstion_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mConverstionRecycleView.setLayoutManager(linearLayoutManager);
        mMultiSelectConversationAdapter = new MultiSelectConversationAdopterThread(this,this);
        mConverstionRecycleView.setAdapter(mMultiSelectConversationAdapter);

        LinearLayoutManager linearLayoutManager1= new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMultiSelectRecyclerView.setLayoutManager(linearLayoutManager1);
        // The horizontal adapter reads mGroupModelsList directly, so the list must be created
        // before it, and each change to the list needs a notifyDataSetChanged call.
        mMultiSelectHrizentalAdapter= new MultiSelectHrizentalAdapter();
        mMultiSelectRecyclerView.setAdapter(mMultiSelectHrizentalAdapter);



    }
    class MultiSelectHrizentalAdapter extends RecyclerView.Adapter<MultiSelectHrizentalAdapter.MultiSelectViewHolder>
    {

       private ImageLoader mImageLoader;



           public MultiSelectHrizentalAdapter() {
               // One ImageLoader from the shared Volley request queue serves every thumbnail in
               // the strip.
               mImageLoader = CustomVolleyRequestQueue.getInstance(MultiSelectConversationActivity.this).getImageLoader();


           }

           @Override
           public MultiSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
               View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_selection_horizontal_layout, parent, false);
               return new MultiSelectViewHolder(itemView);
           }

           @Override
           public void onBindViewHolder(MultiSelectViewHolder holder, int position) {
               GroupModel groupModel = mGroupModelsList.get(position);
                 // The listener shows default_profile_img while loading and default_profile_error
                 // if the load fails.
                 // A contact without a picture has a null URL, which ImageLoader.get cannot take.
                 if (groupModel.getProfilePics() != null)
                 mImageLoader.get(groupModel.getProfilePics(),
                               ImageLoader.getImageListener(holder.profile_img_view, R.drawable.default_profile_img, R.drawable.default_profile_error));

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String destination="";
            String Name="";
            String PROFILE_PICS="";
            String CONVERSATION_ID="";
            // The tag must be a Cursor already moved to this row; a missing or wrong tag throws,
            // and because the exception is only logged, the tap does nothing.
            Cursor cursor = (Cursor) view.getTag();
            // Types 3 and 4 take their name and picture from the thread columns
            if (cursor.getInt(cursor.getColumnIndex("type")) == 4 || cursor.getInt(cursor.getColumnIndex("type")) == 3)
            {
                 destination = cursor.getString(cursor.getColumnIndex("DSTINATION"));
                 Name = cursor.getString(cursor.getColumnIndex("thread_name"));
                 CONVERSATION_ID = cursor.getString(cursor.getColumnIndex("CONVERSATION_ID"));
                 PROFILE_PICS = cursor.getString(cursor.getColumnIndex("thread_profile"));
            }
            else {

                 // Other types take the name and picture from the user columns USER_NAME and
                 // USER_URI.
                 destination = cursor.getString(cursor.getColumnIndex("DSTINATION"));
                 Name = cursor.getString(cursor.getColumnIndex("USER_NAME"));
                 CONVERSATION_ID = cursor.getString(cursor.getColumnIndex("CONVERSATION_ID"));
                 PROFILE_PICS = cursor.getString(cursor.getColumnIndex("USER_URI"));
            }
            ContentValues conSelection = new ContentValues();
            conSelection.put("CONVERSATION_ID", CONVERSATION_ID);
            // Flips the row's isSelect flag in the database before the in-memory list changes;
            // both must toggle together so the strip and the forwarded recipients stay in step.
            updateConversationTable(conSelection, cursor);

            GroupModel model = new GroupModel(destination, Name, CONVERSATION_ID, PROFILE_PICS);
            // A second tap removes the entry only if a fresh GroupModel built from the same four
            // values counts as equal, which depends on how GroupModel defines equals.
            if (!mGroupModelsList.contains(model)) {
                mGroupModelsList.add(model);
            } else {
                mGroupModelsList.remove(model);
            }
            // The strip and its divider show only while at least one contact is picked; removing
            // the last one sets both to GONE.
            if(mGroupModelsList.size()>0) {
                mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
               findViewById(R.id.divide_view).setVisibility(View.VISIBLE);
            }
            else
            {
                mMultiSelectRecyclerView.setVisibility(View.GONE);
                findViewById(R.id.divide_view).setVisibility(View.GONE);
            }
            mMultiSelectHrizentalAdapter.notifyDataSetChanged();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * If building the CursorLoader throws, the exception is logged and control falls through to
     * the unknown-id exception.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case CONVERSATION_LOADER:
                    try {
                        // Newest threads first, by INSERT_TIME.
                        String sortOrder = "INSERT_TIME DESC";
                        return new CursorLoader(this,
                                ThreadContract.ThreadEntry.CONTENT_URI,
                                ConversationAdopterThread.CONVERSATION_COLUMNS,
                                null,
                                null,
                                sortOrder);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
        }
        throw new UnsupportedOperationException("Unknown loader id: " + i);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case CONVERSATION_LOADER:

                    try {
                        // The loader manages this cursor's lifetime, so it is handed to the
                        // adapter and not closed here.
                        mMultiSelectConversationAdapter.swapCursor(cursor);

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                return;

        }
        throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case CONVERSATION_LOADER:
                // Drops the adapter's reference before the loader closes the old cursor.
                mMultiSelectConversationAdapter.swapCursor(null);
                return;

        }
        throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
    }

    /**
     * Toggles isSelect for the conversation id held in contentValues, basing the new value on the
     * flag at mCursor's current row.
     */
    public void updateConversationTable(ContentValues contentValues, Cursor mCursor) {
        try {
            ContentValues contbValues = new ContentValues();
            // A null or empty cursor leaves the table unchanged.
            if (mCursor != null && (mCursor.getCount() != -1 && mCursor.getCount() != 0)) {
                // Toggle the selection flag of the clicked conversation
                String conversationValue = mCursor.getString(mCursor.getColumnIndex("isSelect"));
                // Case-insensitive compare: "false" or "FALSE" becomes "true", while "true" or any
                // other text becomes "false"; a null flag throws here and is only logged.
                if (conversationValue.equalsIgnoreCase("false")) {
                    contbValues.put("isSelect", "true");
                } else
                    contbValues.put("isSelect", "false");
                // The update matches by CONVERSATION_ID, so every thread row with that id gets the
                // same new value.
                getContentResolver().update(
                        ThreadContract.ThreadEntry.CONTENT_URI,
                        contbValues,
                        "CONVERSATION_ID=?",
                        new String[] { String.valueOf(contentValues.getAsString("CONVERSATION_ID")) });

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the message to every thread whose isSelect equals the given "isSelect" value, and
     * finishes the activity only if at least one row matched.
     */
    private void messageForward(ContentValues contentValues) {

        Cursor cursor = this.getContentResolver().query(
                ThreadContract.ThreadEntry.CONTENT_URI,
                null,
                "isSelect = ?",
                new String[]{contentValues.getAsString("isSelect")},
                null, null);

        // With no matching rows nothing is sent and the screen stays open.
        if (cursor != null && (cursor.getCount() != -1 && cursor.getCount() != 0)) {
            MessageManipulation manipulation = new MessageManipulation();

            while (cursor.moveToNext()) {
                String destination = cursor.getString(cursor.getColumnIndex("DSTINATION"));
                // Name and picture always come from the user columns here, whereas onItemClick
                // uses the thread columns for types 3 and 4.
                String Name = cursor.getString(cursor.getColumnIndex("USER_NAME"));
                String CONVERSATION_ID = cursor.getString(cursor.getColumnIndex("CONVERSATION_ID"));
                String PROFILE_PICS = cursor.getString(cursor.getColumnIndex("USER_URI"));

                GroupModel model = new GroupModel(destination, Name, CONVERSATION_ID, PROFILE_PICS);
                // Each forwarded thread is also appended to mGroupModelsList.
                mGroupModelsList.add(model);

                // The message row is fetched again for every recipient and closed after use; three
                // selected threads mean three queries and three forwardMessage calls.
                Cursor messageCursor= this.getContentResolver().query(ConversationContract.ConversationEntry.CONTENT_URI,
                        null,
                        MessageTable.MESSAGE_ID + " = ?",
                        new String[]{messageId},
                        null, null);
                // forwardMessage receives the thread cursor positioned at the current recipient
                // row.
                manipulation.forwardMessage(messageCursor,cursor,MultiSelectConversationActivity.this);
                messageCursor.close();
                ContentValues values = new ContentValues();
                values.put("CONVERSATION_ID", CONVERSATION_ID);
                // Clears this thread's flag once its copy has been forwarded.
                setIsSelectFalseToConversationTable(values);

            }
            finish();
        }
        // Closed on both paths, including after finish(), which only schedules the activity's end.
        if (cursor != null) cursor.close();
    }

    /**
     * Sets isSelect to "false" on every row matching one CONVERSATION_ID.
     */
    private void setIsSelectFalseToConversationTable(ContentValues contentValues) {

            ContentValues contbValues = new ContentValues();
                contbValues.put("isSelect", "false");
                getContentResolver().update(
                        ThreadContract.ThreadEntry.CONTENT_URI,
                        contbValues,
                        "CONVERSATION_ID=?",
                        new String[]{String.valueOf(contentValues.getAsString("CONVERSATION_ID"))});

    }
    private void setAllIsSelectFalseToConversationTable()
    {
        ContentValues contbValues = new ContentValues();
        contbValues.put("isSelect", "false");
        // A null where clause updates every row of the thread table.
        getContentResolver().update(ThreadContract.ThreadEntry.CONTENT_URI, contbValues, null, null);

    }
}
