package backendstub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's database (a replacement, not the real service): the in-memory state
 * shared by Backend (the HTTP replacement), ChatServer (the chat server's replacement) and
 * ChannelApi. It holds the users verified by number (name, picture URL, status, device key), the
 * pending one-time codes, the SMS outbox (what an SMS gateway would have sent) and the uploaded
 * files. Nothing is kept on disk; reset() empties it.
 */
public final class Store {

    /** A user, keyed by the number the app verified (its CONTACTNUMBER: national digits). */
    public static final class User {
        public final String number;
        public volatile String countryCode;
        public volatile String name = "";
        public volatile String picture = "";
        public volatile String status = "";
        public volatile String deviceKey = "";

        User(String number, String countryCode) {
            this.number = number;
            this.countryCode = countryCode;
        }

        /** Dial code and number as digits only, e.g. "27821234567". */
        public String fullDigits() {
            return digits(countryCode) + number;
        }
    }

    /** One SMS handed to the gateway. */
    public static final class Sms {
        public final String to;
        public final String text;

        Sms(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    /** One uploaded file. */
    public static final class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Host (from the hosts file) and path under which Backend serves the uploaded files. */
    public static final String FILE_BASE_URL = "https://media.example/files/";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> users = new LinkedHashMap<>();
    /** mobile -> {dial code, one-time code}. */
    private static final Map<String, String[]> pendingCodes = new HashMap<>();
    /** new mobile -> old mobile, for a change of number waiting for its code. */
    private static final Map<String, String> pendingMoves = new HashMap<>();
    private static final List<Sms> outbox = new ArrayList<>();
    private static final Map<String, StoredFile> files = new LinkedHashMap<>();
    private static int fileCounter;

    private Store() {
    }

    /** Makes a 6-digit one-time code for the number and sends it by SMS (to the outbox). */
    public static synchronized String newCode(String countryCode, String mobile) {
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        pendingCodes.put(mobile, new String[]{countryCode, otp});
        outbox.add(new Sms(countryCode + mobile, "Your verification code is " + otp));
        return otp;
    }

    /** Records that the user of oldMobile moves to newMobile once newMobile is verified. */
    public static synchronized void moveOnVerify(String oldMobile, String newMobile) {
        pendingCodes.remove(oldMobile);
        pendingMoves.put(newMobile, oldMobile);
    }

    /**
     * Checks the one-time code. On success the code is used up and the number becomes a verified
     * user (taking over the profile of the old number when it was a change of number).
     */
    public static synchronized boolean verify(String countryCode, String mobile, String otp) {
        String[] pending = pendingCodes.get(mobile);
        if (pending == null || !pending[0].equals(countryCode) || !pending[1].equals(otp)) {
            return false;
        }
        pendingCodes.remove(mobile);
        User user = users.get(mobile);
        if (user == null) {
            user = new User(mobile, countryCode);
            String oldMobile = pendingMoves.get(mobile);
            User old = oldMobile == null ? null : users.remove(oldMobile);
            if (old != null) {
                user.name = old.name;
                user.picture = old.picture;
                user.status = old.status;
                user.deviceKey = old.deviceKey;
            }
            users.put(mobile, user);
        }
        user.countryCode = countryCode;
        pendingMoves.remove(mobile);
        return true;
    }

    public static synchronized boolean isVerified(String number) {
        return number != null && users.containsKey(number);
    }

    /** The verified user with exactly this number, or null. */
    public static synchronized User user(String number) {
        return number == null ? null : users.get(number);
    }

    public static synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /**
     * The verified user a phone-book number stands for, or null. The number may carry spaces,
     * dashes, a '+' and dial code, or a leading trunk 0, e.g. "+27 82 123 4567" or "082-123-4567".
     */
    public static synchronized User match(String phoneNumber) {
        String d = digits(phoneNumber);
        if (d.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (d.equals(u.number) || d.equals(u.fullDigits()) || d.equals("0" + u.number)
                    || d.equals("00" + u.fullDigits())) {
                return u;
            }
        }
        return null;
    }

    public static synchronized void setProfile(String number, String name, String picture) {
        User u = users.get(number);
        if (u != null) {
            if (name != null) u.name = name;
            if (picture != null) u.picture = picture;
        }
    }

    public static synchronized void setStatus(String number, String status) {
        User u = users.get(number);
        if (u != null) u.status = status;
    }

    public static synchronized void setDeviceKey(String number, String deviceKey) {
        User u = users.get(number);
        if (u != null) u.deviceKey = deviceKey;
    }

    /** Text of the last SMS sent to the number (national digits or dial code + number), or null. */
    public static synchronized String lastSms(String number) {
        String d = digits(number);
        for (int i = outbox.size() - 1; i >= 0 && !d.isEmpty(); i--) {
            Sms sms = outbox.get(i);
            if (digits(sms.to).endsWith(d)) {
                return sms.text;
            }
        }
        return null;
    }

    public static synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Keeps an uploaded file and returns the URL Backend serves it at. */
    public static synchronized String putFile(String name, String contentType, byte[] bytes) {
        String id = String.valueOf(++fileCounter);
        String safeName = (name == null || name.isEmpty()) ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id + "/" + safeName, new StoredFile(safeName, contentType, bytes));
        return FILE_BASE_URL + id + "/" + safeName;
    }

    /** The file stored under "id/name" (the part of its URL after FILE_BASE_URL), or null. */
    public static synchronized StoredFile file(String key) {
        return files.get(key);
    }

    public static synchronized void reset() {
        users.clear();
        pendingCodes.clear();
        pendingMoves.clear();
        outbox.clear();
        files.clear();
        fileCounter = 0;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }
}
