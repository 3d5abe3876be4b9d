/*
 * Nothing is kept on the instance: the constructor builds and queues a JsonObjectRequest, and the
 * listener and requestTypeId live on only inside its two callbacks. Only context, url, listener
 * and requestTypeId are read. With a null listener the request still runs and its answer is
 * dropped.
 */
package com.prirelio.goberiim._httpengine;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prirelio.goberiim._init.RequestResponseGet;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;

import org.json.JSONObject;

/**
 * GETs a URL through Volley; the request starts in the constructor. Every caller passes kind 3
 * (TYPE_OFF_REQUEST_GET_JSONOBJECT): the JSON answer goes to RequestResponseGet.onResponseGet
 * (JSONObject, id), a failure to onErrorResponseGet(VolleyError, id), on the main thread.
 */
public class GetApiEngine
{
    public GetApiEngine(Context context, String url, String unused3, int requestKind,
                        final RequestResponseGet listener, final String requestTypeId)
    {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (listener != null) {
                            // requestTypeId is handed back unchanged so one listener can tell its
                            // requests apart.
                            listener.onResponseGet(response, requestTypeId);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onErrorResponseGet(error, requestTypeId);
                        }
                    }
                });
        // One try with Const.TIME_OUT_CONNECTION as the timeout in milliseconds and no retries,
        // and no cached answer is used, so each call reaches the server.
        request.setRetryPolicy(new DefaultRetryPolicy(Const.TIME_OUT_CONNECTION, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }
}
