package backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the app's HTTP backend (the hosts verify.example, backend.example, api.example,
 * channels.example, vendor.example and media.example, which the hosts file points at 127.0.0.1).
 * It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, with the build's keystore named by
 * the javax.net.ssl.trustStore property) and answers the paths the app calls, whatever the host:
 * <pre>
 * POST /services/sendVerification {mobile, code}            one-time code by SMS (Store outbox)
 * POST /services/verifyCode       {mobile, code, otp}       makes the number a verified user
 * POST /services/changeMobile     {newMobile, oldMobile, code}  new code for the new number
 * POST /services/updateProfile    {mobile, name|dislplayName, file profilePic}  (Const.CREATE_PROFILE_URL)
 * POST /services/updateStatus     {mobile, status}
 * POST /services/uploadAudio|uploadImage|uploadVideo|uploadPdf|uploadApk
 *                                 {message, file audioFile|picFile|videoFile|pdfFile|apkFile}
 *                                 keeps the file, puts its URL into the message and hands the
 *                                 message to ChatServer.receive
 * GET  /services/terms, /services/privacy, /services/faq   HTML pages
 * GET  /files/{id}/{name}                                    the uploaded files (Range allowed)
 * anything else: ChannelApi.handle, else 404
 * </pre>
 * Replies are {"status":"SUCCESS"|"FAILURE","message":..., "response":{...}}. A request that
 * makes a handler fail gets a 500.
 */
public final class Backend {

    private static final String SERVERS_KEY = "backendstub.Backend.servers";
    private static HttpServer http;
    private static HttpsServer https;
    private static HttpServer[] servers;
    private static ExecutorService executor;

    private Backend() {
    }

