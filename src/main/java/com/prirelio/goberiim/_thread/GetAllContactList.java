/*
 * Reads every phone row of the contacts provider and cleans each number. It keeps the first name
 * seen for each cleaned number and returns the pairs as ContactModel objects in query order.
 */
package com.prirelio.goberiim._thread;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the phone numbers stored in the device's contacts (needs READ_CONTACTS).
 */
public class GetAllContactList {

    private static final String TAG = "GetAllContactList";
    private final Context mContext;

    public GetAllContactList(Context context) {
        mContext = context;
    }

    /**
     * Every stored number once, without spaces, dashes or brackets, with its contact's name. An
     * unreadable contacts store gives an empty list.
     */
    public ArrayList<ContactModel> getAllStoredContactOnDevice() {
        Map<String, String> byNumber = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // The projection puts the name at index 0 and the number at index 1.
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                // Keeps digits and plus signs only: "(012) 345-67" becomes "01234567".
                number = number.replaceAll("[^0-9+]", "");
                // A number left empty, such as "--", is dropped; a repeated number keeps the first
                // contact's name.
                if (number.length() > 0 && !byNumber.containsKey(number)) {
                    byNumber.put(number, cursor.getString(0));
                }
            }
        } catch (Exception e) {
            // Numbers read before the failure are still returned.
            Log.e(TAG, "contacts not readable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList<ContactModel> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : byNumber.entrySet()) {
            // Passes the name first, then the number; the name may be null.
            list.add(new ContactModel(entry.getValue(), entry.getKey()));
        }
        return list;
    }
}
