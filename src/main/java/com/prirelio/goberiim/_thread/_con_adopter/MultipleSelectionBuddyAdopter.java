/*
 * Shows contact rows from a cursor in a RecyclerView, with a forced-visible checkbox on each row
 * for picking several contacts. The adapter starts with no cursor. Each bind moves the shared
 * cursor to the row, and the holder fills in the phone number, first name and profile image. A
 * checkbox tap moves the shared cursor to the tapped row, attaches it as the view's tag and
 * reports it to the listener given to the constructor. The checked state is reset from
 * isBuddySelected on every bind.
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

/*
* The MultipleSelectionBuddyAdopter class extends from RecyclerViewCursorAdapterBuddy
* to bind the view to map over the given data.
*/
public class MultipleSelectionBuddyAdopter extends RecyclerViewCursorAdapterBuddy<MultipleSelectionBuddyAdopter.ConversationViewHolderBuddy> {


    /**
     * Column names for contact rows; _id is qualified with BUDDYFRIEND, and the name and image
     * columns come from BuddyListTable constants.
     */
    public static final String[] BUDDY_COLUMNS = new String[]{

            "BUDDYFRIEND._id",
            BuddyListTable.FIRSTNAME,
            "phonenumber",
            "conversationId",
            BuddyListTable.PROFILEURL,
            "isBuddySelected",
            "status"
    };

    private static final int NAME_INDEX = 1;

    private ImageLoader mImageLoader;

    Context mContext;
    private AdapterView.OnItemClickListener onItemClickListener;


    public MultipleSelectionBuddyAdopter(final Context context, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        mContext=context;
        this.onItemClickListener=onItemClickListener;
        // A null cursor is passed here, so rows can be bound only after a cursor is supplied.
        setupCursorAdapter(null, 0, R.layout.multiple_selection_budy, false);
    }

    @Override
    public ConversationViewHolderBuddy onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ConversationViewHolderBuddy(mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), viewGroup));
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolderBuddy viewHolder, int i) {

        // Unlike the conversation adapter, any failure here, including a missing cursor, is caught
        // and logged, and the holder keeps its previous contents.
        try {
            mCursorAdapter.getCursor().moveToPosition(i);

            setViewHolder(viewHolder);
            mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());

        }catch (Exception e){
            e.printStackTrace();

        }

    }


    public class ConversationViewHolderBuddy extends RecyclerViewCursorViewHolderBuddy implements View.OnClickListener {

        TextView conversation_lastmessage, conversation_name, conversation_day;
        ImageView create_profile_img_view;
        CheckBox mCheckbox;
        public ConversationViewHolderBuddy(View view) {
            super(view);

            conversation_lastmessage = (TextView) view.findViewById(R.id.conversation_lastmessage);
            create_profile_img_view=(ImageView)view.findViewById(R.id.create_profile_img_view);
            conversation_name = (TextView) view.findViewById(R.id.conversation_name);
            conversation_day = (TextView) view.findViewById(R.id.conversation_day);
            mCheckbox=(CheckBox)view.findViewById(R.id.buddy_view_checkbox);
            // The checkbox is shown whatever visibility the layout declares for it.
            mCheckbox.setVisibility(View.VISIBLE);

        }

        @Override
        public void bindCursor(Cursor cursor) {

            try {
                // A count of 0 already satisfies count != -1, so this test comes down to a
                // non-null cursor whose count is not -1.
                if ((null != cursor) && (cursor.getCount() != -1 || cursor.getCount() == 0)) {
                    // The view named for the last message shows the phone number here, and the
                    // name view shows the first name.
                    conversation_lastmessage.setText(cursor.getString(cursor.getColumnIndex("phonenumber")));
                    conversation_name.setText(cursor.getString(cursor.getColumnIndex(BuddyListTable.FIRSTNAME)));

                    // No placeholder or error image is set, unlike the conversation rows.
                    Picasso.with(mContext).load(cursor.getString(cursor.getColumnIndex(BuddyListTable.PROFILEURL))).resize(150,150).into(create_profile_img_view);

                    mCheckbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Cursor cursor=mCursorAdapter.getCursor();
                            // The cursor is moved at click time to the holder's current adapter
                            // position, which can be NO_POSITION (-1) during a pending layout.
                            cursor.moveToPosition(getAdapterPosition());
                            v.setTag(cursor);

                            // The caller receives a null parent and the checkbox's view id as the
                            // id, and reads the row from the cursor stored in the tag.
                            onItemClickListener.onItemClick(null,v,getAdapterPosition(),v.getId());
                        }
                    });
                    // Checked state follows the isBuddySelected column, compared
                    // case-insensitively with "true". A null value counts as not selected.
                    if ("true".equalsIgnoreCase(cursor.
                            getString(cursor.getColumnIndex("isBuddySelected")))) {
                        mCheckbox.setChecked(true);
                    } else {
                        mCheckbox.setChecked(false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Does nothing; clicks reach the caller only through the checkbox listener.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
