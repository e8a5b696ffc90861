/*
 * Replacement of the app's backend, written for this project from the app's own calls
 * (http.HttpService, HttpService2, GsjsActivity, DownloadService): the JDK's HTTP server and Gson.
 * This file is the HTTP side (listening, parameters, uploads, files); Api holds the state and
 * the endpoints. Start: java -cp <classes>:<gson jar> dance.server.DanceServer [port].
 */
package dance.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DanceServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path home;
    private final Api api;

    private DanceServer(HttpServer http, Path home) {
        this.http = http;
        this.home = home;
        this.api = new Api(home.resolve("data/seed.json"), "http://127.0.0.1:" + http.getAddress().getPort());
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "dance-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Binds 127.0.0.1:port (0 = a free port) and serves a fresh state loaded from the seed file. */
    public static DanceServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            DanceServer server = new DanceServer(http, findHome());
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The codes texted to phones so far, oldest first, each {phone, code}. */
    public List<String[]> outbox() {
        return api.outbox;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        DanceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    /** stubs/server, from the system property dance.server.home or the working directory and its parents. */
    private static Path findHome() {
        String prop = System.getProperty("dance.server.home");
        if (prop != null) return Paths.get(prop).toAbsolutePath();
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.exists(p.resolve("stubs/server/data/seed.json"))) return p.resolve("stubs/server");
            if (Files.exists(p.resolve("data/seed.json")) && Files.isDirectory(p.resolve("files"))) return p;
        }
        throw new IllegalStateException("stubs/server/data/seed.json not found; set -Ddance.server.home");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                Req req = parse(ex);
                String route = path.substring(5).replaceAll("/+$", "");
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api.call(route, req)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                Api.Upload up = api.upload(path);
                Path file = home.resolve(path.substring(1)).normalize();
                if (up != null) {
                    send(ex, 200, up.type, up.bytes);
                } else if (file.startsWith(home.resolve("files")) && Files.isRegularFile(file)) {
                    send(ex, 200, typeOf(file.toString()), Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/share/")) {
                send(ex, 200, "text/html; charset=utf-8", api.sharePage(path.substring(7)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    /** Parameters from the query string and from a form-urlencoded or multipart body. */
    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        form(ex.getRequestURI().getRawQuery(), req);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.startsWith("multipart/form-data") && b.find()) {
            multipart(body, b.group(1), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void form(String s, Req req) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            req.params.computeIfAbsent(k.replace("[]", ""), x -> new ArrayList<>()).add(v);
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern CTYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head), t = CTYPE.matcher(head);
            String name = n.find() ? n.group(1) : "file";
            if (f.find()) {
                String ctype = t.find() ? t.group(1) : typeOf(f.group(1));
                req.files.put(name, new Api.Upload(f.group(1), ctype, content));
            } else {
                req.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** One request: its parameters (every value of a repeated name) and uploaded files by part name. */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Api.Upload> files = new LinkedHashMap<>();
        String msg;

        String s(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0).trim();
        }

        int i(String k, int def) {
            String v = s(k);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Api.Refused(400, "参数错误：" + k);
            }
        }

        List<String> all(String k) {
            return params.getOrDefault(k, List.of());
        }
    }
}
