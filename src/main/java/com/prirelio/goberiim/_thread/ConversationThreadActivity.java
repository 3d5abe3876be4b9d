/*
 * Hosts three tabbed pages (threads, contacts and pages) in a ViewPager that stays in step with a
 * TabLayout, plus a toolbar menu, a floating action button and a network snackbar. Creating the
 * activity publishes a push-off device status through MessageSender, and each resume resets the
 * stored PUSH_COUNT to 0. Menu items open MultipleSelectionBuddyActivity in group or broadcast
 * mode, open settings, or show a password dialog. That dialog unhides matching conversations in
 * both the thread and buddy providers. Network changes show a coloured snackbar and may reconnect
 * the socket, and Back sends the task to the background.
 */
package com.prirelio.goberiim._thread;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.UiActivitClass;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.MessageSender;
import com.prirelio.goberiim._connectionlayer.RequestTypeJsonGenrator;
import com.prirelio.goberiim._connectionlayer.SocketRequestType;
import com.prirelio.goberiim._initspace.FragmentDrawer;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread._buddy.ContactFragement;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._thread.model.PushNotificationModel;
import com.prirelio.goberiim._user.LoginInformation;

import java.util.ArrayList;
import java.util.List;

public class ConversationThreadActivity extends UiActivitClass implements FragmentDrawer.FragmentDrawerListener, FragmentDrawer.ClickListener {

