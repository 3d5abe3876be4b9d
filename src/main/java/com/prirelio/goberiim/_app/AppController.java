package com.prirelio.goberiim._app;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.prirelio.goberiim._connectionlayer.MessageConsumer;
import com.prirelio.goberiim._messagingDatabase.DatabaseHelper;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._reciever.ConnectivityReceiver;
import com.prirelio.goberiim._user.LoginInformation;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.QueueingConsumer;

/**
 * The Application: loads the signed-in user, opens the database the ContentProvider uses, listens
 * for connectivity changes and owns the one broker connection (currentChannel, the consumer and
 * its subscription).
 */
public class AppController extends Application {

    private static final String TAG = "AppController";

    private static AppController mInstance;

    public DatabaseHelper databaseHelper;

    /** The open channel to the broker; null while there is none. */
    public volatile Channel currentChannel;
    public volatile QueueingConsumer MySubscription;
    /** Raised on every connect; each consumer gets the next x-priority. */
    public int periority;
    public MessageConsumer mConsumer;

    private volatile boolean mConnecting;
    private Handler mMainHandler;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        LoginInformation.createInstance(this);
        databaseHelper = new DatabaseHelper(this);
        // The flag outlives the process; a new process has no connection yet.
        KeyValue.setInt(this, KeyValue.DEVICECONNECTED, 0);
        // A manifest receiver gets no CONNECTIVITY_ACTION for apps targeting API 24 and later.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Connects the signed-in number to the broker in the background. Does nothing without a
     * number, while a connect is running, or while connected. DEVICECONNECTED becomes 1 and
     * Frame gets the "success" broadcast; on failure the flag stays 0 and "fail" is sent.
     */
    public void socketConnect() {
        if (LoginInformation.getInstance().CONTACTNUMBER == null || mConnecting) {
            return;
        }
        Channel channel = currentChannel;
        if (channel != null && channel.isOpen() && KeyValue.getInt(this, KeyValue.DEVICECONNECTED) == 1) {
            return;
        }
        mConnecting = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startConnect();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startConnect();
                }
            });
        }
    }

    /** The consumer's Handlers need a Looper, so it is built here on the main thread. */
    private void startConnect() {
        if (mConsumer != null) {
            mConsumer.dispose();
        }
        final Channel old = currentChannel;
        currentChannel = null;
        MySubscription = null;
        final MessageConsumer consumer = new MessageConsumer(IpConfig.IpConnector, IpConfig.EXCHANGE_NAME_OUT,
                IpConfig.EXCHANGE_TYPE, IpConfig.queueType, IpConfig.EXCHANGE_NAME_IN, getApplicationContext());
        mConsumer = consumer;
        new Thread("socketConnect") {
            @Override
            public void run() {
                close(old);
                boolean connected = false;
                try {
                    connected = consumer.connectToRabbitMQ();
                } catch (Exception e) {
                    Log.e(TAG, "connect failed", e);
                }
                KeyValue.setInt(AppController.this, KeyValue.DEVICECONNECTED, connected ? 1 : 0);
                mConnecting = false;
                final Intent intent = new Intent("prirelio.intent.action.consumemessage");
                intent.setPackage(getPackageName());
                if (connected) {
                    intent.putExtra(IpConfig.SUCCESSEXTRA, IpConfig.SUCCESSEXTRA);
                } else {
                    intent.putExtra(IpConfig.FAILEXTRA, IpConfig.FAILEXTRA);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(intent);
                    }
                });
            }
        }.start();
    }

    /** Drops the broker connection (closed in the background) and marks the device offline. */
    public void stopConnection() {
        final Channel channel = currentChannel;
        currentChannel = null;
        MySubscription = null;
        KeyValue.setInt(this, KeyValue.DEVICECONNECTED, 0);
        new Thread("stopConnection") {
            @Override
            public void run() {
                close(channel);
            }
        }.start();
    }

    private static void close(Channel channel) {
        if (channel == null) {
            return;
        }
        Connection connection = channel.getConnection();
        if (connection != null) {
            connection.abort(2000);
        }
    }
}
