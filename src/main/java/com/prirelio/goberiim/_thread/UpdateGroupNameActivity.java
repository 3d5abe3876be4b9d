/*
 * Lets the user rename a group conversation. The activity is started with a CONVERSATION_ID extra
 * and reads the new name from an edit field. On OK, changeGroupName reads the conversation's
 * thread row for its type, destination, user name and profile, then builds a ContentValues row for
 * the conversation table. It inserts that row and passes the same values to the outgoing message
 * builder and sender. The caller gets the entered name in the CHANGE_NAME extra, with RESULT_OK
 * when that succeeded and RESULT_CANCELED otherwise.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._connectionlayer.MessageSender;
import com.prirelio.goberiim._connectionlayer.RequestTypeJsonGenrator;
import com.prirelio.goberiim._connectionlayer.SocketRequestType;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._messagingDatabase.MessageDataType;
import com.prirelio.goberiim._messagingDatabase.MessageTable;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.ThreadContract;
import com.prirelio.goberiim._user.LoginInformation;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateGroupNameActivity extends Activity implements View.OnClickListener, RequestResponse {

    private EditText mUpdateGroupNameEditText;

    private Button mSubmitbutton, mCancelButton;

    /**
     * Set once in onCreate from the launching Intent. When the extra is absent it stays null, and
     * changeGroupName then ends in its catch and returns false.
     */
    private String mConversationId;

    /**
     * Filled by onResponse before the dialog opens and read later by the dialog's OK handler, so
     * it holds the status from the latest successful reply.
     */
    String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_name);

        if(getIntent()!=null)
            mConversationId=getIntent().getStringExtra("CONVERSATION_ID");

        findViewByIds();
    }

    // find view by id and this method called in onCreate method
    private void findViewByIds(){
        mSubmitbutton= (Button) findViewById(R.id.ok_btn);
        mCancelButton= (Button) findViewById(R.id.cancel_btn);
        mUpdateGroupNameEditText= (EditText) findViewById(R.id.update_group_name_edt);

        mSubmitbutton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.ok_btn:
                // The blank check uses the trimmed text, so "   " (length 0 after trim) shows the
                // toast and keeps the screen open.
                if(mUpdateGroupNameEditText.getText().toString().trim().length()>0){
                    // call serve call method here
                    boolean changed = changeGroupName();
                    // set intent to go back for come back
                    Intent intent=new Intent();
                    // The extra carries the field text as typed, while the thread_name written by
                    // changeGroupName is its trimmed form.
                    intent.putExtra("CHANGE_NAME",mUpdateGroupNameEditText.getText().toString());
                    // The activity finishes either way. RESULT_CANCELED, with the name still
                    // attached, tells the caller the rename row was not stored.
                    setResult(changed ? RESULT_OK : RESULT_CANCELED,intent);
                    finish();
                } else{
                    Toast.makeText(this,"Group name can't be blank.",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.cancel_btn:
               // Finishing without setResult returns RESULT_CANCELED and no data to the caller,
               // per the Activity defaults.
               finish();
                break;
        }
    }

    // stores a "Change Group Name" message in the conversation and publishes it to the other members;
    // false when the thread row can't be read or the message can't be stored
    private boolean changeGroupName(){

        try {
            // Looks up the thread row by conversation id. Its columns supply the message type,
            // destination, contact name and thread profile copied below.
            Cursor cursor = getContentResolver().query(ThreadContract.ThreadEntry.CONTENT_URI, null, "CONVERSATION_ID = ? ",
                    new String[]{mConversationId}, null);

            // If no row matched, moveToFirst returns false and the first getString below throws,
            // so nothing is inserted or published.
            cursor.moveToFirst();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            // The row is authored by the logged-in user: both USER_ID and source take the login
            // contact number.
            values.put("USER_ID", "" + LoginInformation.getInstance().CONTACTNUMBER);
            values.put("PARENTID", "");
            values.put("CONVERSATION_ID", "" + mConversationId);
            values.put(MessageTable.HAS_BEEN_VIEWED, "1");
            values.put(MessageTable.HAS_BEEN_VIEWED_BY_SIP, "1");
            values.put(MessageTable.MESSAGE_ID, "");

            values.put(MessageTable.MFU_ID, "");
            values.put(MessageTable.USMId, "");
            values.put("contentType", MessageDataType.messageTypeText);
            values.put("refMsgId", "");

            // The visible message text is fixed, and the new name travels separately in
            // thread_name.
            values.put("msgText", "Change Group Name");

            values.put("drmFlags", 1);

            values.put("type", cursor.getString(cursor.getColumnIndex("type")));
            values.put("subtype", (byte) 103);
            values.put("source", LoginInformation.getInstance().CONTACTNUMBER);
            values.put("destinations", cursor.getString(cursor.getColumnIndex("DSTINATION")));

            values.put("clientMsgId", "");
            values.put("isSent", "1");
            values.put("date_time", "" + System.currentTimeMillis());
            values.put("insert_time", "" + System.currentTimeMillis());
            values.put("sort_time", 0);

            values.put("DIRECTION", "up");
            values.put("sending_state", 1);
            values.put("more", "2");
            values.put("audio_type", "");
            values.put("video_type", "");
            values.put("picture_type", "");
            values.put("duration", 0);
            values.put("audio_size", 0);
            values.put("messageCategory", 1);
            values.put("responseTime", "");
            values.put("autoPlay", "" + 0);
            values.put("lisening", "");
            values.put("profileUrl", LoginInformation.getInstance().PROFILEIMAGE);
            values.put("contactName", cursor.getString(cursor.getColumnIndex("USER_NAME")));
            values.put("thread_profile", cursor.getString(cursor.getColumnIndex("thread_profile")));
            // Closed only after the last thread column has been read; thread_name comes from the
            // edit field, not the cursor.
            cursor.close();
            values.put("thread_name", "" + mUpdateGroupNameEditText.getText().toString().trim());
            values.put("contactNumber", "");
            values.put("latitude", "");
            values.put("lognitude", "");
            values.put("address", "");

            values.put("imageUrl", "");
            values.put("audioUrl", "");
            values.put("videoUrl", "");
            values.put("apkUrl", "");
            values.put("pdfUrl", "");
            values.put("SEND", "false");

            // Insert the new row
            getContentResolver().insert(ConversationContract.ConversationEntry.CONTENT_URI, values);

            // The values just inserted are reused as input for the outgoing payload, so the
            // published message and the local row are built from the same fields.
            RequestTypeJsonGenrator requestTypeJsonGenrator = new RequestTypeJsonGenrator();
            String message = requestTypeJsonGenrator.JsonEngine(SocketRequestType.MESSAGE_TYPE_CHANGE_GROUP_NAME, "", "", "", values);
            MessageSender sender = new MessageSender();
            sender.Publish(message, SocketRequestType.MESSAGE_TYPE_CHANGE_GROUP_NAME);
            // Reached only when the query, insert, payload build and Publish all completed without
            // throwing.
            return true;

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onResponse(JSONArray response, String from) {

    }

    @Override
    public void onResponse(JSONObject response, String from) {

        // Only replies tagged "1018" are handled here; any other tag is ignored.
        if (from.equalsIgnoreCase("1018")) {
            try {
                // SUCCESS and FAILURE are matched case-insensitively. A reply with any other
                // status, or with no status, shows nothing.
                if (response.has("status") && response.getString("status").equalsIgnoreCase("SUCCESS")) {

                    JSONObject jsonObject = response.getJSONObject("response");

                    // The saved USER_STATUS preference is updated only when the nested response
                    // object carries a status.
                    if (jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                        KeyValue.setString(this, KeyValue.USER_STATUS, status);
                    }



                    try {

                        // The dialog's OK button returns the status to the caller with RESULT_OK
                        // and closes the screen.
                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                intent.putExtra("status", status);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        };

                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (response.has("status") && response.getString("status").equalsIgnoreCase("FAILURE")) {

                    try {

                        // A no-op handler: on FAILURE the dialog only dismisses and the screen
                        // stays open.
                        DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        };

                        AlertDialogView alertDialogView = new AlertDialogView();
                        alertDialogView.showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, this, this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(String response, String from) {

    }

    @Override
    public void onErrorResponse(VolleyError error, String from) {

    }
}
