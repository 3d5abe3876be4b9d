package com.prirelio.goberiim._connectionlayer;

import android.content.Context;
import android.util.Log;

import com.prirelio.goberiim._app.AppController;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

/**
 * Opens the AMQP connection to the broker at server:IpConfig.portConnector (guest/guest, default
 * vhost), declares the exchange and hands the channel to AppController.currentChannel, the one
 * channel MessageConsumer and MessageSender use. The exchange is declared non-durable, like every
 * queue of the app; the server must declare it with the same flags.
 */
public abstract class IConnectToRabbitMQ {

    private static final String TAG = "IConnectToRabbitMQ";

    protected String mServer;
    protected String mExchange;
    protected String mExchangeType;
    protected Context mContext;
    protected Connection mConnection;

    /** Read by the consume thread; the loop ends once it is false. */
    protected volatile boolean Running;

    public IConnectToRabbitMQ(String server, String exchange, String exchangeType, Context context) {
        mServer = server;
        mExchange = exchange;
        mExchangeType = exchangeType;
        mContext = context;
    }

    /**
     * Connects and declares the exchange. Network I/O: call it off the main thread. Returns false
     * on any failure, leaving currentChannel as it was.
     */
    public boolean connectToRabbitMQ() {
        try {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(mServer);
            factory.setPort(IpConfig.portConnector);
            factory.setUsername("guest");
            factory.setPassword("guest");
            factory.setConnectionTimeout(10000);
            mConnection = factory.newConnection();
            Channel channel = mConnection.createChannel();
            channel.exchangeDeclare(mExchange, mExchangeType, false);
            AppController.getInstance().currentChannel = channel;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "connect failed: " + e);
            if (mConnection != null) {
                mConnection.abort();
                mConnection = null;
            }
            return false;
        }
    }
}
