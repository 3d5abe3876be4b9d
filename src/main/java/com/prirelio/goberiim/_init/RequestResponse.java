package com.prirelio.goberiim._init;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One listener may serve several requests. requestTypeId, such as "1000" or "1001" in the
 * activities here, tells which call answered.
 */
public interface RequestResponse 
{
	/***
	 * this method will be call if result will return in JSONObject form.
	 * 
	 * */
	public void onResponse(JSONObject response , String requestTypeId);
	
	/***
	 * this method will be call if result will return in JSONArray form.
	 * 
	 * */
	public void onResponse(JSONArray response , String requestTypeId);
	
	/***
	 * this method will be call if result will return in String form.
	 * 
	 * */
	public void onResponse(String response , String requestTypeId);
	
	/**
	 * this method will be call if some volley error occurred.
	 * 
	 * */
	public void onErrorResponse(VolleyError error, String requestTypeId);
}
