/*
 * Reuses the create-channel form to edit a channel. After the parent builds the form, onCreate
 * fills its fields from the passed channel, and save adds that channel's id to the request
 * parameters and sends them as an edit instead of a create.
 */
package com.prirelio.goberiim._thread;

import android.os.Bundle;

import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._thread.model.ChannelDetailsModel;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * The channel form filled from the channel passed in "CHANNEL_DETAILS_MODEL" (element 0 is the
 * current one); saving updates that channel and finishes with RESULT_OK.
 */
public class EditChannelActivity extends CreateChannelActivity {

    private ChannelDetailsModel mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the extra to hold a list with at least one channel; only element 0 is used.
        mChannel = getIntent().<ChannelDetailsModel>getParcelableArrayListExtra("CHANNEL_DETAILS_MODEL").get(0);
        mNameEt.setText(mChannel.getName());
        mDescriptionEt.setText(mChannel.getShortDescription());
        mContactEt.setText(mChannel.getContactDetails());
        mAddressEt.setText(mChannel.getAddress());
        // Each box is unchecked only when the value is "no" in any case: "No" unchecks it, while
        // "yes", "" or null check it.
        mShowChannelCb.setChecked(!"no".equalsIgnoreCase(mChannel.getShow_channel()));
        mAllowCommentCb.setChecked(!"no".equalsIgnoreCase(mChannel.getAllow_comment()));
        mAllowChatCb.setChecked(!"no".equalsIgnoreCase(mChannel.getAllow_chat()));
        if (mChannel.getImage() != null && mChannel.getImage().length() > 0) {
            Picasso.with(this).load(mChannel.getImage()).into(mImage);
        }
    }

    @Override
    void save(Map<String, String> params) {
        params.put("channelId", mChannel.getId());
        send("http://api.example/services/editChannel", params, "Updating Channel...", RequestType.EDIT_CHANNEL_REQUEST);
    }
}
