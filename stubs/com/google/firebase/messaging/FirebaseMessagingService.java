/*
 * Stand-in for the Firebase push service (com.google.firebase:firebase-messaging), which cannot be
 * had here. Like the real one it is a Service that takes the push intents (action
 * com.google.firebase.MESSAGING_EVENT) and hands each one to onMessageReceived off the main thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            final Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            new Thread("FirebaseMessagingService") {
                @Override
                public void run() {
                    try {
                        onMessageReceived(new RemoteMessage(extras));
                    } finally {
                        stopSelf(startId);
                    }
                }
            }.start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
