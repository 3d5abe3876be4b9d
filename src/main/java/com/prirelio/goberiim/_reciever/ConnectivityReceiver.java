/*
 * Reports whether the device has a network that is connected or still connecting. Connectivity
 * broadcasts are pushed to one static listener, while isConnected lets any code poll the same
 * check through the application context. Both paths catch and log exceptions.
 */
package com.prirelio.goberiim._reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirelio.goberiim._app.AppController;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Holds one listener at a time: assigning replaces the previous one, and null makes broadcasts
     * do nothing.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as connected; no active network gives
            // false.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if (connectivityReceiverListener != null) {
                connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isConnected() {

        boolean activeNetworkPresent = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                    .getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            activeNetworkPresent = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays false if the lookup throws.
        return activeNetworkPresent;

    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
