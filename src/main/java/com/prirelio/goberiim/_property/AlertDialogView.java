package com.prirelio.goberiim._property;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs for server answers and confirmations. Nothing is shown once the activity is
 * finishing.
 */
public class AlertDialogView {

    /** One "OK" button that calls okHandler. */
    public void showSimpleAlert(String title, String message, DialogInterface.OnClickListener okHandler,
                                Context context, Activity activity) {
        showAlertMessage(title, message, new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"},
                new DialogInterface.OnClickListener[]{okHandler}, context, activity);
    }

    /**
     * Buttons, labels and handlers are matched by index; each button is BUTTON_POSITIVE,
     * BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public void showAlertMessage(String title, String message, int[] buttons, String[] labels,
                                 DialogInterface.OnClickListener[] handlers, Context context, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == DialogInterface.BUTTON_POSITIVE) {
                builder.setPositiveButton(labels[i], handlers[i]);
            } else if (buttons[i] == DialogInterface.BUTTON_NEGATIVE) {
                builder.setNegativeButton(labels[i], handlers[i]);
            } else {
                builder.setNeutralButton(labels[i], handlers[i]);
            }
        }
        builder.show();
    }
}
