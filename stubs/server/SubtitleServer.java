package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the subtitle service of servers.md (section 4, the OpenSubtitles REST shape), from
 * the subtitles of data.json; the search and the download need an Api-Key header.
 * - GET .../subtitles?tmdb_id=|query=&languages=en,es&page=: {total_count, total_pages, page,
 *   data:[{attributes:{language, files:[{file_id, file_name}]}}]};
 * - POST .../download with the form field file_id: {"link": the file's URL on this server};
 * - GET /files/{file_id}/{file_name}: the subtitle as SRT.
 */
public final class SubtitleServer {
    private static StubHttp http;
    private static final int PAGE_SIZE = 20;

    private SubtitleServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (http == null) http = new StubHttp(SubtitleServer::handle);
        return http.url;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    private static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/files/")) {
            JsonObject sub = byFileId(path.split("/")[2]);
            if (sub == null) {
                StubHttp.text(ex, 404, "Not found");
                return;
            }
            StringBuilder srt = new StringBuilder();
            JsonArray lines = sub.getAsJsonArray("lines");
            for (int i = 0; i < lines.size(); i++) {
                srt.append(i + 1).append('\n').append(String.format(Locale.US, "00:00:%02d,000 --> 00:00:%02d,500\n", i * 3 + 1, i * 3 + 3))
                        .append(lines.get(i).getAsString()).append("\n\n");
            }
            StubHttp.send(ex, 200, "application/x-subrip; charset=utf-8", srt.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = ex.getRequestHeaders().getFirst("Api-Key");
        if (key == null || key.trim().isEmpty()) {
            StubHttp.json(ex, 401, StubHttp.obj("message", "You cannot consume this service"));
            return;
        }
        if (path.endsWith("/download")) {
            JsonObject sub = byFileId(q.getOrDefault("file_id", ""));
            if (sub == null) {
                StubHttp.json(ex, 404, StubHttp.obj("message", "Invalid file_id"));
            } else {
                StubHttp.json(ex, StubHttp.obj("link", http.url + "/files/" + Catalog.str(sub, "file_id") + "/" + Catalog.str(sub, "file_name"),
                        "file_name", Catalog.str(sub, "file_name"), "requests", 1, "remaining", 99, "message", ""));
            }
        } else if (path.endsWith("/subtitles")) {
            search(ex, q);
        } else {
            StubHttp.text(ex, 404, "Not found");
        }
    }

    private static void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String languages = q.getOrDefault("languages", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject sub : Catalog.list("subtitles")) {
            String tmdb = Catalog.str(sub, "tmdb_id");
            boolean match = tmdb.equals(q.get("tmdb_id")) || tmdb.equals(q.get("parent_tmdb_id"));
            if (!match && q.containsKey("query")) {
                for (String list : new String[]{"movies", "series"}) {
                    for (JsonObject item : Catalog.list(list)) {
                        match |= Catalog.str(item, "tmdb_id").equals(tmdb) && !q.get("query").trim().isEmpty()
                                && Catalog.matches(Catalog.str(item, "name"), q.get("query").trim());
                    }
                }
            }
            if (match && (languages.isEmpty() || ("," + languages + ",").contains("," + Catalog.str(sub, "language") + ","))) hits.add(sub);
        }
        int page = Math.max(1, q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            JsonObject sub = hits.get(i);
            JsonArray files = new JsonArray();
            files.add(StubHttp.obj("file_id", Catalog.num(sub, "file_id"), "file_name", Catalog.str(sub, "file_name")));
            data.add(StubHttp.obj("id", Catalog.str(sub, "file_id"), "type", "subtitle", "attributes",
                    StubHttp.obj("language", Catalog.str(sub, "language"), "release", Catalog.str(sub, "file_name"), "files", files)));
        }
        StubHttp.json(ex, StubHttp.obj("total_count", hits.size(), "total_pages", (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                "page", page, "data", data));
    }

    private static JsonObject byFileId(String id) {
        for (JsonObject sub : Catalog.list("subtitles")) {
            if (Catalog.str(sub, "file_id").equals(id)) return sub;
        }
        return null;
    }
}