    private Toolbar toolbar;
    private FragmentDrawer drawerFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    /**
     * Holds the dialog most recently built by showDialog; its button handlers dismiss it through
     * this field.
     */
    Dialog saveDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conversation_thread_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);



            // The tab count is passed to PagerAdapter, so tabs 0 to 2 map one to one onto the
            // fragments it creates.
            tabLayout.addTab(tabLayout.newTab().setText("Threads"));
            tabLayout.addTab(tabLayout.newTab().setText("Contacts"));
            tabLayout.addTab(tabLayout.newTab().setText("Pages"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            // A limit of 3 keeps every page alive while the user swipes, so ConversationFragment
            // keeps its loader and search state.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);
            // The two listeners sync in both directions: a swipe moves the tab indicator, and a
            // tab tap moves the page.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        fab.setOnClickListener(onClickListener);
        // Each time the activity is created, it tells the server that push is off for this device.
        offPushNotification();


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ConversationFragment adds no items of its own and looks up action_search in the menu
        // inflated here.
        getMenuInflater().inflate(R.menu.optin_mune,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.create_group:

                // One activity serves both flows, and the GROUP extra picks the mode: true here
                // for a group, false below for a broadcast.
                Intent inte = new Intent(this, MultipleSelectionBuddyActivity.class);
                inte.putExtra("GROUP", true);
                startActivity(inte);
                return true;

            case R.id.broadcast:
                Intent intent = new Intent(this, MultipleSelectionBuddyActivity.class);
                intent.putExtra("GROUP", false);
                startActivity(intent);

                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;

            case R.id.unlock:
                // The dialog asks for a password and unhides every hidden conversation stored with
                // that password.
                HideConversationDialogView hideConversationDialogView = new HideConversationDialogView();
                hideConversationDialogView.showDialog(this,null);


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }



    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ConversationFragment(), "Conversation");
        adapter.addFragment(new ContactFragement(), "Contacts");
        adapter.addFragment(new PageFragement(), "Pages");
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);


    }




    @Override
    public void onNetworkConnectionChanged(final boolean isConnected) {
        super.onNetworkConnectionChanged(isConnected);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSnack(isConnected);
            }
        });
    }

    private void showSnack(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = "";
                    int color = 0;
                    if (isConnected) {
                        message = "Good! Connected to Internet";
                        color = Color.WHITE;
                        // A reconnect is tried only when a user is logged in (CONTACTNUMBER is
                        // non-null) and the stored DEVICECONNECTED value is 0.
                        if (isConnected && LoginInformation.getInstance().CONTACTNUMBER != null) {
                            if (KeyValue.getInt(ConversationThreadActivity.this, KeyValue.DEVICECONNECTED) == 0) {
                                AppController.getInstance().socketConnect();
                            }
                        }
                    } else {
                        message = "Sorry! Not connected to internet";
                        color = Color.RED;
                    }



                    // The snackbar is anchored to the floating button, and its text turns white
                    // when connected and red when not. The text view is found through the support
                    // library's snackbar_text id.
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.fab), message, Snackbar.LENGTH_LONG);

                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(color);
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public void onLongClick(View view, int position) {

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {

        // Drawer items are dispatched by the clicked view's id, not by position.
        displayView(view.getId());
    }

    private void displayView(int id) {

        switch (id) {
            case R.id.create_group_layout:
                Toast.makeText(this, "Create Group", Toast.LENGTH_SHORT).show();
                break;
            case R.id.broadcast_layout:
                Toast.makeText(this, "Broadcast", Toast.LENGTH_SHORT).show();
                break;
            case R.id.settings_layout:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.user_page_layout:
                startActivity(new Intent(this, ChannelActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // This keeps the activity alive in the background instead of finishing it when the user
        // presses Back.
        moveTaskToBack(true);

    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so index i
     * of each list refers to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab:
                    // Only the floating button is handled; it opens CreateChannelActivity.
                    startActivity(new Intent(ConversationThreadActivity.this, CreateChannelActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the stored push counter to 0 every time the activity comes to the foreground.
        KeyValue.setInt(this, KeyValue.PUSH_COUNT, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * A fresh fragment is created for each position on demand. Positions past 2 return null, so
     * the tab count passed in must not exceed three.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new ConversationFragment();
                case 1:
                    return new ContactFragement();
                case 2:
                    return new PageFragement();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }


    public class HideConversationDialogView {
        public void showDialog(Context mContex, Cursor cursort) {
            // The dialog cannot be cancelled, so only the save and cancel buttons close it.
            saveDialog = new Dialog(ConversationThreadActivity.this);
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.setCancelable(false);
            saveDialog.setContentView(R.layout.showconversation_dialog);
            final EditText passwordEditText = (EditText) saveDialog.findViewById(R.id.edit_Password);
            Button save = (Button) saveDialog.findViewById(R.id.save_password);
            Button cancel = (Button) saveDialog.findViewById(R.id.save_password_cancel);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save scans every thread row. A row whose hide_show_conversation is "true"
                    // and whose password equals the entered text, ignoring case, is set to "false"
                    // and its password cleared, keyed by CONVERSATION_ID. For example, with hidden
                    // threads using "abc" and "xyz", typing "ABC" unhides only the first.
                    Uri uri = ThreadContract.ThreadEntry.CONTENT_URI;
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null, null);
                    // A null cursor or a count of 0 skips the scan entirely.
                    if (cursor != null && cursor.getCount() != -1 && cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(cursor.getColumnIndex("hide_show_conversation")).equalsIgnoreCase("true")) {
                                String password=cursor.getString(cursor.getColumnIndex("password"));
                                if (password.equalsIgnoreCase(passwordEditText.getText().toString())) {
                                    try {
                                        ContentValues conversatonValue = new ContentValues();
                                        conversatonValue.put("hide_show_conversation", "false");
                                        conversatonValue.put("password", "");
                                        getContentResolver().update(ThreadContract.ThreadEntry.CONTENT_URI, conversatonValue, "CONVERSATION_ID=?", new String[]{cursor.getString(cursor.getColumnIndex("CONVERSATION_ID"))});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // The cursor is closed here because the variable is reused for the buddy
                    // query.
                    if (cursor != null) cursor.close();

                    // The same unhide pass runs on buddy rows, using the hidewshofconversation
                    // flag and keying updates by conversationId.
                    uri=BuddyContract.BuddyEntry.CONTENT_URI_BUDDY;
                    cursor = getContentResolver().query(uri, null, null, null, null, null);

                    if (cursor != null && cursor.getCount() != -1 && cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(cursor.getColumnIndex("hidewshofconversation")).equalsIgnoreCase("true")) {
                                String password=cursor.getString(cursor.getColumnIndex("password"));

                                if (password.equalsIgnoreCase(passwordEditText.getText().toString())) {
                                    try {
                                        ContentValues conversatonValue = new ContentValues();
                                        conversatonValue.put("hidewshofconversation", "false");
                                        conversatonValue.put("password", "");

                                        getContentResolver().update(uri, conversatonValue, "conversationId=?", new String[]{cursor.getString(cursor.getColumnIndex("conversationId"))});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    if (cursor != null) cursor.close();

                    // The dialog closes after both passes whether or not any row matched.
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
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
     * Mirrors offPushNotification but sends isPush "true" and its own subtype code.
     */
    private void onPushNotification() {
        try {
            PushNotificationModel pushNotificationModel = new PushNotificationModel();


            pushNotificationModel.setIsPush("true");
            pushNotificationModel.setSource(LoginInformation.getInstance().CONTACTNUMBER);
            pushNotificationModel.setType("14");
            pushNotificationModel.setSubType("85");
            RequestTypeJsonGenrator requestTypeJsonGenrator = new RequestTypeJsonGenrator();
            String jsonContent = requestTypeJsonGenrator.JsonEngine(SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF, "", "", "", pushNotificationModel);
            String content = String.format("{\"deviceStatus\":%s}", jsonContent);

            MessageSender messageSender = new MessageSender();
            messageSender.Publish(content, SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a PushNotificationModel with isPush "false", the logged-in number and fixed type and
     * subtype codes, serializes it with JsonEngine and publishes it. If JsonEngine returned
     * {"a":1}, the payload would be {"deviceStatus":{"a":1}}. Any failure is only logged.
     */
    private void offPushNotification() {
        try {
            PushNotificationModel pushNotificationModel = new PushNotificationModel();


            pushNotificationModel.setIsPush("false");
            pushNotificationModel.setSource(LoginInformation.getInstance().CONTACTNUMBER);
            pushNotificationModel.setType("14");
            pushNotificationModel.setSubType("86");
            RequestTypeJsonGenrator requestTypeJsonGenrator = new RequestTypeJsonGenrator();
            String jsonContent = requestTypeJsonGenrator.JsonEngine(SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF, "", "", "", pushNotificationModel);
            String content = String.format("{\"deviceStatus\":%s}", jsonContent);

            MessageSender messageSender = new MessageSender();
            messageSender.Publish(content, SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }




}
