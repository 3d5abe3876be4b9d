package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's chat server on the RabbitMQ broker (the real one can't be had): a
 * small working server, in memory, in this process. It consumes the queue GobariServer (bound to
 * the direct exchange prirelio.in.exchange with key gobarimessaging.routingkey.server.*) and
 * answers on the direct exchange prirelio.out.exchange with key gobarimessaging.routingkey.NUMBER.*,
 * always as {"data":{"type":T,"subtype":S,...}}. It does what the app relies on:
 * <ul>
 * <li>"contact" (0x15): the uploaded phone-book numbers that belong to users verified through the
 * backend (Store) come back as type 1/subtype 1, each with its one-to-one conversation id;</li>
 * <li>"mValues" (chat messages, codes 0/25/26, and uploads through Backend): type 2 goes to its
 * destination, 3 to each destination, 4 to the group's members, with isSent "0"; each is echoed to
 * its sender with the same insert_time and SEND. CONVERSATION_ID (one per pair of numbers, or per
 * group/broadcast) and MESSAGE_ID are assigned here; a message sent again (resend, upload of the
 * file) keeps them;</li>
 * <li>subtype 100 (33/34) creates a group or broadcast (one without a picture gets ChannelApi's
 * default picture): the member list (subtype 101) and the message go to all; subtype 103 (38) renames; subtype 82 (44) adds a member: everybody gets the
 * list (82) and the new member a message (102) so the group appears;</li>
 * <li>every message is kept until its "delivery" ack (39) and sent again after the next
 * "heartbeat" (36), since the app purges its queue when it connects;</li>
 * <li>"deviceId" (46) keeps the push key in Store, "deviceStatus" (47) the push on/off flag.</li>
 * </ul>
 */
public final class ChatServer {

    public static final String EXCHANGE_IN = "prirelio.in.exchange";
    public static final String EXCHANGE_OUT = "prirelio.out.exchange";
    public static final String QUEUE = "GobariServer";
    public static final String SERVER_KEY = "gobarimessaging.routingkey.server.*";
    private static final String[] INT_KEYS = {"drmFlags", "type", "subtype", "sort_time", "sending_state",
            "duration", "audio_size", "messageCategory"};

    /** A group (type 4) or broadcast list (type 3). */
    static final class Group {
        String id, name, picture, admin;
        int type;
        final List<String> members = new ArrayList<>();
    }

    private static final String CONNECTION_KEY = "backendstub.ChatServer.connection";
    private static Connection connection;
    private static Channel out;
    private static final Map<String, String> pairs = new HashMap<>();
    private static final Map<String, Group> groups = new HashMap<>();
    /** "source|insert_time" -> the message as routed, so a message sent again keeps its ids. */
    private static final Map<String, JsonObject> messages = new HashMap<>();
    /** number -> (MESSAGE_ID or userdetailsId -> body) not yet acked by that number. */
    private static final Map<String, Map<String, String>> unacked = new HashMap<>();
    private static final Map<String, Boolean> push = new HashMap<>();
    /** number -> (matched number -> the name that number's uploaded phone book gives it). */
    private static final Map<String, Map<String, String>> names = new HashMap<>();
    private static long lastId;

    private ChatServer() {
    }

