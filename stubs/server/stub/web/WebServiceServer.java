// Stand-in for the app's web service (127.0.0.1:10086, /futures-trade/...): public IP, user check, login menu, advertisements, registration, load balance; data in stubs/data/web.
package stub.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/** Each path under /futures-trade/ is one entry of ROUTES. */
public class WebServiceServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 10086;
    public static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();
    static {
        // the caller's address as this server sees it
        ROUTES.put("publicip/getpublicip", exchange ->
                respond(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress()));
        ROUTES.put("validate/checkusersegment", json(WebServiceServer::checkUser));
        ROUTES.put("loginmenuinfo/menuinfo", json(p -> answer(new JSONObject(data("loginmenu.json")).optJSONArray(p.get("segment")))));
        ROUTES.put("brokeradvertise/getbrokeradvertise", json(p -> answer(new JSONObject(data("brokeradvertise.json")).optJSONArray(p.get("segment")))));
        ROUTES.put("advertise/getadvertise", json(p -> {
            JSONObject bySegment = new JSONObject(data("advertise.json")).optJSONObject(p.get("segment"));
            JSONArray ads = bySegment == null ? null : bySegment.optJSONArray(p.get("type"));
            return answer(ads == null ? new JSONArray() : ads);
        }));
        ROUTES.put("registuserinfo/add", json(WebServiceServer::register));
        ROUTES.put("loadbalance.txt", exchange -> respond(exchange, 200, "text/plain", data("loadbalance.txt")));
        // placeholder icons: a solid square whose colour follows the icon's name
        ROUTES.put("icon/", exchange -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.6f, 0.85f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }

    static final Path DATA = Paths.get(System.getProperty("user.dir"), "stubs", "data", "web");
    /** Registrations received by registuserinfo/add: phoneNumber, brokerId, email. */
    public static final List<Map<String, String>> REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());

    interface JsonRoute {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /** A route answering JSON computed from the request's parameters. */
    static HttpHandler json(JsonRoute route) {
        return exchange -> {
            try {
                respond(exchange, 200, "application/json", route.answer(params(exchange)).toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    static JSONObject answer(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("data", data);
    }

    /** result 1 with the user's verify code when the user is registered for the segment, else 0 */
    private static JSONObject checkUser(Map<String, String> p) throws Exception {
        JSONObject result = new JSONObject().put("result", 0);
        for (String line : data("users").split("\\n")) {
            String[] f = line.split("\\|");
            if (f.length == 3 && f[0].equals(p.get("segment")) && f[1].equals(p.get("username"))) {
                result.put("result", 1).put("verifyCode", f[2]);
            }
        }
        return answer(result);
    }

    /** Records a well-formed registration; answers code and message. */
    private static JSONObject register(Map<String, String> p) throws Exception {
        if (!p.getOrDefault("phoneNumber", "").matches("1\\d{10}")) {
            return new JSONObject().put("code", 1).put("message", "手机号码格式不正确");
        }
        REGISTRATIONS.add(p);
        return new JSONObject().put("code", 0).put("message", "预约成功，我们将尽快与您联系");
    }

    /** A data file with comment lines dropped and {host} replaced by this server's address. */
    static String data(String name) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(DATA.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                text.append(line.replace("{host}", HOST)).append('\n');
            }
        }
        return text.toString();
    }

    /** Query parameters and, for a form POST, the body's parameters. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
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
