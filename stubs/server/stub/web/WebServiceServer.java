// Stand-in for the app's web service (127.0.0.1:10086, /futures-trade/...): so far the public-IP path.
package stub.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Each path under /futures-trade/ is one entry of ROUTES; later issues add theirs there. */
public class WebServiceServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 10086;
    public static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();
    static {
        // the caller's address as this server sees it
        ROUTES.put("publicip/getpublicip", exchange ->
                respond(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress()));
    }

    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, HttpHandler> route : ROUTES.entrySet()) {
            server.createContext("/futures-trade/" + route.getKey(), route.getValue());
        }
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
