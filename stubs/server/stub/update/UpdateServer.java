// Stand-in for the update server (127.0.0.1:9003): update info for the splash's version check and the gzip APK download.
package stub.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Reads its data file on every request, so a test or a user can offer a newer version by changing it.
 * The update info is AES/CBC/PKCS5 + Base64 with the key the client's SecretKeyForUpdateUtil shares.
 */
public class UpdateServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 9003;
    private static final Pattern CHECK = Pattern.compile("^/[a-z]{4,7}SB_([^/]+)/[a-z]{4,7}SB/tkn/([^/]+)/(-?\\d+)$");
    private static final byte[] KEY = "FQTUpdateInfoKey".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "FQTUpdateInfoIV0".getBytes(StandardCharsets.US_ASCII);

    /** The data file; its directory holds the APK it names. */
    public static volatile Path dataFile = Paths.get("stubs/data/update/update.properties");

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
        server.createContext("/", UpdateServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Properties data = new Properties();
            try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
                data.load(reader);
            }
            String path = exchange.getRequestURI().getPath();
            Matcher check = CHECK.matcher(path);
            if (check.matches()) {
                int clientVersion = Integer.parseInt(check.group(3));
                int version = Integer.parseInt(data.getProperty("version").trim());
                String body = "";
                if (clientVersion < version) {
                    String base = "http://" + HOST + ":" + PORT + "/download/" + data.getProperty("apk").trim();
                    JSONObject info = new JSONObject();
                    info.put("version", version);
                    info.put("updateUrl", base);
                    info.put("updateCompressedUrl", base + ".gz");
                    info.put("updateLog", data.getProperty("updateLog"));
                    info.put("updateFlg", Integer.parseInt(data.getProperty("updateFlg").trim()));
                    body = encrypt(info.toString());
                }
                respond(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download/" + data.getProperty("apk").trim() + ".gz")) {
                byte[] apk = Files.readAllBytes(dataFile.resolveSibling(data.getProperty("apk").trim()));
                ByteArrayOutputStream gzip = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
                    out.write(apk);
                }
                respond(exchange, 200, gzip.toByteArray());
            } else {
                respond(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            respond(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
