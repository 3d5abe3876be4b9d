package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.RequestType;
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
 * Form that creates a channel (page) of the signed-in user: name, short description, contact
 * details, address, the three yes/no flags and an optional picture. Finishes with RESULT_OK once
 * the server has saved it.
 */
public class CreateChannelActivity extends AppCompatActivity implements RequestResponse, View.OnClickListener {

    static final int PICK_PICTURE_REQUEST_CODE = 300;
    EditText mNameEt, mDescriptionEt, mContactEt, mAddressEt;
    CheckBox mShowChannelCb, mAllowCommentCb, mAllowChatCb;
    ImageView mImage;
    String mPicturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_channel);
        mImage = (ImageView) findViewById(R.id.create_image);
        mNameEt = (EditText) findViewById(R.id.create_name_et);
        mDescriptionEt = (EditText) findViewById(R.id.create_description_et);
        mContactEt = (EditText) findViewById(R.id.create_contact_et);
        mAddressEt = (EditText) findViewById(R.id.create_address_et);
        mShowChannelCb = (CheckBox) findViewById(R.id.create_show_channel_cb);
        mAllowCommentCb = (CheckBox) findViewById(R.id.create_allow_comment_cb);
        mAllowChatCb = (CheckBox) findViewById(R.id.create_allow_chat_cb);
        mImage.setOnClickListener(this);
        findViewById(R.id.create_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_image) {
            pickPicture(this);
        } else if (mNameEt.getText().toString().trim().length() == 0) {
            mNameEt.setError(getString(R.string.channels_name_required));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
            params.put("name", mNameEt.getText().toString().trim());
            params.put("shortDescription", mDescriptionEt.getText().toString().trim());
            params.put("contactDetails", mContactEt.getText().toString().trim());
            params.put("address", mAddressEt.getText().toString().trim());
            params.put("show_channel", mShowChannelCb.isChecked() ? "yes" : "no");
            params.put("allow_comment", mAllowCommentCb.isChecked() ? "yes" : "no");
            params.put("allow_chat", mAllowChatCb.isChecked() ? "yes" : "no");
            save(params);
        }
    }

    void save(Map<String, String> params) {
        send(this, "http://api.example/services/createChannel", params, mPicturePath, "Creating Channel...", RequestType.CREATE_CHANNEL_REQUEST);
    }

    /** Posts the form, as multipart with the picture when one was chosen. */
    static void send(Activity activity, String url, Map<String, String> params, String picturePath, String progress, String requestType) {
        int kind = picturePath.length() == 0 ? Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST : Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_IMAGE;
        PostApiEngine apiEngine = new PostApiEngine(activity, url, null, "", kind, params, picturePath, (RequestResponse) activity, null, progress, requestType);
        apiEngine.setLisner((RequestResponse) activity);
    }

    static void pickPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_PICTURE_REQUEST_CODE);
    }

    /** Copies the chosen picture into the cache, shows it and returns its path ("" on failure). */
    static String savePicture(Activity activity, Uri uri, ImageView image) {
        String type = activity.getContentResolver().getType(uri);
        File file = new File(activity.getCacheDir(), "picture" + ("image/png".equals(type) ? ".png" : ".jpg"));
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mPicturePath = savePicture(this, data.getData(), mImage);
        }
    }

    @Override
    public void onResponse(JSONObject response, String requestType) {
        try {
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
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONArray response, String requestType) {
    }

    @Override
    public void onResponse(String response, String requestType) {
    }
}
