package com.prirelio.goberiim._thread;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._property.RequestType;

import java.util.Map;

/**
 * Form that creates a channel (page) of the signed-in user: name, short description, contact
 * details, address, the three yes/no flags and an optional picture. Finishes with RESULT_OK once
 * the server has saved it.
 */
public class CreateChannelActivity extends ChannelFormActivity {

    EditText mContactEt, mAddressEt;
    CheckBox mShowChannelCb, mAllowCommentCb, mAllowChatCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setForm(R.layout.activity_create_channel);
        mContactEt = (EditText) findViewById(R.id.create_contact_et);
        mAddressEt = (EditText) findViewById(R.id.create_address_et);
        mShowChannelCb = (CheckBox) findViewById(R.id.create_show_channel_cb);
        mAllowCommentCb = (CheckBox) findViewById(R.id.create_allow_comment_cb);
        mAllowChatCb = (CheckBox) findViewById(R.id.create_allow_chat_cb);
    }

    @Override
    void putFields(Map<String, String> params) {
        params.put("contactDetails", mContactEt.getText().toString().trim());
        params.put("address", mAddressEt.getText().toString().trim());
        params.put("show_channel", mShowChannelCb.isChecked() ? "yes" : "no");
        params.put("allow_comment", mAllowCommentCb.isChecked() ? "yes" : "no");
        params.put("allow_chat", mAllowChatCb.isChecked() ? "yes" : "no");
    }

    @Override
    void save(Map<String, String> params) {
        send("http://api.example/services/createChannel", params, "Creating Channel...", RequestType.CREATE_CHANNEL_REQUEST);
    }
}
