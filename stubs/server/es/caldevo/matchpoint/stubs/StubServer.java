package es.caldevo.matchpoint.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the club's back office, which can't be had: an HTTP server on 127.0.0.1 that answers
 * the app from a JSON data file. Keys: "x.svc/Method" for POST .../x.svc/Method, else the last path
 * segment ("files.ashx", "me"). A value is the answer, or a list of {"si": {fields}, "respuesta": answer}
 * tried in order against the request body (GET: the query); an entry without "si" matches any request.
 * A string answer is sent as it is, other values as JSON; "${uri}" becomes the server's address.
 * Built in: the token of auth.svc/Autorizar and the PNG of Images.ashx.
 */
public class StubServer {

    /** A request received: "POST"/"GET", its key, its body (GET: the query as JSON) and its "token" header. */
    public record Request(String method, String key, String body, String token) {}

    private static final String AUTH = "auth.svc/Autorizar";

    private final HttpServer http;
    private final JSONObject datos;
    private JSONObject extra = new JSONObject();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Integer> status = new HashMap<>();
    private final byte[] png;
    private int tokens;

    private StubServer(JSONObject datos) throws Exception {
        this.datos = datos;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, 0x7FA7C9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server answering from a JSON file and the files in "datos/" beside it. */
    public static StubServer start(String datos) throws Exception {
        File f = new File(datos);
        JSONObject json = new JSONObject(Files.readString(f.toPath()));
        // Each part of the club's data may stand in its own file in the folder "datos" beside it.
        File[] partes = new File(f.getAbsoluteFile().getParentFile(), "datos").listFiles((d, n) -> n.endsWith(".json"));
        if (partes != null)
            for (File parte : partes) {
                JSONObject o = new JSONObject(Files.readString(parte.toPath()));
                for (String k : o.keySet()) json.put(k, o.get(k));
            }
        return new StubServer(json);
    }

    public String uri() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Adds or overrides a key; a String is read as JSON text ("{...}", "[...]", "true", "\"text\""). */
    public synchronized StubServer put(String key, Object value) {
        try {
            extra.put(key, value instanceof String ? new JSONTokener((String) value).nextValue() : value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Status code for the next answer of a key (729, 500...); 0 closes the connection unanswered, until reset(). */
    public synchronized StubServer setStatus(String key, int code) {
        status.put(key, code);
        return this;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Body of the last request for a key, or null. */
    public synchronized JSONObject last(String key) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (requests.get(i).key().equals(key)) {
                try {
                    return new JSONObject(requests.get(i).body());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        return null;
    }

    /** Forgets requests, puts and statuses. */
    public synchronized void reset() {
        requests.clear();
        status.clear();
        extra = new JSONObject();
    }

    public void print(PrintStream out) {
        for (Request r : requests()) out.println("  " + r.method() + " " + r.key() + " " + r.body());
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String[] s = ex.getRequestURI().getPath().split("/");
            String key = s.length > 2 && s[s.length - 2].endsWith(".svc") ? s[s.length - 2] + "/" + s[s.length - 1] : s.length > 0 ? s[s.length - 1] : "";
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (ex.getRequestMethod().equals("GET")) {
                JSONObject q = new JSONObject();
                String query = ex.getRequestURI().getRawQuery();
                for (String p : query == null ? new String[0] : query.split("&")) {
                    String[] kv = p.split("=", 2);
                    q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                body = q.toString();
            }
            int code;
            Object answer;
            synchronized (this) {
                requests.add(new Request(ex.getRequestMethod(), key, body, ex.getRequestHeaders().getFirst("token")));
                code = status.getOrDefault(key, 200);
                if (code != 0) status.remove(key);
                answer = answer(key, body);
                if (answer == null && key.equals(AUTH)) answer = "token-" + ++tokens;
            }
            if (code == 0) return;
            byte[] bytes;
            if (answer == null && key.equals("Images.ashx")) {
                bytes = png;
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else if (answer == null) {
                System.err.println("StubServer: no data for " + key + " " + body);
                code = code == 200 ? 404 : code;
                bytes = new byte[0];
            } else {
                String text = answer instanceof String ? (String) answer : answer.toString();
                bytes = text.replace("${uri}", uri()).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            if (code != 200) bytes = new byte[0];
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object answer(String key, String body) throws Exception {
        Object v = extra.has(key) ? extra.opt(key) : datos.opt(key);
        if (!(v instanceof JSONArray a) || !(a.opt(0) instanceof JSONObject o) || !o.has("respuesta")) return v;
        Object req = new JSONTokener(body.isEmpty() ? "{}" : body).nextValue();
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            if (!c.has("si") || matches(c.get("si"), req)) return c.opt("respuesta");
        }
        return null;
    }

    private static boolean matches(Object want, Object got) throws Exception {
        if (!(want instanceof JSONObject w)) return got != null && String.valueOf(want).equals(String.valueOf(got));
        if (!(got instanceof JSONObject g)) return false;
        for (var k = w.keys(); k.hasNext(); ) {
            String n = k.next();
            if (!matches(w.get(n), g.opt(n))) return false;
        }
        return true;
    }
}
