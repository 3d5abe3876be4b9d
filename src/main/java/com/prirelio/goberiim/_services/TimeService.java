/*
 * Runs two repeating timers while the service is started, each firing immediately and then every
 * two minutes. Each tick is posted through a Handler, so its work runs on the thread that built
 * the service rather than on the Timer thread; the notification tick calls getNotification. The
 * service also receives Volley results as a RequestResponse and a RequestResponseGet, and of these
 * callbacks only the JSON object response is logged. onDestroy cancels both timers.
 */
package com.prirelio.goberiim._services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.VolleyError;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._init.RequestResponseGet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeService extends Service implements RequestResponse, RequestResponseGet {

    private static String TAG = "TimeService";

    /**
     * 1 * 60 * 2000 = 120000 ms, so two minutes pass between runs.
     */
    public static final long NOTIFY_INTERVAL_LOCATION = 1 * 60 * 2000;
    public static final long NOTIFY_INTERVAL_NOTIFICATION = 1 * 60 * 2000;

    public static int LOCATION_UPDATE = 0;
    public static int NOTIFICATION_UPDATE = 1;

    /**
     * Created with no looper argument, so it binds to the thread constructing the service, which
     * for an Android service is the main thread.
     */
    private Handler mHandler = new Handler();

    private Timer mTimerLocation = null;
    private Timer mTimerNotification = null;
    private Timer mTimer = null;

    public TimeService() {

    }

    @Override
    public void onCreate() {

        // On a fresh instance the field is still null, so a new Timer is created; the delay of 0
        // makes the first run immediate.
        if (mTimerLocation != null) {
            mTimerLocation.cancel();
        } else {
            mTimerLocation = new Timer();
        }

        mTimerLocation.scheduleAtFixedRate(new TimeDisplayTimerTaskForLocation(), 0, NOTIFY_INTERVAL_LOCATION);


        if (mTimerNotification != null) {
            mTimerNotification.cancel();
        } else {
            mTimerNotification = new Timer();
        }
        mTimerNotification.scheduleAtFixedRate(new TimeDisplayTimerTaskForNotification(), 0, NOTIFY_INTERVAL_NOTIFICATION);

    }

    @Override
    public void onDestroy() {
        // Both Timer threads would otherwise keep running and posting after the service is gone.
        mTimerLocation.cancel();
        mTimerNotification.cancel();
        super.onDestroy();
    }

    private String getDateTime() {

        // Gives the current time in the default time zone, in brackets as year/month/day -
        // hour:minute:second on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");

        return sdf.format(new Date());

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onResponse(JSONArray jsonArray, String requestType) {

    }

    @Override
    public void onResponse(JSONObject response, String requestType) {

        // The only response callback that does anything: it logs the JSON object under TAG.
        Log.d(TAG, response.toString());

    }

    @Override
    public void onResponse(String response, String requestType) {

    }

    @Override
    public void onErrorResponse(VolleyError error, String requestType) {

    }

    class TimeDisplayTimerTaskForNotification extends TimerTask {

        @Override
        public void run() {

            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    getNotification();
                }
            });
        }
    }

    public void getNotification() {

    }

    @Override
    public void onErrorResponseGet(VolleyError error, String requestType) {

    }

    @Override
    public void onResponseGet(JSONObject response, String requestType) {
    }

    @Override
    public void onResponseGet(JSONArray response, String requestType) {

    }

    @Override
    public void onResponseGet(String response, String requestType) {

    }

    class TimeDisplayTimerTaskForLocation extends TimerTask {

        @Override
        public void run() {

            mHandler.post(new Runnable() {

                @Override
                public void run() {

                }
            });
        }
    }

}
