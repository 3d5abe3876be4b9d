/*
 * Shows buddy rows from a cursor as list items with the first name, the phone number and a 150 by
 * 150 profile picture, for choosing members to add to a group. onCreateViewHolder inflates each
 * item through the wrapped cursor adapter. onBindViewHolder positions the shared cursor on the row
 * and has it bound, and the holder's bindCursor fills the views. A tap on an item repositions that
 * same cursor and hands it to the item click listener. All holders and the click handler share one
 * cursor, whose position every bind and every click changes.
 */
package com.prirelio.goberiim._thread._con_adopter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._messagingDatabase.BuddyListTable;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorAdapterBuddy;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorViewHolderBuddy;
import com.squareup.picasso.Picasso;

public class AddMemberInGroupBuddyAdopter extends RecyclerViewCursorAdapterBuddy<AddMemberInGroupBuddyAdopter.ConversationViewHolderBuddy> {
    private static final int NAME_INDEX = 1;
    /**
     * bindCursor looks columns up by name, so their order here does not affect binding; this
     * adapter reads only the phone number, the first name and the profile URL.
     */
    public static final String BUDDY_COLUMNS[] = new String[]{
            "BUDDYFRIEND._id",
            BuddyListTable.FIRSTNAME,
            "phonenumber",
            "conversationId",
            BuddyListTable.PROFILEURL,
            "isBuddySelected",
            "status"

    };
    Context mContext;

    private ImageLoader mImageLoader;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The adapter starts with no cursor, so it shows no rows until one is supplied, and every item
     * is inflated from the multiple_selection_budy layout.
     */
    public AddMemberInGroupBuddyAdopter(Context context,AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext=context;
        this.onItemClickListener=onItemClickListener;
        setupCursorAdapter(null, 0, R.layout.multiple_selection_budy, false);
    }

    @Override
    public ConversationViewHolderBuddy onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the view here
        return new ConversationViewHolderBuddy(mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent));
    }

    @Override
    public void onBindViewHolder(ConversationViewHolderBuddy viewHolder, int position) {
        // The cursor is shared, so it is positioned first and the holder registered before
        // bindView reads the row; bindView gets no View, only the positioned cursor. Any exception
        // is printed and swallowed, so a recycled row keeps what it showed before.
        try {
            // Move cursor to the requested position
            mCursorAdapter.getCursor().moveToPosition(position);
            setViewHolder(viewHolder);
            // Bind the data with the holder
            mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public class ConversationViewHolderBuddy extends RecyclerViewCursorViewHolderBuddy implements View.OnClickListener {
        TextView conversation_lastmessage;
        ImageView create_profile_img_view;
        TextView conversation_name;
        TextView conversation_day;


        CheckBox mCheckbox;

        public ConversationViewHolderBuddy(View view) {
            super(view);
            conversation_lastmessage = (TextView) view.findViewById(R.id.conversation_lastmessage);
            create_profile_img_view = (ImageView) view.findViewById(R.id.create_profile_img_view);
            conversation_name = (TextView) view.findViewById(R.id.conversation_name);
            conversation_day = (TextView) view.findViewById(R.id.conversation_day);

            mCheckbox = (CheckBox) view.findViewById(R.id.buddy_view_checkbox);


            // The layout's checkbox is hidden for every row, so items in this list show no
            // selection state.
            mCheckbox.setVisibility(View.GONE);

            // Add an onclick listener to the viewHolder that notifies the item click listener
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Pass the cursor at this position to the listener through the view's tag
                    Cursor cursor = mCursorAdapter.getCursor();
                    // The cursor is moved at click time because binding other rows leaves it
                    // elsewhere; the listener receives it through the view tag, already on the
                    // clicked row, and gets null as the AdapterView.
                    cursor.moveToPosition(getAdapterPosition());
                    view.setTag(cursor);
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());

                }
            });
        }

        @Override
        public void bindCursor(Cursor cursor) {



            try {
                // The block runs for any non-null cursor whose count is not -1, including an empty
                // one.
                if (cursor != null && (cursor.getCount() != -1 || cursor.getCount() == 0) ){


                        conversation_lastmessage.setText(cursor.getString(cursor.getColumnIndex("phonenumber")));

                        conversation_name.setText(cursor.getString(cursor.getColumnIndex(BuddyListTable.FIRSTNAME)));


                        Picasso.with(mContext)
                                .load(cursor.getString(cursor.getColumnIndex(BuddyListTable.PROFILEURL)))
                                .resize(150, 150)
                                .into( create_profile_img_view);



                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        public void onClick(View view){

        }
    }



}
