package com.prirelio.goberiim._thread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._user.LoginInformation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form that adds a post (title, short description, optional picture) to the channel given in
 * "CHANNEL_ID"; finishes with RESULT_OK once the server has saved it.
 */
public class CreatePostActivity extends AppCompatActivity implements RequestResponse, View.OnClickListener {

    EditText mNameEt, mDescriptionEt;
    ImageView mImage;
    String mPicturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        mImage = (ImageView) findViewById(R.id.create_image);
        mNameEt = (EditText) findViewById(R.id.create_name_et);
        mDescriptionEt = (EditText) findViewById(R.id.create_description_et);
        mImage.setOnClickListener(this);
        findViewById(R.id.create_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_image) {
            CreateChannelActivity.pickPicture(this);
        } else if (mNameEt.getText().toString().trim().length() == 0) {
            mNameEt.setError(getString(R.string.channels_name_required));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
            params.put("name", mNameEt.getText().toString().trim());
            params.put("shortDescription", mDescriptionEt.getText().toString().trim());
            save(params);
        }
    }

    void save(Map<String, String> params) {
        params.put("channelId", getIntent().getStringExtra("CHANNEL_ID"));
        CreateChannelActivity.send(this, "http://api.example/services/createPost", params, mPicturePath, "Creating Post...", RequestType.CREATE_POST_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CreateChannelActivity.PICK_PICTURE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mPicturePath = CreateChannelActivity.savePicture(this, data.getData(), mImage);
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
