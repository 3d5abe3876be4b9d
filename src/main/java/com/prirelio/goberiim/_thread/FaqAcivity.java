/*
 * Fetches an HTML page with a GET through the shared Volley queue and shows the response body in a
 * WebView. Subclasses choose the page only by overriding pageUrl, which onCreate calls once.
 */
package com.prirelio.goberiim._thread;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;

/**
 * Shows the FAQ page (Const.FAQ) fetched from the backend. TermsPolicyActivity and
 * PrivacyPolicyActivity show their pages the same way.
 */
public class FaqAcivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        final WebView webView = (WebView) findViewById(R.id.web_page_view);
        // Kept final so both callbacks can use it; it is also the WebView's base URL.
        final String url = pageUrl();
        CustomVolleyRequestQueue.getInstance(this).getRequestQueue().add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String page) {
                        // Using the page's own URL as the base lets relative links and images
                        // resolve against it.
                        webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the WebView stays empty, and only the toast reports it.
                        Toast.makeText(FaqAcivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    String pageUrl() {
        return Const.FAQ;
    }
}
