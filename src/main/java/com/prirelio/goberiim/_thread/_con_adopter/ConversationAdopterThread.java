/*
 * Shows conversation rows from a shared cursor in a RecyclerView, using a wrapped cursor adapter
 * held by the base class. onBindViewHolder moves that cursor to the row, hands the holder to the
 * base class and has the cursor adapter bind. The holder's bindCursor then fills in the name, last
 * message, avatar, date and unread badge, or collapses the row. A row tap goes to the supplied
 * OnItemClickListener, and an avatar tap opens a profile dialog that leads to
 * ProfileStatusActivity. A long press opens an action sheet that can delete the conversation or
 * hide it behind a password. Every handler shares the one cursor, so each repositions it before
 * reading.
 */
package com.prirelio.goberiim._thread._con_adopter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._customui.CustomMenuNew;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.UtilitesData;
import com.prirelio.goberiim._thread.ProfileStatusActivity;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorAdapterThread;
import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorViewHolderThread;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._utill.ColorDialogProfile;
import com.prirelio.goberiim.chatdetails.AndroidUtilities;
import com.prirelio.goberiim.chatdetails.widgets.Emoji;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class ConversationAdopterThread extends RecyclerViewCursorAdapterThread<
        ConversationAdopterThread.ConversationViewHolderThread> {


    /**
     * Host activity, passed to the delete confirmation dialog; the action sheet gets the activity
     * given to openRowOptionNew.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Receives row taps with a null parent, the tapped layout carrying the positioned cursor as
     * its tag, the adapter position, and the view id as the id argument.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private ImageLoader mImageLoader;

    /**
     * Column names a query for this list can project; the _id is qualified with CONVERSATION_LIST.
     * bindCursor and the row handlers look columns up by name, so any column they read must be
     * present in the cursor.
     */
    public static final String[] CONVERSATION_COLUMNS = {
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
            "hide_show_conversation",
            "password",
            "contactInfo",
            "UNREAD_MESSAGE_COUNT",
            "videoProfileThumbUrl",
            "videoProfileUrl",

    };

    private static final int NAME_INDEX = 1;

    /**
     * Starts with no cursor and the conversation_thrd_view row layout, so there are no rows to
     * show until the base class receives a cursor.
     */
    public ConversationAdopterThread(Context context, AdapterView.OnItemClickListener onItemClickListener, Activity activity) {
        super(context);
        mContext = context;
        mActivity = activity;
        this.onItemClickListener = onItemClickListener;
        setupCursorAdapter(null, 0, R.layout.conversation_thrd_view, false);
    }

    @Override
    public ConversationViewHolderThread onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row views come from the cursor adapter's newView, so they use the layout given to
        // setupCursorAdapter.
        return new ConversationViewHolderThread(mCursorAdapter.newView(mContext,
                mCursorAdapter.getCursor(), parent));
    }

    @Override
    public void onBindViewHolder(ConversationViewHolderThread holder, int position) {
        // All rows share one cursor, so it must be moved to this position before binding reads any
        // column.
        mCursorAdapter.getCursor().moveToPosition(position);
        setViewHolder(holder);
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }

    /**
     * Caches the row's views and also serves as the long-click listener that bindCursor attaches
     * to the row layout.
     */
    public class ConversationViewHolderThread extends RecyclerViewCursorViewHolderThread implements View.OnClickListener,View.OnLongClickListener {
        TextView conversation_lastmessage;
        ImageView create_profile_img_view;
        TextView conversation_name;
        TextView conversation_day;
        RelativeLayout relaylayout;
        LinearLayout linerlayout;
        private TextView mMessageCounterTv;
        View viewdivivder;

        public ConversationViewHolderThread(View view) {
            super(view);
            // If the view is null, every view field stays null.
            if(view !=null) {
                conversation_lastmessage = (TextView) view.findViewById(R.id.conversation_lastmessage);
                create_profile_img_view = (ImageView) view.findViewById(R.id.create_profile_img_view);
                conversation_name = (TextView) view.findViewById(R.id.conversation_name);
                conversation_day = (TextView) view.findViewById(R.id.conversation_day);
                relaylayout = (RelativeLayout) view.findViewById(R.id.relaylayout);
                linerlayout = (LinearLayout) view.findViewById(R.id.linerlayout);
                viewdivivder = view.findViewById(R.id.viewdivivder);
                mMessageCounterTv = (TextView) view.findViewById(R.id.message_counter);

            }
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public boolean onLongClick(View view) {
            // Repositions the shared cursor to this holder's current adapter position so the menu
            // reads this row's conversation id. Returning true consumes the press, so the row's
            // click listener does not also fire.
            Cursor cursor = mCursorAdapter.getCursor();
            cursor.moveToPosition(getAdapterPosition());
            openRowOptionNew(0,view, cursor, mContext, mActivity);
            return true;
        }

        @Override
        public void bindCursor(Cursor cursor) {
            try {
                    if (mCursorAdapter.getCursor().getString(mCursorAdapter.getCursor().getColumnIndex("hide_show_conversation")).equalsIgnoreCase("false")) {
                        relaylayout.setVisibility(View.VISIBLE);
                        viewdivivder.setVisibility(View.VISIBLE);
                        // Emoji are drawn to match the text's font metrics at a size of 16dp.
                        conversation_lastmessage.setText(Emoji.replaceEmoji(cursor.getString(cursor.getColumnIndex("MSG_TXT")), conversation_lastmessage.getPaint().getFontMetricsInt(), AndroidUtilities.dp(16)));
                        // Types 3 and 4 take their label and image from thread_name and
                        // thread_profile; every other type is labelled with USER_NAME.
                        if (cursor.getInt(cursor.getColumnIndex("type")) == 4 || cursor.getInt(cursor.getColumnIndex("type")) == 3) {
                            conversation_name.setText(cursor.getString(cursor.getColumnIndex("thread_name")));

                            try {
                                // loading default during temp...
                                if (cursor.getInt(cursor.getColumnIndex("type")) == 4) {
                                    // Type 4 uses the group placeholder, and any other type in
                                    // this branch (here type 3) uses the broadcast one. The same
                                    // drawable serves while loading and on error, and the image is
                                    // resized to 150 by 150.
                                    Picasso.with(mContext).load(cursor.getString(cursor.getColumnIndex("thread_profile"))).placeholder(R.drawable.group_default).error(R.drawable.group_default).resize(150, 150).into(create_profile_img_view);
                                } else {
                                    Picasso.with(mContext).load(cursor.getString(cursor.getColumnIndex("thread_profile"))).placeholder(R.drawable.broadcast_default).error(R.drawable.broadcast_default).resize(150, 150).into(create_profile_img_view);
                                }
                                // The tag holds the display name, which the avatar dialog later
                                // reads back as its title.
                                create_profile_img_view.setTag( cursor.getString(cursor.getColumnIndex("thread_name")));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            conversation_name.setText(cursor.getString(cursor.getColumnIndex("USER_NAME")));
                            // Other types still load their image from thread_profile, but the
                            // avatar dialog sends USER_URI as their picture.
                            Picasso.with(mContext).load(cursor.getString(cursor.getColumnIndex("thread_profile"))).placeholder(R.drawable.default_profile_img).error(R.drawable.default_profile_img).resize(150, 150).into(create_profile_img_view);
                            create_profile_img_view.setTag( cursor.getString(cursor.getColumnIndex("USER_NAME")));

                        }
                        // INSERT_TIME is stored as the text of a long. Non-numeric or null text
                        // makes parseLong throw, and the row's click listeners and badge are then
                        // not set on this bind.
                        conversation_day.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("INSERT_TIME")))));

                        // The listener reads getAdapterPosition when clicked rather than keeping
                        // the bound position, because a recycled holder's position can change
                        // after binding.
                        relaylayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Cursor cursor = mCursorAdapter.getCursor();
                                cursor.moveToPosition(getAdapterPosition());
                                // The tag is the shared cursor itself, so the receiver must read
                                // it at once, before another bind moves it.
                                view.setTag(cursor);
                                onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                            }
                        });
                        // A count of 3 shows "3". Zero or a negative count hides the badge with
                        // GONE, so it takes no space.
                        if (cursor.getInt(cursor.getColumnIndex("UNREAD_MESSAGE_COUNT")) > 0) {
                            mMessageCounterTv.setVisibility(View.VISIBLE);
                            mMessageCounterTv.setText(cursor.getInt(cursor.getColumnIndex("UNREAD_MESSAGE_COUNT")) + "");
                        } else {
                            mMessageCounterTv.setVisibility(View.GONE);
                        }


                        // A fresh listener is attached on every bind and replaces the previous
                        // one.
                        create_profile_img_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Cursor cursor = mCursorAdapter.getCursor();
                                cursor.moveToPosition(getAdapterPosition());
                                // Read now: binding may move the cursor, or a reload close it, before View is pressed.
                                final int type = cursor.getInt(cursor.getColumnIndex("type"));
                                // Types 3 and 4 send thread_profile as the picture, and other
                                // types send USER_URI; the conversation id is read for every type.
                                final String profilePic = cursor.getString(cursor.getColumnIndex(type == 3 || type == 4 ? "thread_profile" : "USER_URI")), conversationId = cursor.getString(cursor.getColumnIndex("CONVERSATION_ID"));
                                final String videoThumbUrl = cursor.getString(cursor.getColumnIndex("videoProfileThumbUrl")), videoUrl = cursor.getString(cursor.getColumnIndex("videoProfileUrl"));

                                final ColorDialogProfile dialog = new ColorDialogProfile(mContext);
                                // The title comes from the name stored in the tag during binding.
                                dialog.setTitle(create_profile_img_view.getTag().toString());
                                dialog.setAnimationEnable(true);
                                dialog.setAnimationIn(UtilitesData.getInAnimationTest(mContext));
                                dialog.setAnimationOut(UtilitesData.getOutAnimationTest(mContext));
                                // Uses the bitmap the avatar shows right now, so the dialog needs
                                // no second image load.
                                dialog.setContentImage(((BitmapDrawable) create_profile_img_view.getDrawable()).getBitmap());
                                dialog.setPositiveListener(mContext.getString(R.string.view), new ColorDialogProfile.OnPositiveListener() {
                                    @Override
                                    public void onClick(ColorDialogProfile dialog) {
                                        // For example, type 3 sends IS_P2P false and IS_GROUP
                                        // false, while type 4 sends IS_GROUP true. Any other type
                                        // sends IS_P2P true and IS_GROUP false, and only these
                                        // rows add the two video profile URLs.
                                        Intent intent = new Intent(mContext, ProfileStatusActivity.class);
                                        if (type == 3 || type == 4  ) {
                                            intent.putExtra("PROFILE_PIC", profilePic);
                                            intent.putExtra("CONVERSATION_ID", conversationId);
                                            intent.putExtra("IS_P2P", false);
                                            if(type == 4){
                                                intent.putExtra("IS_GROUP", true);
                                            }else{
                                                intent.putExtra("IS_GROUP", false);
                                            }
                                        } else {
                                            intent.putExtra("PROFILE_PIC", profilePic);
                                            intent.putExtra("CONVERSATION_ID", conversationId);
                                            intent.putExtra("IS_P2P", true);
                                            intent.putExtra("IS_GROUP", false);
                                            intent.putExtra("VIDEO_PROFILE_THUMB_URL", videoThumbUrl);
                                            intent.putExtra("VIDEO_PROFILE_URL", videoUrl);
                                        }
                                        mContext.startActivity(intent);
                                        // The dialog is closed only after the profile screen has
                                        // been started.
                                        dialog.dismiss();
                                    }
                                }).setNegativeListener(mContext.getString(R.string.cancel), new ColorDialogProfile.OnNegativeListener() {
                                    @Override
                                    public void onClick(ColorDialogProfile dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();

                            }
                        });
                        // A long press anywhere on the row layout reaches the holder's
                        // onLongClick.
                        relaylayout.setOnLongClickListener(this);
                } else {
                        // Hidden rows collapse with GONE, so they leave no gap in the list.
                        viewdivivder.setVisibility(View.GONE);
                        relaylayout.setVisibility(View.GONE);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Reads the conversation from the cursor at its current position, so the caller must position
     * it first; a null cursor does nothing. Menu keys 0, 1 and 2 map to delete, hide and cancel,
     * and selecting 2 matches no case and does nothing.
     */
    public void openRowOptionNew(int type, View v, final Cursor cursor, Context mContext, Activity activity) {
        if (cursor != null) {
            // Read once here; the callbacks below use this captured value and never read the
            // cursor again.
            final String conversationId = cursor.getString(cursor.getColumnIndex("CONVERSATION_ID"));
            HashMap<Integer, String> menuItems = new HashMap<Integer, String>();

                menuItems.put(0, "Delete Conversation");
                menuItems.put(1, "Hide Conversation");
                menuItems.put(2, "Cancel");

            // No icons are passed (null), and the sheet is shown over the given activity.
            openActionSheet(menuItems, new CustomMenuNew.OnMenuItemSelectedListenerNew() {
                @Override
                public void MenuItemSelectedEvent(Integer selection) {
                    switch (selection) {
                        case 0:
                            DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The thread rows are deleted first and then the
                                        // conversation rows, both matched on CONVERSATION_ID. Both
                                        // deletes share one try, so if the first throws, the
                                        // second does not run.
                                        Uri uri = ThreadContract.ThreadEntry.CONTENT_URI;
                                        mContext.getContentResolver().delete(uri, "CONVERSATION_ID = ? ", new String[]{conversationId});
                                        uri = ConversationContract.ConversationEntry.CONTENT_URI;
                                        mContext.getContentResolver().delete(uri, "CONVERSATION_ID = ? ", new String[]{conversationId});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            DialogInterface.OnClickListener okCancel = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };
                            // The title is empty. The arrays pair by index: the positive button is
                            // "Delete" with okHandler, and the negative button is "Cancel" with
                            // okCancel, which does nothing beyond closing.
                            new AlertDialogView().showAlertMessage("", "Do you want to delete this conversation?", new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}, new String[]{"Delete", "Cancel"}, new DialogInterface.OnClickListener[]{okHandler, okCancel}, mContext, mActivity);
                            break;
                        case 1:
                            // Opens the password dialog for the id read when the menu was opened.
                            new HideConversationDialogView().showDialog(mContext,conversationId);

                            break;

                    }
                }
            }, null, activity);

        }
    }
    /**
     * Holds the currently open hide dialog so its buttons can dismiss it; each showDialog call
     * replaces it.
     */
    Dialog saveDialog;

    /**
     * Asks for a password, then marks the conversation hidden in both the thread and the buddy
     * data.
     */
    public class HideConversationDialogView {

        public void showDialog(Context mContex, final String conversationId) {
            saveDialog = new Dialog(mContext);
            // Not cancelable, so only Save or Cancel closes it.
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.setCancelable(false);
            saveDialog.setContentView(R.layout.hideconversation_dialog);

            final EditText passwordEditText = (EditText) saveDialog.findViewById(R.id.edit_Password);
            Button save = (Button) saveDialog.findViewById(R.id.save_password);
            Button cancel = (Button) saveDialog.findViewById(R.id.save_password_cancel);

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the text "true", which makes bindCursor collapse the row on a later
                    // bind, together with the password as typed. An empty field stores an empty
                    // string.
                    ContentValues values = new ContentValues();
                    values.put("hide_show_conversation", "true");
                    values.put("password", passwordEditText.getText().toString());
                    mContext.getContentResolver().update(ThreadContract.ThreadEntry.CONTENT_URI, values, "CONVERSATION_ID=?", new String[]{conversationId});

                    Uri uri = BuddyContract.BuddyEntry.CONTENT_URI_BUDDY;
                    // The buddy data uses the conversationId column and a flag column named
                    // hidewshofconversation. It is updated only if the query finds at least one
                    // matching row.
                    Cursor cursorBuddy = mContext.getContentResolver().query(uri, null, "conversationId = ?",
                            new String[]{conversationId}, null, null);
                    if (cursorBuddy != null && cursorBuddy.getCount() > 0) {
                        uri = BuddyContract.BuddyEntry.CONTENT_URI_BUDDY;
                        ContentValues buddyValues = new ContentValues();
                        buddyValues.put("hidewshofconversation", "true");
                        buddyValues.put("password", passwordEditText.getText().toString());
                        mContext.getContentResolver().update(uri, buddyValues, "conversationId=?", new String[]{conversationId});
                    }
                    // The buddy cursor is closed whether or not any rows matched.
                    if (cursorBuddy != null) {
                        cursorBuddy.close();
                    }
                    saveDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                }
            });

            saveDialog.show();
        }
    }
    /**
     * Forwards to CustomMenuNew.show; the selected key is delivered to the listener.
     */
    public void openActionSheet(HashMap<Integer, String> menuItems, CustomMenuNew.OnMenuItemSelectedListenerNew onMenuItemSelectedListenernew, HashMap<Integer, Integer> drableIcon, Activity activity) {
        CustomMenuNew.show(activity, menuItems, onMenuItemSelectedListenernew, drableIcon);
    }
}
