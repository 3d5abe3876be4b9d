/*
 * Receives broadcasts from the messaging layer and acts on them by which intent extra they carry.
 * Every broadcast is first passed to ChatDetailsActivity.Event. An extra under IpConfig.SETEXTRA
 * holds a received message, which LongOperation parses and stores off the main thread. A
 * SUCCESSEXTRA extra equal to its own key starts HttpAsyncTask, then publishes a heartbeat and the
 * device-key registration through MessageSender. HttpAsyncTask uploads the device's contact list
 * and resends outbox rows not yet sent, reading the context that onReceive stored in mContext.
 */
package com.prirelio.goberiim._connectionlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._property.LogFile;
import com.prirelio.goberiim._thread.ContactModel;
import com.prirelio.goberiim._thread.GetAllContactList;
import com.prirelio.goberiim._thread._data.ConversationContract;
import com.prirelio.goberiim._thread._data.DatabaseEngine;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.bean.DeviceKeyModel;
import com.prirelio.goberiim.chatdetails.ChatDetailsActivity;
import com.prirelio.goberiim.chatdetails.MessageManipulation;

import java.util.ArrayList;

import org.json.JSONObject;

public class Frame extends BroadcastReceiver {
	Context mContext;
	/**
	 * Type and subtype of the last parsed message, narrowed to a byte. They live on the receiver
	 * rather than on each task, and keep their current values when a message's data has no type
	 * key.
	 */
	byte type=0;
	byte subType=0;
	private ArrayList<ContactModel> mContactModelsList;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored before any task starts, because HttpAsyncTask reads mContext on its background
		// thread instead of taking it as a parameter.
		mContext=context;
		ChatDetailsActivity.Event.onReceive(context, intent);

		// A received message body: parsing and database writes run in LongOperation so they stay
		// off the main thread.
		if (intent.getExtras()!=null&&intent.getExtras().getString(IpConfig.SETEXTRA)!=null) {
			new LongOperation(intent,context).execute("");
		}

