// Stand-in for the platform server (the SDK's back end): an in-process HTTP server on 127.0.0.1 and
// a free port. The network library sends every *.example request here when the system property
// lg.server is baseUrl(). Each area adds a ServerPart in start(); paths are matched exactly.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlatformServer {
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "platform-server");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, ServerPart> parts = new HashMap<>();

    private PlatformServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    public static PlatformServer start() {
        try {
            PlatformServer server = new PlatformServer();
            // one line per area: server.add(new <Area>Endpoints());
            server.add(new standin.server.init.InitEndpoints());
            server.add(new standin.server.events.EventEndpoints());
            server.add(new standin.server.account.AccountEndpoints());
            server.add(new standin.server.services.ServicesEndpoints());
            server.add(new standin.server.devtools.DevToolsEndpoints());
            server.add(new standin.server.feedback.FeedbackEndpoints());
            server.add(new standin.server.vapp.VappEndpoints());
            server.add(new standin.server.realname.RealNameEndpoints());
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void add(ServerPart part) {
        parts.put(part.getClass(), part);
        part.register(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Another area's part, to read its state (e.g. the tokens it gave out). */
    public <T> T part(Class<T> type) {
        return type.cast(parts.get(type));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = routes.get(path);
        Reply reply;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply = Reply.error(404, "no endpoint " + path);
        } else {
            try {
                reply = endpoint.handle(new Call(exchange));
            } catch (Exception e) {
                status = 500;
                reply = Reply.error(500, String.valueOf(e));
            }
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " " + status);
        reply.send(exchange, status);
    }
}
