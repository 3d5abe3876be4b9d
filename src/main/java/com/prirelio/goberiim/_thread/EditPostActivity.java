package com.prirelio.goberiim._thread;

import android.os.Bundle;

import com.prirelio.goberiim._property.RequestType;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * The post form filled from the extras POST_NAME, POST_DES and POST_PIC; saving updates the post
 * POST_ID and finishes with RESULT_OK.
 */
public class EditPostActivity extends CreatePostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNameEt.setText(getIntent().getStringExtra("POST_NAME"));
        mDescriptionEt.setText(getIntent().getStringExtra("POST_DES"));
        String picture = getIntent().getStringExtra("POST_PIC");
        if (picture != null && picture.length() > 0) {
            Picasso.with(this).load(picture).into(mImage);
        }
    }

    @Override
    void save(Map<String, String> params) {
        params.put("postId", getIntent().getStringExtra("POST_ID"));
        send("http://api.example/services/editPost", params, "Updating Post...", RequestType.EDIT_POST_REQUEST);
    }
}
