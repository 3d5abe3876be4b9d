/*
 * Result callbacks for a multipart post: the JSON object on success or the Volley error on
 * failure, each tagged with its request type.
 */
package com.prirelio.goberiim._init;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface MultipartDataPostResponse
{
	public void onSuccess(JSONObject result, String requestType);
	public void onFail(VolleyError error, String requestType);
}
