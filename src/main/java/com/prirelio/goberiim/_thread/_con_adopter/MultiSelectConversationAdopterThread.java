/*
 * Shows conversation rows from a cursor in a RecyclerView, each with a checkbox for picking
 * several conversations. The adapter starts with no cursor. onBindViewHolder moves the shared
 * cursor to the row and passes it to bindView, and the holder's bindCursor reads that row's
 * columns. A row collapses when its hide_show_conversation value is not "false". A type 4 row also
 * collapses when the logged-in user's contact number has no matching member entry. A checkbox tap
 * moves the shared cursor to the tapped row and reports it to the OnItemClickListener given to the
 * constructor.
 */
package com.prirelio.goberiim._thread._con_adopter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._property.UtilitesData;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorAdapterThread;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorViewHolderThread;
import com.prirelio.goberiim._thread._data.InfoContract;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.chatdetails.AndroidUtilities;
import com.prirelio.goberiim.chatdetails.widgets.Emoji;
import com.squareup.picasso.Picasso;

/*
* The MultiSelectConversationAdopterThread class extends from RecyclerViewCursorAdapterThread
* to bind the view to map over the given data.
*/
public class MultiSelectConversationAdopterThread extends RecyclerViewCursorAdapterThread<MultiSelectConversationAdopterThread.ConversationViewHolderThread> {


    /**
     * Column names for this adapter's rows; _id is qualified with CONVERSATION_LIST to tell it
     * apart from same-named columns in other tables.
     */
    public static final String[] CONVERSATION_COLUMNS = new String[]{
            "CONVERSATION_LIST._id",
            "MSG_TXT",
            "CONVERSATION_ID",
            "SENDERUSER_ID",
            "USER_URI",
            "USER_NAME",
            "DSTINATION",
            "SOURCE",
            "INSERT_TIME",
            "type",
            "subtype",
            "thread_name",
            "thread_profile",
            "isSelect",
            "PARENTID",
            "password",
            "hide_show_conversation",
            "contactInfo"};

    private static final int NAME_INDEX = 1;

    private boolean disableMenuOption;

    private ImageLoader mImageLoader;

    private Context mContext;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The cursor adapter is set up with a null cursor, so one must be supplied before any row is
     * bound, or the cursor calls in onBindViewHolder throw.
     */
    public MultiSelectConversationAdopterThread(final Context context,AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        mContext = context;
        this.onItemClickListener=onItemClickListener;
        setupCursorAdapter(null, 0, R.layout.multi_select_conversation_thrd_view, false);
    }

