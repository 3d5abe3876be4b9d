package backendstub;

/**
 * One switch for the backend's replacements (stand-ins, not the real services): start() brings up
 * the HTTP backend (Backend, 127.0.0.1:80 and :443) and the chat server on RabbitMQ (ChatServer)
 * in this process, again when another Robolectric sandbox's copy took them over; reset() empties
 * all their in-memory state.
 */
public final class Stubs {

    private Stubs() {
    }

    public static synchronized void start() {
        try {
            Backend.start();
            ChatServer.start();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-ins did not start", e);
        }
    }

    public static synchronized void reset() {
        Store.reset();
        ChatServer.reset();
        ChannelApi.reset();
    }
}
