package com.prirelio.goberiim._initspace;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The navigation drawer of the main screen. ConversationThreadActivity never creates it (its
 * drawerFragment stays null), so only the two listener interfaces it implements are used; the
 * entries' ids (create_group_layout, broadcast_layout, settings_layout, user_page_layout) are in
 * values/ids.xml.
 */
public class FragmentDrawer extends Fragment {

    public FragmentDrawer() {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
