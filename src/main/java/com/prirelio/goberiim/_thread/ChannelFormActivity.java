/*
 * Base class of the channel and post forms. A subclass calls setForm from onCreate, which binds
 * the image, name, description and save views and sends their clicks to onClick. A save click
 * checks the name and builds the common params. The subclass then adds its own params in
 * putFields, and its save implementation calls send with its url. A picked picture comes back
 * through onActivityResult, which copies it into the cache and keeps its path for send. The
 * server's answer arrives in onResponse or onErrorResponse.
 */
package com.prirelio.goberiim._thread;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.AppUtils;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._user.LoginInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the channel and post forms share: name, short description and an optional picture, the
 * post of the form and its answer. Finishes with RESULT_OK once the server has saved it.
 */
public abstract class ChannelFormActivity extends AppCompatActivity implements RequestResponse, View.OnClickListener {

    /**
     * Request code for the picture picker; onActivityResult acts only on results that carry it.
     */
    static final int PICK_PICTURE_REQUEST_CODE = 300;
    EditText mNameEt, mDescriptionEt;
    ImageView mImage;
    /**
     * Empty means no picture, and send uses this to choose a plain JSON post instead of a
     * multipart one.
     */
    String mPicturePath = "";

    /** Shows the form's layout and finds the fields every form has. */
    void setForm(int layoutRes) {
        setContentView(layoutRes);
        mImage = (ImageView) findViewById(R.id.create_image);
        mNameEt = (EditText) findViewById(R.id.create_name_et);
        mDescriptionEt = (EditText) findViewById(R.id.create_description_et);
        mImage.setOnClickListener(this);
        findViewById(R.id.create_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the image and save views get this listener, so any view other than the image is the
        // save button.
        if (v.getId() == R.id.create_image) {
            pickPicture();
        } else if (mNameEt.getText().toString().trim().length() == 0) {
            mNameEt.setError(getString(R.string.channels_name_required));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
            params.put("name", mNameEt.getText().toString().trim());
            params.put("shortDescription", mDescriptionEt.getText().toString().trim());
            // Subclass fields are added after the common ones, so a subclass that uses the same
            // key replaces the common value.
            putFields(params);
            save(params);
        }
    }

    /** Adds the fields only this form has. */
    void putFields(Map<String, String> params) {
    }

    abstract void save(Map<String, String> params);

    /** Posts the form, as multipart with the picture when one was chosen. */
    void send(String url, Map<String, String> params, String progress, String requestType) {
        // Example: while mPicturePath is "", the form goes as a plain JSON post; after a
        // successful pick it holds the cache path, and the multipart image kind is used.
        int kind = mPicturePath.length() == 0 ? Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST : Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_IMAGE;
        PostApiEngine apiEngine = new PostApiEngine(this, url, null, "", kind, params, mPicturePath, this, null, progress, requestType);
        apiEngine.setLisner(this);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PICTURE_REQUEST_CODE);
    }

    /** Copies the chosen picture into the cache, shows it and returns its path ("" on failure). */
    private String savePicture(Uri uri) {
        String type = getContentResolver().getType(uri);
        // The file name is fixed for each extension, so a new pick overwrites the copy from the
        // pick before.
        File file = new File(getCacheDir(), "picture" + ("image/png".equals(type) ? ".png" : ".jpg"));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            AppUtils.copyStream(in, out);
            in.close();
            out.close();
            mImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, leaves the earlier picture path unchanged.
        if (requestCode == PICK_PICTURE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A failed copy returns "", which drops any earlier picture, so the form is then sent
            // without one.
            mPicturePath = savePicture(data.getData());
        }
    }

    @Override
    public void onResponse(JSONObject response, String requestType) {
        try {
            // Any status other than SUCCESS keeps the form open and shows the server's message in
            // a dialog; a missing key lands in the catch and shows nothing.
            if (response.getString("status").equals("SUCCESS")) {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                new AlertDialogView().showSimpleAlert("", response.getString("message"), null, this, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String requestType) {
        // This shows only a toast; the form stays filled in, so the user can press save again.
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONArray response, String requestType) {
    }

    @Override
    public void onResponse(String response, String requestType) {
    }
}
