/*
 * Lists buddies from the buddy content URI through a CursorLoader, sorted by first name, in a
 * RecyclerView whose adapter receives each loaded cursor. Typing in the host's search view stores
 * the text as a filter and restarts the loader, so onCreateLoader builds a LIKE query. A tap reads
 * the tapped row's columns and starts the chat screen with them.
 */
package com.prirelio.goberiim._thread._buddy;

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
import com.prirelio.goberiim._messagingDatabase.BuddyListTable;
import com.prirelio.goberiim._thread._con_adopter.BuddyAdopter;
import com.prirelio.goberiim._thread._data.BuddyContract;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.chatdetails.ChatDetailsActivity;

/**
 * Contacts tab: the buddies the chat server matched (BUDDYFRIEND), by first name, narrowed by the
 * search view. A tap opens the one-to-one chat with that contact.
 */
public class ContactFragement extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * One id serves both initLoader and restartLoader, so a search replaces the same loader.
     */
    private static final int BUDDY_LOADER = 1;
    private RecyclerView mBuddyRecyclerView;
    private BuddyAdopter mBuddyAdapter;
    /**
     * Null means no filter; set from the search text.
     */
    private String cursorFilter;

    public ContactFragement() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);
        mBuddyRecyclerView = (RecyclerView) view.findViewById(R.id.contact_recycler_view);
        mBuddyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBuddyAdapter = new BuddyAdopter(getActivity(), this);
        mBuddyRecyclerView.setAdapter(mBuddyAdapter);
        // initLoader reuses an existing loader, with its last cursor, when the view is recreated;
        // onCreateLoader runs only when none exists.
        getLoaderManager().initLoader(BUDDY_LOADER, null, this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this the fragment is never asked for onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The fragment inflates no menu of its own. It only hooks into a search item the host
        // already put in the menu, and without one there is no filtering.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            if (searchView != null) {
                searchView.setOnQueryTextListener(this);
            }
        }
    }

    /**
     * The tapped row's cursor comes in the view's tag. The contact's number is the chat's
     * destination; a contact chat is one-to-one (type 2), text (subtype 1).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects the tag to be a cursor already moved to this row; each value is read at the
        // cursor's current position.
        Cursor cursor = (Cursor) view.getTag();
        String name = cursor.getString(cursor.getColumnIndex(BuddyListTable.FIRSTNAME));
        String profileUrl = cursor.getString(cursor.getColumnIndex(BuddyListTable.PROFILEURL));

        Intent intent = new Intent(getActivity(), ChatDetailsActivity.class);
        intent.putExtra("phonenumber", cursor.getString(cursor.getColumnIndex("phonenumber")));
        intent.putExtra("firstName", name);
        intent.putExtra("profileUrl", profileUrl);
        // The sender is the logged-in user's own number.
        intent.putExtra("source", LoginInformation.getInstance().CONTACTNUMBER);
        intent.putExtra("conversationId", cursor.getString(cursor.getColumnIndex("conversationId")));
        intent.putExtra("type", 2);
        intent.putExtra("subType", 1);
        intent.putExtra("thread_name", name);
        intent.putExtra("thread_profile", profileUrl);
        intent.putExtra("contactInfo", cursor.getString(cursor.getColumnIndex("status")));
        // A plain chat opening: nothing is being shared.
        intent.putExtra("shareFlag", "false");
        intent.putExtra("shareType", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("videoProfileThumbUrl", cursor.getString(cursor.getColumnIndex("videoProfileThumbUrl")));
        intent.putExtra("videoProfileUrl", cursor.getString(cursor.getColumnIndex("videoProfileUrl")));
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The text is bound as an argument and wrapped in % signs, so "an" matches "Anna" and
        // "Dan"; a typed % or _ acts as a wildcard.
        if (cursorFilter != null) {
            return new CursorLoader(getContext(), BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                    BuddyAdopter.BUDDY_COLUMNS, BuddyListTable.FIRSTNAME + " LIKE ?",
                    new String[]{"%" + cursorFilter + "%"}, BuddyListTable.FIRSTNAME + " ASC");
        }
        return new CursorLoader(getContext(), BuddyContract.BuddyEntry.CONTENT_URI_BUDDY,
                BuddyAdopter.BUDDY_COLUMNS, null, null, BuddyListTable.FIRSTNAME + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The adapter does not close the old cursor, because the loader owns it.
        mBuddyAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor the loader is about to close.
        mBuddyAdapter.swapCursor(null);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already follows each keystroke, so submit is left to the search view's default
        // handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text clears the filter, so the full list loads again.
        cursorFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // Discards the current loader and builds a new one from the updated filter.
        getLoaderManager().restartLoader(BUDDY_LOADER, null, this);
        return true;
    }
}
