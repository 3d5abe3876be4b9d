/*
 * Shows buddy rows from a cursor as list items with the first name, the status text and a profile
 * picture, and hides rows whose hidewshofconversation flag is not false. onCreateViewHolder
 * inflates each item through the wrapped cursor adapter, onBindViewHolder positions the shared
 * cursor and has it bound, and each holder's bindCursor fills the views and attaches click
 * handlers. Tapping the row hands the positioned cursor to the item click listener. Tapping the
 * picture opens a profile dialog whose View button starts ProfileStatusActivity with that row's
 * data. All holders and handlers share one cursor, whose position every bind and every click
 * changes.
 */
package com.prirelio.goberiim._thread._con_adopter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._messagingDatabase.BuddyListTable;
import com.prirelio.goberiim._property.UtilitesData;
import com.prirelio.goberiim._thread.ProfileStatusActivity;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorAdapterBuddy;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorViewHolderBuddy;
import com.prirelio.goberiim._utill.ColorDialogProfile;
import com.squareup.picasso.Picasso;

public class BuddyAdopter extends RecyclerViewCursorAdapterBuddy<BuddyAdopter.ConversationViewHolderBuddy> {
    private static final int NAME_INDEX = 1;
    /**
     * These columns are looked up by name: hidewshofconversation decides visibility, status fills
     * the second line, and conversationId and the two video URLs are sent to the profile screen.
     */
    public static final String BUDDY_COLUMNS[] = new String[]{
            "BUDDYFRIEND._id",
            BuddyListTable.FIRSTNAME,
            "phonenumber",
            "conversationId",
            BuddyListTable.PROFILEURL,
            "hidewshofconversation",
            "status",
            "videoProfileThumbUrl",
            "videoProfileUrl"

    };
    Context mContext;

    private ImageLoader mImageLoader;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Starts without a cursor, so no rows are shown until one is supplied; every item is inflated
     * from the buddy_view layout.
     */
    public BuddyAdopter(Context context,AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext=context;
        this.onItemClickListener=onItemClickListener;
        setupCursorAdapter(null, 0, R.layout.buddy_view, false);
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
        RelativeLayout relaylayout;
        View divider;

        public ConversationViewHolderBuddy(View view) {
            super(view);
            conversation_lastmessage = (TextView) view.findViewById(R.id.conversation_lastmessage);
            create_profile_img_view = (ImageView) view.findViewById(R.id.create_profile_img_view);
            conversation_name = (TextView) view.findViewById(R.id.conversation_name);
            conversation_day = (TextView) view.findViewById(R.id.conversation_day);
            // This layout holds the row's tappable content and is the part hidden, together with
            // the divider, when a row is suppressed.
            relaylayout = (RelativeLayout) view.findViewById(R.id.relative);
            divider = view.findViewById(R.id.divider);
        }

        @Override
        public void bindCursor(Cursor cursor) {



            try {
                // The block runs for any non-null cursor whose count is not -1, including an empty
                // one.
                if (cursor != null && (cursor.getCount() != -1 || cursor.getCount() == 0) ){

                    // The flag is read from the adapter's cursor, the same one that bindView was
                    // given after it was positioned. Only the text "false", in any letter case,
                    // shows the row, and any other value hides it. A null value throws inside the
                    // try, and the row keeps its previous state.
                    String hidewshofconversation = mCursorAdapter.getCursor().getString(mCursorAdapter.getCursor().getColumnIndex("hidewshofconversation"));


                    if(hidewshofconversation.equalsIgnoreCase("false")){
                        // Visibility is set back explicitly because holders are recycled: a holder
                        // hidden for one row must be shown again when it is bound to a visible
                        // row.
                        relaylayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);

                        conversation_lastmessage.setText(cursor.getString(cursor.getColumnIndex("status")));

                        conversation_name.setText(cursor.getString(cursor.getColumnIndex(BuddyListTable.FIRSTNAME)));


                        // The default picture is shown while loading and when loading fails; the
                        // image is decoded at 150 by 150 pixels.
                        Picasso.with(mContext)
                                .load(cursor.getString(cursor.getColumnIndex(BuddyListTable.PROFILEURL)))
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .resize(150, 150)
                                .into( create_profile_img_view);

                        // A new listener replaces the old one on every bind. It finds its row from
                        // getAdapterPosition at click time, not from where the cursor stood during
                        // binding.
                        relaylayout.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                // Pass the cursor at this position to the listener through the view's tag
                                Cursor cursor = mCursorAdapter.getCursor();
                                cursor.moveToPosition(getAdapterPosition());
                                view.setTag(cursor);
                                onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());

                            }
                        });
                        // The first name stored as the tag becomes the dialog title when the
                        // picture is tapped.
                        create_profile_img_view.setTag(cursor.getString(cursor.getColumnIndex(BuddyListTable.FIRSTNAME)));
                        create_profile_img_view.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                // Get cursor and send the cursor to the new activity with the intent
                                final Cursor cursor = mCursorAdapter.getCursor();
                                // The extras for the Intent are read from this row now, as binding
                                // may move the cursor before View is pressed.
                                cursor.moveToPosition(getAdapterPosition());
                                // These values are kept in final locals, so the Intent built later
                                // from the dialog's button uses this row even if the cursor moves
                                // while the dialog is open.
                                final String profilePic = cursor.getString(cursor.getColumnIndex(BuddyListTable.PROFILEURL)), conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
                                final String videoThumbUrl = cursor.getString(cursor.getColumnIndex("videoProfileThumbUrl")), videoUrl = cursor.getString(cursor.getColumnIndex("videoProfileUrl"));

