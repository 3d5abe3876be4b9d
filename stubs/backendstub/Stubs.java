package backendstub;

/**
 * One switch for the backend's replacements (stand-ins, not the real services): start() brings up
 * the HTTP backend (Backend, 127.0.0.1:80 and :443) and the chat server on RabbitMQ (ChatServer)
 * in this process, once; reset() empties all their in-memory state.
 */
public final class Stubs {

    private static boolean started;

    private Stubs() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            Backend.start();
            ChatServer.start();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-ins did not start", e);
        }
        started = true;
    }

    public static synchronized void reset() {
        Store.reset();
        ChatServer.reset();
        ChannelApi.reset();
    }
}