		else if (intent.getExtras()!=null&&intent.getExtras().getString (IpConfig.SUCCESSEXTRA) != null&&intent.getExtras().getString(IpConfig.SUCCESSEXTRA).equalsIgnoreCase(IpConfig.SUCCESSEXTRA)) {
			// Each publish type used below must appear in MessageSender.Publish's switch, or
			// nothing is sent.
			try {
				new HttpAsyncTask().execute("");
				MessageSender messageSender = new MessageSender ();
				RequestTypeJsonGenrator requestTypeJsonGenrator = new RequestTypeJsonGenrator();
				// The heartbeat JSON is wrapped as {"heartbeat": ...} before publishing, and the
				// device-key JSON below is wrapped the same way under deviceId.
				String resposneMessage = requestTypeJsonGenrator.JsonEngine (SocketRequestType.MESSAGE_TYPE_BROADCAST_HEARTBEAT_MESSAGE, "", "", "");
				String message = "{\"heartbeat\":" + resposneMessage + "}";
				messageSender.Publish(message, SocketRequestType.MESSAGE_TYPE_BROADCAST_HEARTBEAT_MESSAGE);

				MessageSender gcmDeviceRegistrationSend = new MessageSender();
				DeviceKeyModel deviceKeyModel = new DeviceKeyModel();
				// The device-key model carries the stored gcm_key preference as its key and the
				// logged-in contact number as its source.
				deviceKeyModel.setType(MessageType.TYPE_TWENY);
				deviceKeyModel.setSubtype(MessageSubType.SUB_TYPE_EIGHTY_FOUR);
				deviceKeyModel.setDeviceKey(KeyValue.getString(context, "gcm_key"));
				deviceKeyModel.setSource(LoginInformation.getInstance().CONTACTNUMBER);
				RequestTypeJsonGenrator gcmRequestType = new RequestTypeJsonGenrator();
				String DeviceKeyRegistration = gcmRequestType.JsonEngine(SocketRequestType.MESSAGE_TYPE_DEVICE_KEY, "", "", "", deviceKeyModel);
				DeviceKeyRegistration = "{\"deviceId\":" + DeviceKeyRegistration + "}";
				gcmDeviceRegistrationSend.Publish(DeviceKeyRegistration, SocketRequestType.MESSAGE_TYPE_DEVICE_KEY);
			}catch (Exception e){
				// An exception in any step skips the steps after it, but HttpAsyncTask has already
				// been started by then and runs regardless.
				e.printStackTrace();
			}

		}
		else if (intent.getExtras()!=null&&intent.getExtras().getString(IpConfig.FAILEXTRA) != null&&intent.getExtras().getString(IpConfig.FAILEXTRA).equalsIgnoreCase(IpConfig.FAILEXTRA)) {

		}

	}

	/**
	 * Parses one received message and stores it according to data.type and data.subtype. The
	 * intent is kept so that each save call can read the raw body again from the extras.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		Intent intent;
		Context context;
		public LongOperation(Intent intent, Context context){
			this.intent=intent;
			this.context=context;
		}

		@Override
		protected String doInBackground(String... params)
		{
			try {
				if (intent.getExtras() != null && intent.getExtras().getString(IpConfig.SETEXTRA) != null) {
					if(LogFile.CheatFlag){
						// A Toast needs a Looper, so it is shown from the main thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context,"Message: "+intent.getExtras().getString(IpConfig.SETEXTRA),Toast.LENGTH_SHORT).show();
							}
						});
					}
					String response=intent.getExtras().getString(IpConfig.SETEXTRA);
					try {
						// Expects an object holding a data object. A missing data key, or a type
						// without a subtype, throws JSONException, which is caught below, and
						// nothing is stored.
						JSONObject json = new JSONObject(response);
						JSONObject data=json.getJSONObject("data");
						if (data.has("type")) {
							// The byte cast keeps values up to 127 unchanged, so subtypes 0x64 to
							// 0x67 (100 to 103) still match below; larger values would turn
							// negative and match no case.
							type=(byte)data.getInt("type");
							subType=(byte)data.getInt("subtype");
						}
						DatabaseEngine databaseEngine = new DatabaseEngine();
						// route the received payload by its type and subtype
						switch (type) {
							case 0x1:
								switch (subType) {
									case 1:
										// Each save method is handed the full raw message string
										// from the extra, not the parsed data object.
										databaseEngine.savecontactDataInTable(context, intent.getExtras().getString(IpConfig.SETEXTRA));
										break;

								}
								break;
							case 0x2:
								switch (subType) {
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 7:
									case 8:
										databaseEngine.saveP2PConversationDataInTable(context, intent.getExtras().getString(IpConfig.SETEXTRA));
										break;
								}
								break;
							case 0x3:
								switch (subType) {
									case 0x1:
									case 0x2:
									case 0x3:
									case 0x4:
									case 0x5:
									case 0x6:
									case 0x7:
									case 0x8:
									case 0x64:databaseEngine.saveP2PConversationDataInTable(context, intent.getExtras().getString(IpConfig.SETEXTRA));
										break;
									case 0x65: databaseEngine.saveInfoDataInTable(context, intent.getExtras().getString(IpConfig.SETEXTRA));
										break;


								}
								break;
							case 0x4:
								switch (subType) {
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 7:
									case 8:
									case 0x64:
									case 0x66:
									case 0x67:
										databaseEngine.saveP2PConversationDataInTable(context, intent.getExtras().getString(IpConfig.SETEXTRA));
										break;
									case 0x50:
									case 0x51:
									case 0x52:
									case 0x53:
									case 0x65:
										databaseEngine.saveInfoDataInTable(context, intent.getExtras().getString(IpConfig.SETEXTRA));
										break;



								}
								break;

							// Types 5, 6 and 7 are matched but store nothing, and neither do their
							// listed subtypes.
							case 0x5:
								switch (subType) {
									case 10:
										break;
								}
								break;
							case 0x6:
								switch (subType) {
									case 97:
										break;
								}
								break;
							case 0x7:
								switch (subType) {

								}
								break;
							case 0xb:
								switch (subType){
									case 111:
										// Subtypes 111 and 112 both write to the online status
										// table.
										databaseEngine.saveOnlineStatusInfoInOnlineStatusTable(context,intent.getExtras().getString(IpConfig.SETEXTRA));
										//Online status save in database
										break;
									case 112:
										databaseEngine.saveOnlineStatusInfoInOnlineStatusTable(context,intent.getExtras().getString(IpConfig.SETEXTRA));
										break;
								}
								break;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Normal completion returns an empty string; Executed is returned only when the
				// outer try fails, and onPostExecute ignores the result either way.
				return "";
			}catch (Exception e){
				e.printStackTrace();
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onProgressUpdate(Void... values) {}
	}

	/**
	 * Runs after a success broadcast: first publishes the full device contact list, then resends
	 * every stored message still marked unsent.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			GetAllContactList mContactList = new GetAllContactList (mContext);
			mContactModelsList = mContactList.getAllStoredContactOnDevice ();
			RequestTypeJsonGenrator requestTypeJsonGenrator = new RequestTypeJsonGenrator ();
			String postDetailsJson = requestTypeJsonGenrator.JsonEngine (SocketRequestType.MESSAGE_TYPE_USER_FULL_CONTACT, "", "", "", mContactModelsList);
			MessageSender mMessageSender = new MessageSender ();
			mMessageSender.Publish (postDetailsJson, SocketRequestType.MESSAGE_TYPE_USER_FULL_CONTACT);

			Uri mUri = ConversationContract.ConversationEntry.CONTENT_URI;

			// Selects the conversation rows whose SEND column holds the text false, that is,
			// messages not yet sent.
			Cursor mCursor = mContext.getContentResolver().query(mUri,
					null, "SEND = ?",
					new String[]{"false"},
					null, null);
			// The count checks skip an empty result. Each row is handed to resendMessageOutbox
			// with the cursor positioned on it, so a call that moved the cursor would make this
			// loop skip rows.
			if (mCursor != null && (mCursor.getCount() != 0
					&& mCursor.getCount() != -1)) {
				while (mCursor.moveToNext()) {
					MessageManipulation mMessageManipulation = new MessageManipulation ();
					mMessageManipulation.resendMessageOutbox (mCursor, mContext);
				}
			}
			// Closed after the loop whether or not any rows were found.
			if (mCursor != null) mCursor.close();


			// Returns the first argument, the empty string passed from onReceive; executing with
			// no arguments would throw here.
			return urls[0];
		}
		@Override
		protected void onPreExecute() {}


		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
		}
	}

}
