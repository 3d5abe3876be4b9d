/*
 * Tapping the photo opens EditProfilePhotoDialog, whose choice comes back through
 * onDialogSelectedValue and starts the camera or the gallery; the picture returns in
 * onActivityResult, and keepPhoto scales it and writes it to a cache file that photoPath points
 * at. photoPath is saved in the instance state, so after recreation the preview is decoded again
 * from that file. The done button checks the name, then saveProfile posts through PostApiEngine,
 * whose answer arrives in onResponse(JSONObject) or onErrorResponse.
 */
package com.prirelio.goberiim._initspace;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim.UiActivitClass;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._user.LoginInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last sign-up step: the user gives a display name and, optionally, a photo (camera or gallery).
 * Both go to the backend; on success the user counts as logged in and the conversation list opens.
 */
public class CreateProfileActivity extends UiActivitClass implements View.OnClickListener, DialogStateListener, RequestResponse
{
    /**
     * Longest side in pixels that a photo keeps before upload; smaller photos are not enlarged.
     */
    private static final int MAX_PHOTO_SIZE = 640;

    private ImageView mPhotoIv;
    private EditText mNameEt;
    /**
     * Absolute path of the cached photo file, or null while no photo has been chosen.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);
        setTitle(R.string.title_create_profile);

        mPhotoIv = (ImageView) findViewById(R.id.create_profile_photo);
        mNameEt = (EditText) findViewById(R.id.create_profile_name);
        mPhotoIv.setOnClickListener(this);
        findViewById(R.id.create_profile_done).setOnClickListener(this);

        // Restores a photo chosen before the activity was recreated; the same cache file is what
        // the upload will read.
        if(savedInstanceState != null && savedInstanceState.getString("photoPath") != null)
        {
            photoPath = savedInstanceState.getString("photoPath");
            mPhotoIv.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // A null path is saved as null, so a recreation without a photo skips the restore in
        // onCreate.
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.create_profile_photo:
                new EditProfilePhotoDialog(this).show(getFragmentManager(), "edit_profile_photo");
                break;

            case R.id.create_profile_done:
                // Trimmed, so a name made only of spaces counts as empty and is refused with an
                // error on the field.
                String name = mNameEt.getText().toString().trim();
                if(name.length() == 0)
                {
                    mNameEt.setError(getString(R.string.create_profile_name_error));
                    mNameEt.requestFocus();
                }
                else
                {
                    saveProfile(name);
                }
                break;
        }
    }

    @Override
    public void onDialogSelectedValue(String value)
    {
        // Only these two values act; any other value from the dialog does nothing.
        if(Const.TAKE_PHOTO.equals(value))
        {
            startForPhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Const.CLICK_IMAGE_REQUEST);
        }
        else if(Const.CHOOSE_FROM_GALLERY.equals(value))
        {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startForPhoto(pick, Const.PICK_IMAGE_REQUEST);
        }
    }

    private void startForPhoto(Intent intent, int requestCode)
    {
        try
        {
            // Throws ActivityNotFoundException when no app handles the intent; the catch turns
            // that into a toast instead of a crash.
            startActivityForResult(intent, requestCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Sorry! no app can take this photo.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick, or one without a data intent, leaves the current photo and
        // photoPath as they were.
        if(resultCode != RESULT_OK || data == null)
            return;
        try
        {
            Bitmap photo = null;
            if(requestCode == Const.CLICK_IMAGE_REQUEST && data.getExtras() != null)
            {
                // Without EXTRA_OUTPUT the camera app returns a small bitmap under "data".
                photo = (Bitmap) data.getExtras().get("data");
            }
            else if(requestCode == Const.PICK_IMAGE_REQUEST && data.getData() != null)
            {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // The full-size image is decoded first; keepPhoto scales it down afterwards.
                photo = BitmapFactory.decodeStream(in);
                in.close();
            }
            if(photo != null)
                keepPhoto(photo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Sorry! this photo could not be read.", Toast.LENGTH_SHORT).show();
        }
    }

    /** Scales the photo down, writes it to the cache for the upload and shows it. */
    private void keepPhoto(Bitmap photo) throws Exception
    {
        // The scale is capped at 1: a 1280x960 photo gives 640/1280 = 0.5 and is saved as 640x480,
        // while a 400x300 photo gives 1.6, capped to 1, and keeps its size.
        float scale = Math.min(1f, (float) MAX_PHOTO_SIZE / Math.max(photo.getWidth(), photo.getHeight()));
        if(scale < 1f)
            photo = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale), Math.round(photo.getHeight() * scale), true);
        // The file name is the same every time, so a new photo overwrites the previous one.
        File file = new File(getCacheDir(), "profile.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 90; the format comes from Const.COMPRESS_TYPE.
        photo.compress(Const.COMPRESS_TYPE, 90, out);
        out.close();
        // Set only after the file is written, so a failed write keeps the old path and the catch
        // in onActivityResult shows its toast.
        photoPath = file.getAbsolutePath();
        mPhotoIv.setImageBitmap(photo);
    }

    private void saveProfile(String name)
    {
        // Only the mobile number and the name go as params; with no photo chosen an empty path is
        // passed, and PostApiEngine then sends these two fields as multipart without a file part.
        Map<String, String> params = new HashMap<String, String>();
        params.put(Const.KEY_MOBILE, LoginInformation.getInstance().CONTACTNUMBER);
        params.put(Const.KEY_FULL_NAME, name);
        // Multipart: the photo, when chosen, goes as the profilePic file part.
        PostApiEngine apiEngine = new PostApiEngine(this, Const.CREATE_PROFILE_URL, null, "", Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART,
                params, photoPath == null ? "" : photoPath, this, null, "Saving profile...", RequestType.CREATE_PROFILE_REQUEST);
        // The constructor already received this listener; since results arrive only after the
        // constructor returns, either assignment is in place before them.
        apiEngine.setLisner(this);
    }

    @Override
    public void onResponse(JSONObject response, String requestTypeId)
    {
        try
        {
            if(RequestType.CREATE_PROFILE_REQUEST.equals(requestTypeId))
            {
                // Any status other than "SUCCESS", a missing status included, shows the server's
                // message in an alert whose OK button only closes it.
                if(response.has("status") && response.getString("status").equals("SUCCESS"))
                {
                    // A SUCCESS answer must hold a response object with name and profileUrl; if
                    // either is missing a JSONException is thrown, which is only logged, and the
                    // user stays on this screen.
                    JSONObject profile = response.getJSONObject("response");
                    LoginInformation.getInstance().DISPLAY_NAME = profile.getString("name");
                    LoginInformation.getInstance().PROFILEIMAGE = profile.getString("profileUrl");
                    LoginInformation.getInstance().LOGIN_STATUS = true;
                    // All four fields are set first, then updateSetting runs once for all of them,
                    // before the conversation list starts.
                    LoginInformation.getInstance().updateSetting();

                    startActivity(new Intent(this, ConversationThreadActivity.class));
                    // finish removes this screen, so Back from the conversation list does not
                    // return to it.
                    finish();
                }
                else
                {
                    DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    };
                    new AlertDialogView().showSimpleAlert("", "" + response.getString("message"), okHandler, this, this);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * PostApiEngine delivers only JSONObject answers, so the JSONArray and String variants do
     * nothing here.
     */
    @Override
    public void onResponse(JSONArray response, String requestTypeId) {

    }

    @Override
    public void onResponse(String response, String requestTypeId) {

    }

    @Override
    public void onErrorResponse(VolleyError error, String requestTypeId)
    {
        // Each Volley error type gets its own toast, and an error of any other type shows nothing;
        // PostApiEngine has already dismissed the progress dialog before this runs.
        if(error instanceof NetworkError)
        {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof ServerError)
        {
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof AuthFailureError)
        {
            Toast.makeText(this, R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof ParseError)
        {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof NoConnectionError)
        {
            Toast.makeText(this, R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof TimeoutError)
        {
            Toast.makeText(this, R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }
    }
}
