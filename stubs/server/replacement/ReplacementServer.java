// Replacement for the app maker's servers, which can't be had: the config server (host aliases)
// and the other services the app calls (the endpoint groups below). It does their work on
// its own small data files in stubs/server/data. Plain JDK HTTP server on 127.0.0.1; tests start
// it in-process with start(0), and `main` runs it on its own (port argument, default 8080).
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ReplacementServer {

    /** One group of endpoints, registered on the server. */
    public interface Group {
        void register(ReplacementServer server) throws IOException;
    }

    /** Turns one request into a reply object (written as JSON). */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** The endpoint groups; a new group is one more line. */
    private static final Group[] GROUPS = {
            new ConfigGroup(),
            new ContentGroup(),
            new LoginGroup(),
            new McqGroup(),
            new TranslateGroup(),
            new DictionaryGroup(),
            new ParseGroup(),
    };

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Path dataDir;

    private ReplacementServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> send(exchange, 404, error("No such endpoint: " + exchange.getRequestURI().getPath())));
    }

    /** Starts a server on port (0: a free one) and gives its base URL, "http://127.0.0.1:port/". */
    public static String start(int port) throws IOException {
        String dir = System.getProperty("replacement.data", "stubs/server/data");
        ReplacementServer server = new ReplacementServer(port, Paths.get(dir));
        for (Group group : GROUPS) group.register(server);
        server.http.start();
        return "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server at " + url + " (config server address for the app)");
    }

    /** A data file of stubs/server/data, parsed. */
    public JsonElement readData(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /** The objects of a JSON array (a data file's rows). */
    static List<JsonObject> rows(JsonElement array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : array.getAsJsonArray()) rows.add(row.getAsJsonObject());
        return rows;
    }

    /**
     * Serves path (e.g. "get-data-by-table-name"). A bad parameter (IllegalArgumentException)
     * gives 400, a missing thing (NoSuchElementException) 404, any other failure 500.
     */
    public void route(String path, Endpoint endpoint) {
        http.createContext("/" + path, exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/" + path)) {
                send(exchange, 404, error("No such endpoint: " + exchange.getRequestURI().getPath()));
                return;
            }
            try {
                send(exchange, 200, endpoint.handle(new Request(exchange)));
            } catch (IllegalArgumentException e) {
                send(exchange, 400, error(e.toString()));
            } catch (NoSuchElementException e) {
                send(exchange, 404, error(e.getMessage()));
            } catch (Exception e) {
                send(exchange, 500, error(e.toString()));
            }
        });
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("status", "error");
        reply.put("message", message);
        return reply;
    }

    private static void send(HttpExchange exchange, int code, Object reply) throws IOException {
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters (query string and form body) and the base URL it came in on. */
    public static final class Request {
        public final String baseUrl;
        public final Map<String, String> params = new HashMap<>();
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String host = exchange.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                try (InputStream in = exchange.getRequestBody()) {
                    parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** A required parameter. */
        public String param(String name) {
            String value = params.get(name);
            if (value == null) throw new IllegalArgumentException("Missing parameter: " + name);
            return value;
        }

        public int intParam(String name) {
            return Integer.parseInt(param(name).trim());
        }
    }
}
