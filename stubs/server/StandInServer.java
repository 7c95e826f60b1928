/*
 * Stand-in for the app's server, which cannot be had here. The JDK's built-in HTTP server with in-memory data
 * seeded from seed.json (beside this file, on the class path as server/seed.json); pictures are plain solid PNGs
 * under /static/, and "/static/..." paths in the data are answered as this server's addresses. Every answer is the app's
 * envelope {"code":0,"msg":"","data":...}; code 0 is success, 401 asks for sign-in, other codes are refusals.
 * What a request changes, later answers show; reset() goes back to the seed. Each area of the app adds its
 * requests in its own Routes class, listed in ROUTES. Tests start it in-process on a free port; the start
 * runner starts it on 8765, the port of the app's default api_base_url setting.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class StandInServer {

    /** One area's requests and data. */
    public interface Routes {
        void register(StandInServer server);

        /** Loads the area's data from the seed; called at start and by reset(). */
        void reset(JsonObject seed);
    }

    public interface Handler {
        Object handle(Request request);
    }

    /** A refusal: answered with this code and message in the envelope. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Gson gson = new Gson();
    private final Routes[] routes = {new UserRoutes(), new BookRoutes(), new BookstoreRoutes(), new CircleRoutes(), new ReaderRoutes()};
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        for (Routes area : routes) {
            area.register(this);
        }
        reset();
        http.start();
    }

    /** Starts a server on [port] (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + server.url());
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        for (Routes area : routes) {
            area.reset(seed);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public void get(String path, Handler handler) {
        handlers.put("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        handlers.put("POST " + path, handler);
    }

    /** A new sign-in token for the user. */
    String signIn(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/static/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", image(path));
            return;
        }
        Handler handler = handlers.get(exchange.getRequestMethod() + " " + path);
        if (handler == null) {
            send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            JsonElement data;
            synchronized (this) {
                data = gson.toJsonTree(handler.handle(new Request(exchange)));
            }
            envelope.put("code", 0);
            envelope.put("msg", "");
            envelope.put("data", absolute(data, "http://" + exchange.getRequestHeaders().getFirst("Host")));
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("msg", e.getMessage());
            envelope.put("data", null);
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** Picture paths of the data ("/static/...") become addresses of this server. */
    private static JsonElement absolute(JsonElement element, String origin) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), origin));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), origin));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/static/")) {
            return new JsonPrimitive(origin + element.getAsString());
        }
        return element;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain cover or picture: one solid colour picked from the file name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One request: its query and form parameters and the signed-in user of its token. */
    public final class Request {
        private final Map<String, String> params = new HashMap<>();
        private final String token;

        Request(HttpExchange exchange) throws IOException {
            parse(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            token = exchange.getRequestHeaders().getFirst("token");
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        public long longParam(String name, long fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        }

        /** The signed-in user's id, or null. */
        public Integer userId() {
            return token == null ? null : tokens.get(token);
        }

        /** The signed-in user's id; a request without one is refused with 401. */
        public int requireUser() {
            Integer id = userId();
            if (id == null) {
                throw new ApiError(401, "请先登录");
            }
            return id;
        }
    }
}
