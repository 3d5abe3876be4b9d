package com.prirelio.goberiim;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirelio.goberiim._connectionlayer.IpConfig;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.MessageProperties;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backendstub.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a second phone, played by a plain AMQP client on the real broker. Its number is
 * verified through the backend's store as the sign-up would do it; it declares, purges and binds
 * its queue as the app does (MessageConsumer), publishes JSON to the chat server as MessageSender
 * does and waits for the server's messages, driving the app's main looper meanwhile.
 */
public class TestPhone implements AutoCloseable {

    public final String number;
    private final Connection connection;
    private final Channel channel;
    private final LinkedBlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();

    public TestPhone(String countryCode, String number, String name) throws Exception {
        this.number = number;
        Store.verify(countryCode, number, Store.newCode(countryCode, number));
        Store.setProfile(number, name, null);
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        connection = factory.newConnection("test-phone-" + number);
        channel = connection.createChannel();
        String queue = IpConfig.queueType + number;
        channel.queueDeclare(queue, false, false, false, null);
        channel.queuePurge(queue);
        channel.queueBind(queue, IpConfig.EXCHANGE_NAME_OUT, "gobarimessaging.routingkey." + number + ".*");
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                inbox.add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonObject("data"));
            }
        });
    }

    /** Sends a request to the chat server the way MessageSender.Publish does. */
    public void publish(String json) throws Exception {
        channel.basicPublish(IpConfig.EXCHANGE_NAME_IN, "gobarimessaging.routingkey.server.*",
                MessageProperties.PERSISTENT_TEXT_PLAIN, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The next "data" object of this type and subtype (others are skipped); fails after 15 s. */
    public JsonObject await(int type, int subtype) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonObject data = inbox.poll(20, TimeUnit.MILLISECONDS);
            if (data != null && data.get("type").getAsInt() == type && data.get("subtype").getAsInt() == subtype) {
                return data;
            }
        }
        throw new AssertionError("phone " + number + " got no message " + type + "/" + subtype);
    }

    @Override
    public void close() throws Exception {
        connection.abort();
    }
}
