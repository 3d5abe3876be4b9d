/*
 * Builds the sheet anew on each call as a Dialog holding a vertical list of TextViews, one per map
 * entry, and shows it at once; nothing is kept between calls. Rows are ordered by sorting the keys
 * because a HashMap has no order of its own, and icons is an optional second map with the same
 * keys. An empty menuItems map still shows an empty white sheet.
 */
package com.prirelio.goberiim._customui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Bottom action sheet. Shows one row per menu entry in key order; a tap reports the entry's key to
 * the listener and closes the sheet.
 */
public class CustomMenuNew {

    public interface OnMenuItemSelectedListenerNew {
        /**
         * selection is the key the row was built from, not its position: keys 5 and 2 give rows 2
         * then 5, and tapping the first row reports 2.
         */
        void MenuItemSelectedEvent(Integer selection);
    }

    public static void show(Activity activity, HashMap<Integer, String> menuItems,
                            final OnMenuItemSelectedListenerNew listener, HashMap<Integer, Integer> icons) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);

        // 16dp converted to pixels, used for the row padding and the icon gap; at a density of 2.0
        // it is 32 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());

        ArrayList<Integer> keys = new ArrayList<>(menuItems.keySet());
        Collections.sort(keys);
        for (final Integer key : keys) {
            TextView item = new TextView(activity);
            item.setText(menuItems.get(key));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            if (icons != null && icons.get(key) != null) {
                item.setCompoundDrawablesWithIntrinsicBounds(icons.get(key), 0, 0, 0);
                item.setCompoundDrawablePadding(padding);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so the listener already sees the sheet
                    // closed, and with a null listener a tap only closes it.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.MenuItemSelectedEvent(key);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(container);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background, full width and bottom gravity make the white list
            // span the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }
}