    /** Starts both servers once. */
    public static synchronized void start() throws Exception {
        if (http != null && System.getProperties().get(SERVERS_KEY) == servers) {
            return;
        }
        // A second Robolectric sandbox loads its own copy of this class; the servers of the copy
        // that started first are found through the system properties and stopped, so that this
        // copy (and its Store) answers.
        Object previous = System.getProperties().get(SERVERS_KEY);
        if (previous instanceof HttpServer[]) {
            for (HttpServer s : (HttpServer[]) previous) {
                s.stop(0);
            }
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        HttpServer plain = bind(HttpServer.class, 80);
        HttpsServer secure = bind(HttpsServer.class, 443);
        secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{plain, secure}) {
            s.createContext("/", Backend::handle);
            s.setExecutor(executor);
            s.start();
        }
        http = plain;
        https = secure;
        servers = new HttpServer[]{plain, secure};
        System.getProperties().put(SERVERS_KEY, servers);
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            System.getProperties().remove(SERVERS_KEY);
            http = null;
            https = null;
        }
    }

    /** Binds the port, waiting up to five minutes while another process (another test run) holds it. */
    private static <T extends HttpServer> T bind(Class<T> type, int port) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        for (int attempt = 0; ; attempt++) {
            try {
                HttpServer s = type == HttpsServer.class ? HttpsServer.create(address, 50) : HttpServer.create(address, 50);
                return type.cast(s);
            } catch (BindException e) {
                if (attempt >= 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        // SunJSSE by name: under Robolectric another TLS provider is installed first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------- requests

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> fileNames = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files, fileNames);

            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            String name = path.startsWith("/services/") ? path.substring("/services/".length()) : "";
            JsonObject reply;
            switch (name) {
                case "sendVerification":
                    reply = sendVerification(params.get("mobile"), params.get("code"));
                    break;
                case "verifyCode":
                    reply = verifyCode(params);
                    break;
                case "changeMobile":
                    reply = changeMobile(params);
                    break;
                case "updateProfile":
                    reply = updateProfile(params, files, fileNames);
                    break;
                case "updateStatus":
                    reply = updateStatus(params);
                    break;
                case "uploadAudio":
                    reply = upload(params, files, fileNames, "audioFile", "audioUrl");
                    break;
                case "uploadImage":
                    reply = upload(params, files, fileNames, "picFile", "imageUrl");
                    break;
                case "uploadVideo":
                    reply = upload(params, files, fileNames, "videoFile", "videoUrl");
                    break;
                case "uploadPdf":
                    reply = upload(params, files, fileNames, "pdfFile", "pdfUrl");
                    break;
                case "uploadApk":
                    reply = upload(params, files, fileNames, "apkFile", "apkUrl");
                    break;
                case "terms":
                case "privacy":
                case "faq":
                    send(ex, 200, "text/html; charset=utf-8", page(name).getBytes(StandardCharsets.UTF_8));
                    return;
                default:
                    String answer = ChannelApi.handle(path, method, params, files);
                    if (answer == null) {
                        send(ex, 404, "application/json; charset=utf-8", failure("Not found: " + path).toString().getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                    }
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", failure("Server error: " + t).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject sendVerification(String mobile, String code) {
        String number = Store.digits(mobile);
        if (number.isEmpty() || code == null || Store.digits(code).isEmpty()) {
            return failure("Please enter a valid mobile number");
        }
        Store.newCode(code, number);
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("countrycode", code);
        response.addProperty("mobile", number);
        return success("A verification code has been sent to " + code + " " + number, response);
    }

    private static JsonObject verifyCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        String otp = p.get("otp") == null ? "" : p.get("otp").trim();
        if (mobile == null || p.get("code") == null || !Store.verify(p.get("code"), mobile, otp)) {
            return failure("Invalid OTP");
        }
        JsonObject response = new JsonObject();
        response.addProperty("mobile", mobile);
        response.addProperty("countrycode", p.get("code"));
        return success("Mobile number verified", response);
    }

    private static JsonObject changeMobile(Map<String, String> p) {
        String newMobile = Store.digits(p.get("newMobile"));
        if (!newMobile.isEmpty() && p.get("oldMobile") != null) {
            Store.moveOnVerify(p.get("oldMobile"), newMobile);
        }
        return sendVerification(newMobile, p.get("code"));
    }

    private static JsonObject updateProfile(Map<String, String> p, Map<String, byte[]> files, Map<String, String> fileNames) {
        String mobile = p.get("mobile");
        Store.User user = Store.user(mobile);
        if (user == null) {
            return failure("This number is not verified");
        }
        String name = p.containsKey("name") ? p.get("name") : p.get("dislplayName");
        String picture = null;
        if (files.containsKey("profilePic")) {
            picture = Store.putFile(fileNames.get("profilePic"), contentType(fileNames.get("profilePic")), files.get("profilePic"));
        }
        Store.setProfile(mobile, name, picture);
        JsonObject response = new JsonObject();
        response.addProperty("mobile", user.number);
        response.addProperty("name", user.name);
        response.addProperty("profileUrl", user.picture);
        response.addProperty("status", user.status);
        return success("Profile updated", response);
    }

    private static JsonObject updateStatus(Map<String, String> p) {
        String mobile = p.get("mobile");
        String status = p.get("status");
        if (Store.user(mobile) == null) {
            return failure("This number is not verified");
        }
        if (status == null || status.trim().isEmpty()) {
            return failure("Status can't be blank");
        }
        Store.setStatus(mobile, status);
        JsonObject response = new JsonObject();
        response.addProperty("mobile", mobile);
        response.addProperty("status", status);
        return success("Status updated", response);
    }

    /**
     * Keeps the file, writes its URL into the message (inside "mValues" when the message is the
     * app's ContentValues JSON) and passes the message on as if it came through the broker.
     */
    private static JsonObject upload(Map<String, String> p, Map<String, byte[]> files, Map<String, String> fileNames,
                                     String part, String urlField) {
        if (!files.containsKey(part)) {
            return failure("No file in part " + part);
        }
        JsonObject message = JsonParser.parseString(p.get("message")).getAsJsonObject();
        JsonObject values = message.has("mValues") ? message.getAsJsonObject("mValues") : message;
        String url = Store.putFile(fileNames.get(part), contentType(fileNames.get(part)), files.get(part));
        values.addProperty(urlField, url);
        ChatServer.receive(message.toString());
        JsonObject response = new JsonObject();
        response.addProperty("url", url);
        return success("File uploaded", response);
    }

    private static String page(String name) {
        String title;
        String body;
        if (name.equals("terms")) {
            title = "Terms of Service";
            body = "<p>By using this app you agree to use it lawfully and to keep your account to yourself.</p>";
        } else if (name.equals("privacy")) {
            title = "Privacy Policy";
            body = "<p>Your number, name, picture and status are shown to your contacts. Messages are kept only until delivered.</p>";
        } else {
            title = "FAQ";
            body = "<h3>How do I verify my number?</h3><p>Enter it on the first screen; type the 6-digit code sent by SMS.</p>"
                    + "<h3>How do I change my status?</h3><p>Settings, then Status.</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static void serveFile(HttpExchange ex, String key) throws IOException {
        Store.StoredFile file = Store.file(key);
        if (file == null) {
            send(ex, 404, "application/json; charset=utf-8", failure("Not found").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = file.bytes;
        int from = 0;
        int to = bytes.length - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && bytes.length > 0) {
            String[] r = range.substring(6).split("-", 2);
            from = r[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            to = r[0].isEmpty() || r[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(r[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            code = 206;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] out = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(bytes, from, out, 0, out.length);
        send(ex, code, file.contentType, out);
    }

    // ---------------------------------------------------------------- parsing and replies

    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files,
                                 Map<String, String> fileNames) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(lower.indexOf("boundary=") + 9).replace("\"", "").trim(), params, files, fileNames);
        } else if (lower.startsWith("application/json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                params.put(entry.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int split = indexOf(body, headerEnd, start);
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            int contentStart = split + headerEnd.length;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, content);
                fileNames.put(name, fileName);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(attr + "=")) {
                    return piece.substring(attr.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String contentType(String fileName) {
        String n = fileName == null ? "" : fileName.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".aac")) return "audio/aac";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** The answer of a request that worked: status SUCCESS, the message and the response. */
    static JsonObject success(String message, JsonObject response) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        o.addProperty("message", message);
        o.add("response", response);
        return o;
    }

    /** The answer of a request that did not: status FAILURE and the message. */
    static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "FAILURE");
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
