/*
 * Dialog offering three rows from the edit_porfile_photo_dialog layout: take photo, choose from
 * gallery and cancel. Each row passes its matching Const value to the DialogStateListener and then
 * dismisses the dialog.
 */
package com.prirelio.goberiim._initspace;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._property.Const;

/**
 * Lint's non-default-constructor warning is suppressed. The listener is passed in when the dialog
 * is created; when the framework recreates it (no-argument constructor), the host activity is the
 * listener.
 */
@SuppressLint("ValidFragment")
public class EditProfilePhotoDialog extends DialogFragment
{
    Context mContext;
    DialogStateListener dialogStateListener;

    public EditProfilePhotoDialog(DialogStateListener dialogStateListener) {
        this.dialogStateListener = dialogStateListener;
    }

    public EditProfilePhotoDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // If the host activity does not implement DialogStateListener, this cast throws
        // ClassCastException.
        if (dialogStateListener == null)
            dialogStateListener = (DialogStateListener) getActivity();
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated with a null parent because the AlertDialog supplies its own
        // container once setView is called.
        View dialogView = inflater.inflate(R.layout.edit_porfile_photo_dialog, null);
        builder.setView(dialogView);
        // take photo
        dialogView.findViewById(R.id.edit_profile_dialog_take_photo_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                dialogStateListener.onDialogSelectedValue(Const.TAKE_PHOTO);
                EditProfilePhotoDialog.this.dismiss();
            }
        });

        dialogView.findViewById(R.id.edit_profile_dialog_choose_from_gallery_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStateListener.onDialogSelectedValue(Const.CHOOSE_FROM_GALLERY);
                EditProfilePhotoDialog.this.dismiss();
            }
        });

        dialogView.findViewById(R.id.edit_profile_dialog_cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is reported to the listener as well. Closing the dialog in any other way
                // makes no listener call from this class, because only these three click handlers
                // call it.
                dialogStateListener.onDialogSelectedValue(Const.CANCEL);
                EditProfilePhotoDialog.this.dismiss();
            }
        });

        return builder.create();
    }


}
