/*
 * Checks that UtilitesData.makeJson writes a ContentValues as JSON whose "mValues" object holds
 * each column with its value and type.
 */
package com.prirelio.goberiim._property;

import android.content.ContentValues;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilitesDataTest {

    /** Every outgoing message is a ContentValues; the server reads its columns under "mValues". */
    @Test
    public void makeJsonWritesContentValuesUnderMValues() throws Exception {
        ContentValues message = new ContentValues();
        message.put("msgText", "hi");
        message.put("type", 2);

        JSONObject values = new JSONObject(UtilitesData.makeJson(message)).getJSONObject("mValues");

        assertEquals("hi", values.getString("msgText"));
        assertEquals(2, values.getInt("type"));
        // A length of 2 shows that nothing beyond the two columns that were put is written.
        assertEquals(2, values.length());
    }
}
