/*
 * All the work runs in the constructor in three steps: show the dialog, pick the file part from
 * requestKind and read the whole file into memory, then queue an ApiRequest on the shared Volley
 * queue. Both outcomes pass through onAnswer or onError, which dismiss the dialog before calling
 * mListener, so the dialog closes however the request ends. Results arrive after the constructor
 * has returned, which is why a listener set with setLisner right after construction still receives
 * them.
 */
package com.prirelio.goberiim._httpengine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._property.AppUtils;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * POSTs to the backend through Volley; the request starts in the constructor. Kind 4
 * (TYPE_OFF_REQUEST_POST_JSONOBJECT_POST) sends the params as a form. Kind 3 and kinds 9 to 13
 * send multipart: 9 to 13 add the file at filePath under Const.KEY_AUDIO_FILE, KEY_IMAGE_FILE,
 * KEY_VIDEO_FILE, KEY_PDF_FILE or KEY_APK_FILE beside the params (kind 3 adds a file, when given,
 * as Const.KEY_PROFILE_PIC). The JSON answer goes to RequestResponse.onResponse(JSONObject, id),
 * a failure to onErrorResponse(VolleyError, id), on the main thread. A progress dialog with
 * progressMessage is shown only when the context is an Activity.
 */
public class PostApiEngine
{
    /**
     * Not final because setLisner may replace it before the answer arrives; when it is null,
     * results are dropped once the dialog closes.
     */
    private RequestResponse mListener;
    private ProgressDialog mProgressDialog;
    /**
     * Passed back unchanged with every result so the listener can tell requests apart.
     */
    private final String mRequestTypeId;

    public PostApiEngine(Context context, String url, Object unused3, String unused4, int requestKind,
                         Map<String, String> params, String filePath, RequestResponse listener, Object unused9,
                         String progressMessage, String requestTypeId)
    {
        mListener = listener;
        mRequestTypeId = requestTypeId;

        // Any other Context, such as the Application, gets no dialog, and dismissDialog then finds
        // mProgressDialog null.
        if (context instanceof Activity) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(progressMessage);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        // Stays null for kind 4, for kind 3 without a path and for any kind the switch does not
        // list; no file is read then.
        String filePart = null;
        switch (requestKind) {
            case Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_AUDIO:
                filePart = Const.KEY_AUDIO_FILE;
                break;
            case Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_IMAGE:
                filePart = Const.KEY_IMAGE_FILE;
                break;
            case Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_VIDEO:
                filePart = Const.KEY_VIDEO_FILE;
                break;
            case Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_PDF1:
                filePart = Const.KEY_PDF_FILE;
                break;
            case Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_APK:
                filePart = Const.KEY_APK_FILE;
                break;
            case Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART:
                // Kind 3 with a null or empty path, as for a profile without a photo, is still
                // sent as multipart, but with the params only.
                if (filePath != null && filePath.length() > 0) {
                    filePart = Const.KEY_PROFILE_PIC;
                }
                break;
        }
        // Every kind other than 4 is multipart, so a kind outside the switch sends its params as
        // multipart without a file.
        boolean multipart = requestKind != Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST;

        byte[] fileBytes = null;
        if (filePart != null) {
            try {
                fileBytes = readFile(filePath);
            } catch (IOException e) {
                final VolleyError error = new VolleyError(e);
                // Posted rather than called directly, so the failure reaches the listener on the
                // main thread after the constructor has returned, as a Volley error would;
                // returning here queues no request.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onError(error);
                    }
                });
                return;
            }
        }

        ApiRequest request = new ApiRequest(url, params, multipart, filePart,
                filePart == null ? null : new File(filePath).getName(), fileBytes);
        request.setRetryPolicy(new DefaultRetryPolicy(Const.TIME_OUT_CONNECTION, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        CustomVolleyRequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Replaces the listener for any result not yet delivered.
     */
    public void setLisner(RequestResponse listener)
    {
        mListener = listener;
    }

    /**
     * Reached only through deliverResponse, once the answer has parsed as a JSON object.
     */
    private void onAnswer(JSONObject response)
    {
        dismissDialog();
        if (mListener != null) {
            mListener.onResponse(response, mRequestTypeId);
        }
    }

    /**
     * Reached from Volley's error listener, from a parse failure, or from the posted file-read
     * failure.
     */
    private void onError(VolleyError error)
    {
        dismissDialog();
        if (mListener != null) {
            mListener.onErrorResponse(error, mRequestTypeId);
        }
    }

    private void dismissDialog()
    {
        // A dismiss that throws is logged and swallowed, so the listener is still called
        // afterwards.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readFile(String path) throws IOException
    {
        // The stream is closed in finally even when the copy throws; the IOException still goes up
        // to the constructor.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AppUtils.copyStream(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Volley has no multipart request: this one posts the params either as a form or as
     * multipart/form-data (with an optional file part) and parses the answer as a JSONObject.
     */
    private class ApiRequest extends Request<JSONObject>
    {
        /**
         * The same fixed boundary goes into the Content-Type header and between the body parts, so
         * the two must stay equal.
         */
        private static final String BOUNDARY = "----PostApiEngineBoundary7MA4YWxkTrZu0gW";
        private final Map<String, String> mParams;
        private final boolean mMultipart;
        private final String mFilePart;
        private final String mFileName;
        private final byte[] mFileBytes;

        ApiRequest(String url, Map<String, String> params, boolean multipart, String filePart,
                   String fileName, byte[] fileBytes)
        {
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onError(error);
                }
            });
            mParams = params;
            mMultipart = multipart;
            mFilePart = filePart;
            mFileName = fileName;
            mFileBytes = fileBytes;
        }

        @Override
        protected Map<String, String> getParams()
        {
            // For kind 4 Volley's own getBody form-encodes this map; the multipart body reads
            // mParams directly instead.
            return mParams;
        }

        @Override
        public String getBodyContentType()
        {
            if (mMultipart) {
                return "multipart/form-data; boundary=" + BOUNDARY;
            }
            return super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError
        {
            if (!mMultipart) {
                return super.getBody();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // Each param becomes a text/plain UTF-8 part: mobile=123 gives a boundary
                    // line, a Content-Disposition line with name="mobile", the Content-Type line,
                    // a blank line, then 123.
                    write(out, "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            if (mFilePart != null) {
                // The type is guessed from the file name's extension; a name it cannot map falls
                // back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(mFileName);
                write(out, "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + mFilePart + "\"; filename=\"" + mFileName + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                out.write(mFileBytes, 0, mFileBytes.length);
                write(out, "\r\n");
            }
            // The closing delimiter, the boundary followed by two dashes, ends the body; it is
            // written even when there are no parts at all.
            write(out, "--" + BOUNDARY + "--\r\n");
            return out.toByteArray();
        }

        private void write(ByteArrayOutputStream out, String text)
        {
            // Part headers and text values are encoded as UTF-8, matching the charset declared on
            // each text part.
            byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
            out.write(bytes, 0, bytes.length);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
        {
            try {
                // The charset comes from the response's Content-Type header and falls back to
                // UTF-8; a body that is not a JSON object becomes a ParseError and ends in
                // onError.
                String text = new String(response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")));
                return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response)
        {
            // Volley's delivery of a successful parse; routing it through onAnswer closes the
            // dialog first.
            onAnswer(response);
        }
    }
}