    @Override
    public ConversationViewHolderThread onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item view is inflated by the wrapped cursor adapter, using the row layout given in
        // the constructor.
        return new ConversationViewHolderThread(mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), viewGroup));
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolderThread viewHolder, int i) {
        // Positioning comes first because bindCursor also reads the adapter's own cursor directly,
        // not only the cursor it is passed.
        mCursorAdapter.getCursor().moveToPosition(i);
        setViewHolder(viewHolder);
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }


    public class ConversationViewHolderThread extends RecyclerViewCursorViewHolderThread implements View.OnClickListener {

        TextView conversation_lastmessage, conversation_name, conversation_day;
        ImageView create_profile_img_view;
        RelativeLayout relaylayout;
        View viewdivivder;


        private CheckBox checkBox;

        public ConversationViewHolderThread(View view) {
            super(view);

            conversation_lastmessage = (TextView) view.findViewById(R.id.multi_select_conversation_lastmessage);
            create_profile_img_view = (ImageView) view.findViewById(R.id.multi_select_profile_img_view);
            conversation_name = (TextView) view.findViewById(R.id.multi_select_conversation_name);
            conversation_day = (TextView) view.findViewById(R.id.multi_select_conversation_day);
            relaylayout = (RelativeLayout) view.findViewById(R.id.relaylayout);
            viewdivivder = view.findViewById(R.id.viewdivivder);
            checkBox = (CheckBox) view.findViewById(R.id.multi_select_checkbox);

        }

        @Override
        public void bindCursor(Cursor cursor) {

            try {
                // Reads from the adapter's cursor rather than the parameter; the two match only
                // because onBindViewHolder positioned it. A null value throws and is caught below,
                // so the recycled views keep whatever the previous row set.
                if (mCursorAdapter.getCursor().getString(mCursorAdapter.getCursor().getColumnIndex("hide_show_conversation")).equalsIgnoreCase("false")) {

                    relaylayout.setVisibility(View.VISIBLE);
                    viewdivivder.setVisibility(View.VISIBLE);
                    // The message text goes through Emoji.replaceEmoji with this TextView's font
                    // metrics and a 16dp size.
                    conversation_lastmessage.setText(Emoji.replaceEmoji(cursor.getString(cursor.getColumnIndex("MSG_TXT")), conversation_lastmessage.getPaint().getFontMetricsInt(), AndroidUtilities.dp(16)));

                    // Group chats are hidden when the current user is no longer a member
                    if (cursor.getInt(cursor.getColumnIndex("type")) == 4) {
                        try {
                            Uri uri = InfoContract.InfoEntry.CONTENT_URI;
                            String selection = "conversationId = ?" + " AND " + "contactNO = ?";
                            // Looks for a member row that matches both this conversation's
                            // CONVERSATION_ID and the logged-in user's CONTACTNUMBER.
                            Cursor memberCursor = mContext.getContentResolver().query(uri, null, selection, new String[]{cursor.getString(cursor.getColumnIndex("CONVERSATION_ID")), LoginInformation.getInstance().CONTACTNUMBER}, null, null);

                            // Only a non-null cursor with zero rows hides the row. A null cursor
                            // falls into the else branch and keeps it visible. Either way, binding
                            // of the name, image and checkbox continues below.
                            if (memberCursor != null && memberCursor.getCount() == 0) {

                                relaylayout.setVisibility(View.GONE);
                                viewdivivder.setVisibility(View.GONE);
                            } else {

                                relaylayout.setVisibility(View.VISIBLE);
                                viewdivivder.setVisibility(View.VISIBLE);

                            }
                            if (memberCursor != null) {
                                memberCursor.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Types 3 and 4 show thread_name and thread_profile. Every other type shows
                    // USER_NAME and USER_URI.
                    if (cursor.getInt(cursor.getColumnIndex("type")) == 4 || cursor.getInt(cursor.getColumnIndex("type")) == 3) {
                        conversation_name.setText(cursor.getString(cursor.getColumnIndex("thread_name")));

                        // Type 4 uses group_default and type 3 uses broadcast_default for both the
                        // placeholder and the error image.
                        if (cursor.getInt(cursor.getColumnIndex("type")) == 4) {
                            Picasso.with(mContext).load(cursor.getString
                                    (cursor.getColumnIndex("thread_profile"))).resize(150, 150).placeholder(R.drawable.group_default).error(R
                                    .drawable.group_default).into(create_profile_img_view);
                        } else {
                            Picasso.with(mContext).load(cursor.getString
                                    (cursor.getColumnIndex("thread_profile"))).resize(150, 150).placeholder(R.drawable.broadcast_default).error(R
                                    .drawable.broadcast_default).into(create_profile_img_view);
                        }
                        // The image view's tag carries the display name shown for this row.
                        create_profile_img_view.setTag(cursor.getString(cursor.getColumnIndex("thread_name")));
                    } else {
                        conversation_name.setText(cursor.
                                getString(cursor.getColumnIndex("USER_NAME")));

                        Picasso.with(mContext).load(cursor.getString
                                (cursor.getColumnIndex("USER_URI"))).resize(150, 150).placeholder(R.drawable.default_profile_img).error(R.drawable.default_profile_img).into(create_profile_img_view);

                        create_profile_img_view.setTag(cursor.getString(cursor.getColumnIndex("USER_NAME")));


                    }
                    // INSERT_TIME is stored as text holding a long. A null or non-numeric value
                    // throws NumberFormatException, which the outer catch logs, and the checkbox
                    // setup below is then skipped for this row.
                    conversation_day.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("INSERT_TIME")))));

                    // A new listener is attached on each bind so the click resolves the holder's
                    // current position, not the position it had when bound.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Cursor cursor=mCursorAdapter.getCursor();
                            // getAdapterPosition can be NO_POSITION (-1) while the layout is
                            // pending, and the cursor then is not on a valid row.
                            cursor.moveToPosition(getAdapterPosition());
                            // The tag is the shared cursor object itself, so its row stays valid
                            // only until something moves the cursor again.
                            v.setTag(cursor);

                            // The parent argument is null and the id argument is the checkbox's
                            // view id, not a row id.
                            onItemClickListener.onItemClick(null,v,getAdapterPosition(),v.getId());
                        }
                    });
                    // Both states are set explicitly because holders are recycled. A null isSelect
                    // throws here and leaves the previous row's check state.
                    if (cursor.
                            getString(cursor.getColumnIndex("isSelect")).equalsIgnoreCase("true")) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    relaylayout.setVisibility(View.GONE);
                    viewdivivder.setVisibility(View.GONE);

                }
            }catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Does nothing; selection reaches the caller only through the checkbox listener set in
         * bindCursor.
         */
        @Override
        public void onClick(View v) {

        }
    }

}
