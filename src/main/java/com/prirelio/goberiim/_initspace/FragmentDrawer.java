package com.prirelio.goberiim._initspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirelio.goberiim.R;

/**
 * Navigation drawer content: create group, broadcast, settings and the user's pages. A tap on an
 * entry is reported to the listener with the tapped view, whose id tells the entries apart.
 */
public class FragmentDrawer extends Fragment {

    private FragmentDrawerListener drawerListener;

    private static final int[] ITEM_IDS = {
            R.id.create_group_layout,
            R.id.broadcast_layout,
            R.id.settings_layout,
            R.id.user_page_layout
    };

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            final int position = i;
            layout.findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawerListener != null) {
                        drawerListener.onDrawerItemSelected(view, position);
                    }
                }
            });
        }
        return layout;
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
