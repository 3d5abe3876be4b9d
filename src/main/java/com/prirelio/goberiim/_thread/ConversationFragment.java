/*
 * Shows the conversation threads from the thread content provider in a vertical list, newest
 * first, and opens ChatDetailsActivity for the row the user clicks. A CursorLoader feeds the
 * adapter through onLoadFinished and onLoaderReset, and each change to the search text restarts
 * that loader with a thread_name filter held in cursorFilter. onResume reads the host activity's
 * intent for an incoming share and keeps it in the share fields. The next row click passes that
 * share on once, together with the row's columns, and then zeroes the conversation's unread count.
 */
package com.prirelio.goberiim._thread;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._thread._con_adopter.ConversationAdopterThread;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.chatdetails.ChatDetailsActivity;

public class ConversationFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    String Tag = ConversationFragment.class.getSimpleName();
    RecyclerView mConversationRecyclerView;
    private ConversationAdopterThread mConversationAdapter;
    private static final int CONVERSATION_LOADER = 0;
    /**
     * Share state is kept as strings because it travels to ChatDetailsActivity as String extras.
     * shareFlag is "true" only from the onResume that sees a share until the next row click.
     */
    String shareFlag = "false";
    String shareType = "";
    String shareContent = "";
    private View conversationView;
    /**
     * Null means no filter. It is set by onQueryTextChange and read by onCreateLoader, so it must
     * be set before the loader restarts.
     */
    String cursorFilter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      conversationView = inflater.inflate(R.layout.conversation_thread, container, false);
        try {
            // The fragment itself is the callbacks object, so the loader calls onCreateLoader and
            // onLoadFinished below; a failure here is only logged, and the list then stays empty.
            getLoaderManager().initLoader(CONVERSATION_LOADER, null,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();

        return conversationView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this call onCreateOptionsMenu is never called, and the search listener would
        // never be attached.
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // The fragment inflates no menu of its own; it looks up action_search in the host
            // activity's menu. A missing item or view fails inside the try, so search simply does
            // nothing.
            MenuItem item = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setOnQueryTextListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs on every resume. For example, ACTION_SEND with type text/plain sets type
        // "text" and copies EXTRA_TEXT, image/png sets "image" with no content, and
        // ACTION_SEND_MULTIPLE counts only image types. Any other intent leaves the fields as they
        // were.
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                shareFlag = "true";
                shareType = "text";
                shareContent = getActivity().getIntent().getStringExtra(Intent.EXTRA_TEXT);
            } else if (type.startsWith("image/")) {
                shareFlag = "true";
                shareType = "image";
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                shareFlag = "true";
                shareType = "image";
            }
        }
    }


    public void initView() {
        mConversationRecyclerView = (RecyclerView) conversationView.findViewById(R.id.thread_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mConversationRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before a cursor arrives, because onLoadFinished and onLoaderReset
        // call swapCursor on it.
        mConversationAdapter = new ConversationAdopterThread(getActivity(), this, getActivity());
        mConversationRecyclerView.setAdapter(mConversationAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The clicked view's tag is cast to a Cursor and read at whatever row it is positioned
            // on.
            Cursor cursor = (Cursor) view.getTag();
            Intent intent = new Intent(getActivity(), ChatDetailsActivity.class);
            String contactNumber = "";
            String name = "";
            String conversationId = "";
            String profilePics = "";
            String source = "";
            int type = 0;
            int subtype = 0;
            String thread_name = "";
            String thread_profile = "";
            String contactInfo = "";
            String videoProfileThumbUrl = "";
            String videoProfileUrl = "";



            // These column names must be present in the loaded projection. A missing one makes a
            // read throw, and the outer catch then drops the click without navigating.
            contactNumber = cursor.getString(cursor.getColumnIndex("DSTINATION"));
            name = cursor.getString(cursor.getColumnIndex("USER_NAME"));
            conversationId = cursor.getString(cursor.getColumnIndex("CONVERSATION_ID"));
            profilePics = cursor.getString(cursor.getColumnIndex("USER_URI"));
            source = cursor.getString(cursor.getColumnIndex("SOURCE"));
            type = cursor.getInt(cursor.getColumnIndex("type"));
            subtype = cursor.getInt(cursor.getColumnIndex("subtype"));
            thread_name = cursor.getString(cursor.getColumnIndex("thread_name"));
            thread_profile = cursor.getString(cursor.getColumnIndex("thread_profile"));
            contactInfo = cursor.getString(cursor.getColumnIndex("contactInfo"));
            videoProfileThumbUrl = cursor.getString(cursor.getColumnIndex("videoProfileThumbUrl"));
            videoProfileUrl = cursor.getString(cursor.getColumnIndex("videoProfileUrl"));

            // For types other than 3 and 4, the other party is SOURCE unless SOURCE is the
            // logged-in number, compared ignoring case. For example, SOURCE "555" with own number
            // "777" sends "555", while SOURCE "777" or null sends DSTINATION; types 3 and 4 always
            // send DSTINATION.
            if (type != 3 && type != 4) {
                if (source != null && !source.equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                    intent.putExtra("phonenumber", source);
                } else {
                    intent.putExtra("phonenumber", contactNumber);
                }
            } else {
                intent.putExtra("phonenumber", contactNumber);
            }
            intent.putExtra("firstName", name);
            intent.putExtra("profileUrl", profilePics);
            // The source extra is always the logged-in number, not the row's SOURCE column.
            intent.putExtra("source", LoginInformation.getInstance().CONTACTNUMBER);
            intent.putExtra("conversationId", conversationId);
            intent.putExtra("type", type);
            intent.putExtra("subType", subtype);
            intent.putExtra("thread_name", thread_name);
            intent.putExtra("thread_profile", thread_profile);
            intent.putExtra("contactInfo", contactInfo);
            intent.putExtra("shareFlag", shareFlag);
            intent.putExtra("shareType", shareType);
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("videoProfileThumbUrl", videoProfileThumbUrl);
            intent.putExtra("videoProfileUrl", videoProfileUrl);

            // Consumes the share so a later click does not send it again. The flag is reset and
            // the activity intent's text is blanked and its action cleared, so onResume does not
            // set the flag again.
            shareFlag = "false";
            getActivity().getIntent().putExtra(Intent.EXTRA_TEXT, "");
            getActivity().getIntent().setAction(null);

            startActivity(intent);
            try {

                // This runs after navigation has started, so a failed update is only logged and
                // the chat still opens.
                ContentValues threadValue = new ContentValues();
                threadValue.put("UNREAD_MESSAGE_COUNT", 0);
                getActivity().getContentResolver().update(ThreadContract.ThreadEntry.CONTENT_URI, threadValue, "CONVERSATION_ID=?", new String[]{conversationId});
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case CONVERSATION_LOADER:
                try {
                    // For the filter "ab", the query becomes thread_name LIKE '%ab%', which
                    // matches the text anywhere in the name.
                    String c_filter = "thread_name LIKE ?";
                    String cursorOrder = "INSERT_TIME DESC";
                    CursorLoader cursorLoader;
                    if (cursorFilter != null) {
                        cursorLoader = new CursorLoader(getContext(),
                                ThreadContract.ThreadEntry.CONTENT_URI, ConversationAdopterThread.CONVERSATION_COLUMNS,
                                c_filter, new String[]{"%" + cursorFilter + "%"}, cursorOrder);
                    } else {
                        cursorLoader = new CursorLoader(getContext(),
                                ThreadContract.ThreadEntry.CONTENT_URI, ConversationAdopterThread.CONVERSATION_COLUMNS,
                                null, null, cursorOrder);
                    }
                    return cursorLoader;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // If building the loader throws, control falls through from the case above into this
            // branch, which throws UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + i);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case CONVERSATION_LOADER:
                try {
                    // The new cursor replaces the adapter's current one, so every load, filtered
                    // or not, redraws the list.
                    mConversationAdapter.swapCursor(cursor);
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
            case CONVERSATION_LOADER:
                // The cursor is detached here so the adapter stops reading data the loader is
                // about to close.
                mConversationAdapter.swapCursor(null);
                break;
            default:
                throw new UnsupportedOperationException("Unknown loader id: " + loader.getId());
        }

    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the box gives null and an unfiltered query. restartLoader drops the current
        // load and calls onCreateLoader again with the new filter.
        cursorFilter = !TextUtils.isEmpty(newText) ? newText : null;
        getLoaderManager().restartLoader(CONVERSATION_LOADER, null, this);
        return true;
    }
}