    /**
     * Connects to the broker on 127.0.0.1:5672 (guest), declares the topology and consumes. The
     * consumer is exclusive, so that one server answers: a copy of this class in another Robolectric
     * sandbox is closed first, and while another process consumes the queue it waits, up to a minute.
     */
    public static synchronized void start() throws Exception {
        if (connection != null && connection.isOpen()) {
            return;
        }
        Object previous = System.getProperties().get(CONNECTION_KEY);
        if (previous instanceof java.io.Closeable) {
            try {
                ((java.io.Closeable) previous).close();
            } catch (Exception ignored) {
            }
        }
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        factory.setPort(ConnectionFactory.DEFAULT_AMQP_PORT);
        connection = factory.newConnection("chat-server");
        System.getProperties().put(CONNECTION_KEY, connection);
        out = connection.createChannel();
        // Non-durable direct exchanges, as the app declares them (IConnectToRabbitMQ).
        out.exchangeDeclare(EXCHANGE_IN, "direct", false);
        out.exchangeDeclare(EXCHANGE_OUT, "direct", false);
        // The same flags as the app's queueDeclare before every publish (MessageSender).
        out.queueDeclare(QUEUE, false, false, false, null);
        out.queueBind(QUEUE, EXCHANGE_IN, SERVER_KEY);
        // State lives in memory: requests left from an earlier run refer to nothing here.
        out.queuePurge(QUEUE);
        for (int attempt = 0; ; attempt++) {
            final Channel in = connection.createChannel();
            try {
                in.basicConsume(QUEUE, true, "chat-server", false, true, null, new DefaultConsumer(in) {
                    @Override
                    public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                        receive(new String(body, StandardCharsets.UTF_8));
                    }
                });
                return;
            } catch (java.io.IOException e) {
                if (attempt >= 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    public static synchronized void reset() {
        pairs.clear();
        groups.clear();
        messages.clear();
        unacked.clear();
        push.clear();
        names.clear();
    }

    /** How many messages sent to the number it has not acked yet. */
    public static synchronized int unacked(String number) {
        Map<String, String> waiting = unacked.get(number);
        return waiting == null ? 0 : waiting.size();
    }

    /** The push on/off flag the number last sent (47); true until it says otherwise. */
    public static synchronized boolean pushOn(String number) {
        return !Boolean.FALSE.equals(push.get(number));
    }

    /** Handles one request of the app, as it comes from the broker (or from Backend's uploads). */
    public static synchronized void receive(String body) {
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (request.has("heartbeat")) {
                String source = str(request.getAsJsonObject("heartbeat"), "source");
                Map<String, String> waiting = unacked.get(source);
                if (waiting != null) {
                    for (String message : new ArrayList<>(waiting.values())) {
                        publish(source, message);
                    }
                }
            } else if (request.has("deviceId")) {
                JsonObject d = request.getAsJsonObject("deviceId");
                Store.setDeviceKey(str(d, "source"), str(d, "deviceKey"));
            } else if (request.has("deviceStatus")) {
                JsonObject d = request.getAsJsonObject("deviceStatus");
                push.put(str(d, "source"), "true".equals(str(d, "isPush")));
            } else if (request.has("delivery")) {
                JsonObject d = request.getAsJsonObject("delivery");
                Map<String, String> waiting = unacked.get(str(d, "source"));
                if (waiting != null) {
                    waiting.remove(num(d, "subtype") == 119 ? str(d, "userdetailsId") : str(d, "messageId"));
                }
            } else if (request.has("contact")) {
                contacts(request.getAsJsonObject("contact"));
            } else if (request.has("mValues")) {
                JsonObject m = request.getAsJsonObject("mValues");
                if (m.has("newContact")) {
                    addMember(m);
                } else {
                    message(m);
                }
            }
        } catch (Exception e) {
            System.err.println("ChatServer: cannot handle " + body + ": " + e);
        }
    }

    /** Answers an upload of phone-book entries with the verified users among them. */
    private static void contacts(JsonObject upload) throws Exception {
        String source = str(upload, "source");
        JsonArray found = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : upload.getAsJsonArray("contact")) {
            JsonObject entry = e.getAsJsonObject();
            Store.User user = Store.match(str(entry, "contact"));
            if (user == null || user.number.equals(source) || seen.contains(user.number)) {
                continue;
            }
            seen.add(user.number);
            JsonObject c = new JsonObject();
            c.addProperty("contact", user.number);
            c.addProperty("status", user.status);
            String name = str(entry, "name");
            if (name != null && !name.isEmpty()) names.computeIfAbsent(source, k -> new HashMap<>()).put(user.number, name);
            c.addProperty("name", name == null || name.isEmpty() ? user.name : name);
            c.addProperty("conversationId", pair(source, user.number));
            c.addProperty("countyCode", user.countryCode);
            c.add("videoProfileUrl", null);
            c.add("videoProfileThumbUrl", null);
            c.addProperty("imgPath", url(user.picture));
            found.add(c);
        }
        JsonObject data = header(1, 1);
        data.add("contact", found);
        publish(source, wrap(data));
    }

    /** Routes a chat message (or a group's create/rename message) and echoes it to its sender. */
    private static void message(JsonObject m) throws Exception {
        for (String k : INT_KEYS) {
            if (m.has(k) && !m.get(k).isJsonNull()) m.addProperty(k, m.get(k).getAsInt());
        }
        String source = str(m, "source");
        int type = num(m, "type");
        int subtype = num(m, "subtype");
        String key = source + "|" + str(m, "insert_time");
        JsonObject known = messages.get(key);
        Group group = null;
        String conversation;
        if (known != null) {
            conversation = str(known, "CONVERSATION_ID");
            group = groups.get(conversation);
        } else if (type == 2) {
            conversation = pair(source, str(m, "destinations"));
        } else if (subtype == 100) {
            group = new Group();
            group.id = conversation = "g" + (++lastId);
            group.type = type;
            group.admin = source;
            group.members.add(source);
            for (String n : split(str(m, "destinations"))) {
                if (!group.members.contains(n)) group.members.add(n);
            }
            groups.put(group.id, group);
        } else {
            conversation = str(m, "CONVERSATION_ID");
            group = groups.get(conversation);
        }
        if (group != null && !group.members.contains(source)) {
            return;
        }
        if (group != null && (subtype == 100 || subtype == 103)) {
            group.name = str(m, "thread_name");
            String picture = url(str(m, "thread_profile"));
            group.picture = picture != null ? picture : ChannelApi.defaultImage();
        }
        if (group != null) m.addProperty("thread_profile", group.picture);
        if (group != null && type == 4) {
            // The group's current members, so the threads' DSTINATION follows adds.
            m.addProperty("destinations", String.join(",", group.members));
        }
        m.addProperty("CONVERSATION_ID", conversation);
        m.addProperty("MESSAGE_ID", known != null ? str(known, "MESSAGE_ID") : "m" + (++lastId));
        messages.put(key, m);
        List<String> to = group != null ? new ArrayList<>(group.members) : split(str(m, "destinations"));
        if (group != null && subtype == 100) {
            for (String n : to) info(group, 101, n);
        }
        Store.User sender = Store.user(source);
        for (String n : to) {
            if (n.equals(source)) continue;
            JsonObject copy = m.deepCopy();
            copy.addProperty("isSent", "0");
            copy.remove("SEND");
            copy.remove("ISSENTMEDIAURL");
            // The recipient's view: who wrote it (as its phone book names the sender, else the
            // registered name, else the number), and the thread's picture (the sender's or the group's).
            String name = names.getOrDefault(n, new HashMap<>()).get(source);
            copy.addProperty("contactName", name != null ? name : sender == null || sender.name.isEmpty() ? source : sender.name);
            if (type == 2) copy.addProperty("thread_name", str(copy, "contactName"));
            String picture = group != null ? group.picture : sender == null ? null : url(sender.picture);
            copy.remove("thread_profile");
            if (picture != null) copy.addProperty("thread_profile", picture);
            send(n, type, subtype, copy);
        }
        JsonObject echo = m.deepCopy();
        echo.addProperty("isSent", "1");
        echo.addProperty("SEND", "true");
        send(source, type, subtype, echo);
    }

    /** 44: the admin adds newContact to the group. */
    private static void addMember(JsonObject m) throws Exception {
        Group group = groups.get(str(m, "CONVERSATION_ID"));
        String admin = str(m, "source");
        String added = str(m, "newContact");
        if (group == null || !group.members.contains(admin) || Store.user(added) == null) {
            return;
        }
        if (!group.members.contains(added)) group.members.add(added);
        for (String n : group.members) info(group, 82, n);
        Store.User by = Store.user(admin);
        JsonObject welcome = new JsonObject();
        welcome.addProperty("PARENTID", group.type == 4 ? "group" : "broadcast");
        welcome.addProperty("CONVERSATION_ID", group.id);
        welcome.addProperty("MESSAGE_ID", "m" + (++lastId));
        welcome.addProperty("contentType", "Text");
        welcome.addProperty("msgText", (by.name.isEmpty() ? admin : by.name) + " added you");
        welcome.addProperty("type", group.type);
        welcome.addProperty("subtype", 102);
        welcome.addProperty("source", admin);
        welcome.addProperty("destinations", String.join(",", group.members));
        welcome.addProperty("isSent", "0");
        welcome.addProperty("date_time", str(m, "date_time"));
        welcome.addProperty("insert_time", str(m, "insert_time"));
        welcome.addProperty("DIRECTION", "down");
        welcome.addProperty("contactName", by.name.isEmpty() ? admin : by.name);
        if (url(by.picture) != null) welcome.addProperty("profileUrl", by.picture);
        welcome.addProperty("thread_name", group.name);
        if (group.picture != null) welcome.addProperty("thread_profile", group.picture);
        send(added, group.type, 102, welcome);
    }

    /** The group's member list (101 full list, 82 after an add) to one member, kept until acked. */
    private static void info(Group group, int subtype, String to) throws Exception {
        String id = "u" + (++lastId);
        JsonObject data = header(group.type, subtype);
        data.addProperty("conversationId", group.id);
        data.addProperty("groupName", group.name);
        data.addProperty("groupImageUrl", group.picture);
        data.addProperty("userdetailsId", id);
        JsonArray list = new JsonArray();
        for (String n : group.members) {
            Store.User u = Store.user(n);
            JsonObject member = new JsonObject();
            member.addProperty("profileUrl", u == null ? null : url(u.picture));
            member.addProperty("contactName", u == null || u.name.isEmpty() ? n : u.name);
            member.addProperty("contactNO", n);
            member.addProperty("IsAdmin", String.valueOf(n.equals(group.admin)));
            member.addProperty("cId", n);
            list.add(member);
        }
        data.add("groupList", list);
        keep(to, id, wrap(data));
    }

    private static void send(String to, int type, int subtype, JsonObject message) throws Exception {
        JsonObject data = header(type, subtype);
        data.add("message", message);
        keep(to, str(message, "MESSAGE_ID"), wrap(data));
    }

    private static void keep(String to, String id, String body) throws Exception {
        unacked.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(id, body);
        publish(to, body);
    }

    private static void publish(String to, String body) throws Exception {
        out.basicPublish(EXCHANGE_OUT, "gobarimessaging.routingkey." + to + ".*", null,
                body.getBytes(StandardCharsets.UTF_8));
    }

    /** One conversation id per pair of numbers, whoever writes first. */
    private static String pair(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "," + b : b + "," + a;
        return pairs.computeIfAbsent(key, k -> "c" + (++lastId));
    }

    private static JsonObject header(int type, int subtype) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("subtype", subtype);
        return data;
    }

    private static String wrap(JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body.toString();
    }

    private static List<String> split(String numbers) {
        List<String> list = new ArrayList<>();
        for (String n : (numbers == null ? "" : numbers).split(",")) {
            if (!n.trim().isEmpty()) list.add(n.trim());
        }
        return list;
    }

    /** Empty picture URLs go out as null: the app's image loader fails on "". */
    private static String url(String s) {
        return s == null || s.isEmpty() || s.equals("null") ? null : s;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? -1 : e.getAsInt();
    }
}
