package com.prirelio.goberiim._thread;

import android.os.Bundle;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._property.RequestType;

import java.util.Map;

/**
 * Form that adds a post (title, short description, optional picture) to the channel given in
 * "CHANNEL_ID"; finishes with RESULT_OK once the server has saved it.
 */
public class CreatePostActivity extends ChannelFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setForm(R.layout.activity_create_post);
    }

    @Override
    void save(Map<String, String> params) {
        params.put("channelId", getIntent().getStringExtra("CHANNEL_ID"));
        send("http://api.example/services/createPost", params, "Creating Post...", RequestType.CREATE_POST_REQUEST);
    }
}
