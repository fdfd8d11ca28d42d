package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plumbing shared by the local stand-in servers of this folder (no server of its own): a JDK
 * HttpServer on 127.0.0.1 on a free port with daemon threads, the parameters of a request (query
 * and form body), and the answers (JSON, text, media bytes with Range).
 * The port handed out is a small front before that server: as web servers do, it reads "//live/..."
 * (a base URL ending in "/" plus "/live/...") as "/live/...", which the JDK server itself (as of
 * 17.0.21) refuses with 400. It takes one request per connection: request and answer both say "Connection: close"
 * (the JDK server's answer does not by itself), so no client sends a second request that would slip past it.
 */
final class StubHttp {
    interface Handler {
        void handle(HttpExchange ex, String path, Map<String, String> params) throws IOException;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final String url;
    private final HttpServer server;
    private final ExecutorService pool;
    private final ServerSocket front;

    StubHttp(Handler handler) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", ex -> {
            try {
                handler.handle(ex, ex.getRequestURI().getRawPath(), params(ex));
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    text(ex, 500, String.valueOf(t));
                } catch (IOException ignored) {
                }
            } finally {
                ex.close();
            }
        });
        server.setExecutor(pool);
        // Started from a daemon thread, so that its dispatcher thread is a daemon too and a
        // forgotten stop() does not keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> relay(client, server.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        url = "http://127.0.0.1:" + front.getLocalPort();
    }

    void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** One request of the client to the JDK server, its leading "//" made "/", and the answer back, both closing. */
    private void relay(Socket client, int port) {
        try (client; Socket back = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String request = head(in);
            if (request == null) return;
            back.getOutputStream().write(request.replaceFirst("^(\\S+ )/+", "$1/").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(back.getOutputStream());
                } catch (IOException ignored) {
                }
            });
            InputStream answer = new BufferedInputStream(back.getInputStream());
            String response = head(answer);
            if (response == null) return;
            client.getOutputStream().write(response.getBytes(StandardCharsets.ISO_8859_1));
            answer.transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** The head of a request or an answer, its Connection header made "close"; null when the stream ends first. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) return null;
            head.write(b);
        }
        return head.toString(StandardCharsets.ISO_8859_1).replaceAll("(?im)^connection:.*\r\n", "")
                .replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
    }

    /** Query parameters, then the fields of a form body; the first value of a name wins. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("form-urlencoded")) {
            try (InputStream in = ex.getRequestBody()) {
                decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), map);
            }
        }
        return map;
    }

    private static void decode(String raw, Map<String, String> map) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String decodePath(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void json(HttpExchange ex, Object body) throws IOException {
        json(ex, 200, body);
    }

    static void text(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A media file: the whole file, or the part that a "Range: bytes=from-[to]" header asks for. */
    static void media(HttpExchange ex, String type, byte[] file) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-\\d*")) {
            send(ex, 200, type, file);
            return;
        }
        String[] fromTo = range.substring(6).split("-", -1);
        int from = Integer.parseInt(fromTo[0]);
        int to = fromTo[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(fromTo[1]), file.length - 1);
        if (from >= file.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(file, from, part, 0, part.length);
        send(ex, 206, type, part);
    }
}