                                final ColorDialogProfile dialog = new ColorDialogProfile(mContext);
                                dialog.setTitle(create_profile_img_view.getTag().toString());
                                dialog.setAnimationEnable(true);
                                dialog.setAnimationIn(UtilitesData.getInAnimationTest(mContext));
                                dialog.setAnimationOut(UtilitesData.getOutAnimationTest(mContext));
                                // The dialog shows the bitmap that the image view holds at the
                                // moment of the tap, so nothing is loaded again for the dialog.
                                Bitmap bitmap = ((BitmapDrawable)create_profile_img_view.getDrawable()).getBitmap();
                                dialog.setContentImage(bitmap);
                                dialog.setPositiveListener(mContext.getString(R.string.view), new ColorDialogProfile.OnPositiveListener() {
                                    @Override
                                    public void onClick(ColorDialogProfile dialog) {
                                        Toast.makeText(mContext, dialog.getPositiveText().toString(), Toast.LENGTH_SHORT).show();

                                        // IS_P2P is always true from this list; the activity
                                        // receives the picture, the conversation id and both video
                                        // URLs of the tapped row.
                                        Intent profile_intent = new Intent(mContext, ProfileStatusActivity.class);
                                        profile_intent.putExtra("PROFILE_PIC", profilePic);
                                        profile_intent.putExtra("CONVERSATION_ID", conversationId);
                                        profile_intent.putExtra("VIDEO_PROFILE_THUMB_URL", videoThumbUrl);
                                        profile_intent.putExtra("VIDEO_PROFILE_URL", videoUrl);
                                        profile_intent.putExtra("IS_P2P",true);
                                        mContext.startActivity(profile_intent);

                                        dialog.dismiss();
                                    }
                                }).setNegativeListener(mContext.getString(R.string.cancel), new ColorDialogProfile.OnNegativeListener() {
                                    @Override
                                    public void onClick(ColorDialogProfile dialog) {
                                        // Cancel only shows a toast with the button text and
                                        // closes the dialog.
                                        Toast.makeText(mContext, dialog.getNegativeText().toString(), Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });


                    }else{
                        // A hidden row still takes a position in the adapter; only its content and
                        // divider collapse, so adapter positions keep matching cursor rows.
                        relaylayout.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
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
