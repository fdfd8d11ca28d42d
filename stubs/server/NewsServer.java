package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the news API of app/news (the NewsAPI "top-headlines" shape), from the news of
 * data.json: GET .../top-headlines?country=&category=&pageSize=&apiKey= answers {status,
 * totalResults, articles:[{source, author, title, description, url, urlToImage, publishedAt,
 * content}]}, filtered by country and category; an article's url is /articles/{n} on this server.
 */
public final class NewsServer {
    private static StubHttp http;

    private NewsServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (http == null) http = new StubHttp(NewsServer::handle);
        return http.url;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    private static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        List<JsonObject> news = Catalog.list("news");
        if (path.startsWith("/articles/") || path.startsWith("/images/")) {
            String n = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
            if (!n.matches("\\d+") || Integer.parseInt(n) >= news.size()) {
                StubHttp.text(ex, 404, "Not found");
            } else if (path.startsWith("/images/")) {
                StubHttp.send(ex, 200, "image/png", Catalog.file("logo.png"));
            } else {
                JsonObject a = news.get(Integer.parseInt(n));
                StubHttp.send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + Catalog.str(a, "title") + "</h1><p>"
                        + Catalog.str(a, "description") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if (!path.endsWith("/top-headlines")) {
            StubHttp.text(ex, 404, "Not found");
            return;
        }
        if (q.getOrDefault("apiKey", "").isEmpty()) {
            StubHttp.json(ex, 401, StubHttp.obj("status", "error", "code", "apiKeyMissing", "message", "Your API key is missing."));
            return;
        }
        String country = q.getOrDefault("country", ""), category = q.getOrDefault("category", "");
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 20;
        JsonArray articles = new JsonArray();
        for (int i = 0; i < news.size(); i++) {
            JsonObject a = news.get(i);
            if ((country.isEmpty() || country.equalsIgnoreCase(Catalog.str(a, "country")))
                    && (category.isEmpty() || category.equalsIgnoreCase(Catalog.str(a, "category"))) && articles.size() < size) {
                articles.add(StubHttp.obj("source", StubHttp.obj("id", null, "name", Catalog.str(a, "source")), "author", Catalog.str(a, "source"),
                        "title", Catalog.str(a, "title"), "description", Catalog.str(a, "description"), "url", http.url + "/articles/" + i,
                        "urlToImage", http.url + "/images/" + i + ".png", "publishedAt", Catalog.str(a, "published"),
                        "content", Catalog.str(a, "description")));
            }
        }
        StubHttp.json(ex, StubHttp.obj("status", "ok", "totalResults", articles.size(), "articles", articles));
    }
}
