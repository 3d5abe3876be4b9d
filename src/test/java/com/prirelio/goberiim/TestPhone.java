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
    /** Keeps the times of messages sent in the same millisecond apart. */
    private static long sent;

    public TestPhone(String countryCode, String number, String name) throws Exception {
        this.number = number;
        TestApp.register(countryCode, number, name);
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

    /** Sends a message ({"mValues": values}) to the chat server the way this phone's chat screen does. */
    public void publish(JsonObject values) throws Exception {
        JsonObject body = new JsonObject();
        body.add("mValues", values);
        publish(body.toString());
    }

    /** A text message from this phone to the number, as its chat screen makes it (the values to publish). */
    public JsonObject text(String to, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("USER_ID", number);
        m.addProperty("PARENTID", "P2P");
        m.addProperty("contentType", "Text");
        m.addProperty("msgText", text);
        m.addProperty("type", 2);
        m.addProperty("subtype", 1);
        m.addProperty("source", number);
        m.addProperty("destinations", to);
        m.addProperty("isSent", "1");
        String now = "" + (System.currentTimeMillis() + sent++);
        m.addProperty("date_time", now);
        m.addProperty("insert_time", now);
        m.addProperty("SEND", "false");
        return m;
    }

    /** The "message" of the next type/subtype message from this source (others, e.g. the server's echoes, skipped). */
    public JsonObject awaitFrom(String source, int type, int subtype) throws Exception {
        while (true) {
            JsonObject message = await(type, subtype).getAsJsonObject("message");
            if (source.equals(message.get("source").getAsString())) return message;
        }
    }

    /** The next "data" object of this type and subtype (others are skipped); fails after 15 s. */
    public JsonObject await(int type, int subtype) throws Exception {
        JsonObject data = poll(type, subtype, 15000);
        if (data == null) throw new AssertionError("phone " + number + " got no message " + type + "/" + subtype);
        return data;
    }

    /** The next "data" object of this type and subtype within the time (others are skipped), or null. */
    public JsonObject poll(int type, int subtype, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonObject data = inbox.poll(20, TimeUnit.MILLISECONDS);
            if (data != null && data.get("type").getAsInt() == type && data.get("subtype").getAsInt() == subtype) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        connection.abort();
    }
}
