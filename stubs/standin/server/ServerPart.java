// Platform server stand-in: one area's endpoints and their in-memory state.
package standin.server;

public interface ServerPart {
    /** Adds the area's endpoints with server.route(path, endpoint). */
    void register(PlatformServer server);
}
