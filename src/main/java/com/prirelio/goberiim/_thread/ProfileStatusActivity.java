/*
 * Builds a read-only profile screen from intent extras and content-provider queries. The picture
 * comes from PROFILE_PIC, with a placeholder for each kind of conversation. A contact's name and
 * status are read once from the buddy table. A group or broadcast gets its name from the thread
 * table, plus a member list that onResume queries again on every return. The group actions start
 * the add-member screen, whose changes show on resume, and the rename screen, whose result
 * replaces the shown name in onActivityResult.
 */
package com.prirelio.goberiim._thread;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.UiActivitClass;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.InfoContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.squareup.picasso.Picasso;

/**
 * Profile of a conversation, opened from the avatar dialog. For a contact (IS_P2P) it shows the
 * picture, name and status; for a group or broadcast it shows the picture, name and the members
 * stored in infotable, and for a group it offers adding a member and renaming the group.
 */
public class ProfileStatusActivity extends UiActivitClass implements View.OnClickListener {

    /**
     * Matches the rename screen's result in onActivityResult.
     */
    private static final int CHANGE_NAME_REQUEST = 123;

    private String mConversationId;
    private boolean mIsP2P;
    private boolean mIsGroup;
    private String mVideoProfileUrl;
    private TextView mNameTv;
    private TextView mStatusTv;
    /**
     * Stays null for a contact, which is how onResume and onDestroy tell that there is no member
     * list.
     */
    private SimpleCursorAdapter mMembersAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_status);

        Intent intent = getIntent();
        String profilePic = intent.getStringExtra("PROFILE_PIC");
        mConversationId = intent.getStringExtra("CONVERSATION_ID");
        mIsP2P = intent.getBooleanExtra("IS_P2P", false);
        mIsGroup = intent.getBooleanExtra("IS_GROUP", false);
        mVideoProfileUrl = intent.getStringExtra("VIDEO_PROFILE_URL");

        ImageView picture = (ImageView) findViewById(R.id.profile_status_img);
        mNameTv = (TextView) findViewById(R.id.profile_status_name);
        mStatusTv = (TextView) findViewById(R.id.profile_status_text);
        TextView videoTv = (TextView) findViewById(R.id.profile_status_video);

        // IS_P2P wins over IS_GROUP; with neither set, the broadcast placeholder is used.
        int placeholder = mIsP2P ? R.drawable.default_profile_img
                : (mIsGroup ? R.drawable.group_default : R.drawable.broadcast_default);
        // TextUtils.isEmpty covers null; the trim check also treats a blank value such as "  " as
        // no picture.
        if (TextUtils.isEmpty(profilePic) || profilePic.trim().isEmpty()) {
            picture.setImageResource(placeholder);
        } else {
            // The same placeholder also shows if loading fails.
            Picasso.with(this).load(profilePic).placeholder(placeholder).error(placeholder).into(picture);
        }

        if (mIsP2P) {
            showContact();
            // The video link is shown only when there is a URL, so onClick's video case never runs
            // without one.
            if (!TextUtils.isEmpty(mVideoProfileUrl)) {
                videoTv.setVisibility(View.VISIBLE);
                videoTv.setOnClickListener(this);
            }
        } else {
            mNameTv.setText(threadName());
            findViewById(R.id.profile_members_title).setVisibility(View.VISIBLE);
            ListView members = (ListView) findViewById(R.id.profile_members_list);
            members.setVisibility(View.VISIBLE);
            // Starts without a cursor, which onResume supplies. contactName and contactNO fill the
            // two text lines of each row.
            mMembersAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                    new String[]{"contactName", "contactNO"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
            members.setAdapter(mMembersAdapter);
            // A broadcast shows its members but gets no add or rename actions.
            if (mIsGroup) {
                findViewById(R.id.profile_group_actions).setVisibility(View.VISIBLE);
                findViewById(R.id.profile_add_member).setOnClickListener(this);
                findViewById(R.id.profile_change_name).setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Members can change while the add-member screen is open, so the list is read again.
        if (mMembersAdapter != null) {
            // Includes _id because SimpleCursorAdapter requires that column; members come sorted
            // by name.
            Cursor members = getContentResolver().query(InfoContract.InfoEntry.CONTENT_URI,
                    new String[]{"_id", "contactName", "contactNO"}, "conversationId=?",
                    new String[]{"" + mConversationId}, "contactName ASC");
            // changeCursor closes the previous cursor, so each resume replaces the query without
            // leaving the old one open.
            mMembersAdapter.changeCursor(members);
        }
    }

    @Override
    protected void onDestroy() {
        if (mMembersAdapter != null) {
            // Closes the last member cursor before the activity goes.
            mMembersAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * Name and status come from the contact's BUDDYFRIEND row, found by conversation id.
     */
    private void showContact() {
        // Only the first matching row is shown; with none, the text views keep their layout text.
        Cursor cursor = getContentResolver().query(BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                new String[]{"firstName", "status"}, "conversationId=?", new String[]{"" + mConversationId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mNameTv.setText(cursor.getString(0));
                mStatusTv.setText(cursor.getString(1));
            }
            cursor.close();
        }
    }

    /**
     * Returns the stored thread name, or "" when the query gives no cursor or no row.
     */
    private String threadName() {
        String name = "";
        Cursor cursor = getContentResolver().query(ThreadContract.ThreadEntry.CONTENT_URI,
                new String[]{"thread_name"}, "CONVERSATION_ID=?", new String[]{"" + mConversationId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_add_member: {
                Intent intent = new Intent(this, AddGroupMemberActivity.class);
                intent.putExtra("CONVERSATION_ID", mConversationId);
                // Started without a result; the new member appears because onResume reloads the
                // list.
                startActivity(intent);
                break;
            }
            case R.id.profile_change_name: {
                Intent intent = new Intent(this, UpdateGroupNameActivity.class);
                intent.putExtra("CONVERSATION_ID", mConversationId);
                startActivityForResult(intent, CHANGE_NAME_REQUEST);
                break;
            }
            case R.id.profile_status_video: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Hands the URL to any app that views video/mp4.
                intent.setDataAndType(Uri.parse(mVideoProfileUrl), "video/mp4");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data changes the name; cancelling keeps the old one.
        if (requestCode == CHANGE_NAME_REQUEST && resultCode == RESULT_OK && data != null) {
            mNameTv.setText(data.getStringExtra("CHANGE_NAME"));
        }
    }
}
