/*
 * Result callbacks for a GET request. There is one overload per response shape (JSON object, JSON
 * array or plain string) and one for a Volley error, and each carries the request type id so a
 * single listener can tell its calls apart.
 */
package com.prirelio.goberiim._init;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface RequestResponseGet
{

	public void onResponseGet(JSONObject response, String requestTypeId);
	public void onResponseGet(JSONArray response, String requestTypeId);
	public void onResponseGet(String response, String requestTypeId);
	
	public void onErrorResponseGet(VolleyError error, String requestTypeId);
}
