/*
 * Collects a group name from the user and returns it to the activity that started this one for a
 * result. onCreate inflates the layout and routes both buttons to the shared onClick. Cancel
 * closes the screen with no data, while OK returns the trimmed, non-blank name under the extra key
 * "GROUP_NAME" with RESULT_OK.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prirelio.goberiim.R;

public class EnterGroupNameActivity extends Activity implements View.OnClickListener {

  private   EditText mUpdateGroupNameEditText;
    private  String mConversationId;
  private  Button mSubmitbutton,mCancelButton;
 String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_group_name);
        findViewByIds();
    }

    private void findViewByIds() {
        mSubmitbutton = (Button) findViewById(R.id.ok_btn);
        mCancelButton = (Button) findViewById(R.id.cancel_btn);
        mUpdateGroupNameEditText  = (EditText) findViewById(R.id.update_group_name_edt);
        mSubmitbutton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.cancel_btn:
                // Finishing without setResult leaves the default RESULT_CANCELED, so the caller
                // receives no GROUP_NAME extra.
                finish();
                break;
            case R.id.ok_btn:
                // The text is trimmed before the length check, so input of only spaces, e.g. "
                // ", has length 0 and shows the toast instead of closing the screen.
                if(mUpdateGroupNameEditText.getText().toString().trim().length()>0) {
                    final Intent intent = new Intent();
                    intent.putExtra("GROUP_NAME", mUpdateGroupNameEditText.getText().toString().trim());
                    // Set	the intent values and the result
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                else
                {
                    Toast.makeText(EnterGroupNameActivity.this, "Group name can't be blank.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
