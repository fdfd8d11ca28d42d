package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for an Xtream-codes server (servers.md, section 2): player_api.php with username,
 * password and action (no action = the login answer with user_info and server_info), get.php M3U
 * playlists (type m3u / m3u_plus, output ts / m3u8) and xmltv.php built from the channel data, and
 * the stream files /live/, /movie/, /series/ and /timeshift/ that answer with sample.ts /
 * sample.mp4 (a live .m3u8 is an HLS playlist of .ts segments, another live stream has no end; the short form
 * /user/pass/id of a live stream is served too). Accounts, categories, channels,
 * radio (stream_type radio_streams, ids 1000 + id), movies and series come from data.json.
 *
 * The server URL that a user types is start() + "/" (e.g. http://127.0.0.1:40123/).
 */
public final class XtreamServer {
    private static StubHttp http;
    private static final String RADIO_CATEGORY = "99";

    private XtreamServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (http == null) http = new StubHttp(XtreamServer::handle);
        return http.url;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    private static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String[] parts = path.substring(1).split("/");
        // The short form of a live stream, base/user/pass/id, is served as /live/user/pass/id.
        if (parts.length == 3 && account(StubHttp.decodePath(parts[0]), StubHttp.decodePath(parts[1])) != null) parts = ("live/" + path.substring(1)).split("/");
        if (parts[0].equals("images")) {
            StubHttp.send(ex, 200, "image/png", Catalog.file("logo.png"));
            return;
        }
        boolean stream = parts.length >= 4 && (parts[0].equals("live") || parts[0].equals("movie") || parts[0].equals("series") || parts[0].equals("timeshift"));
        JsonObject account = stream ? account(StubHttp.decodePath(parts[1]), StubHttp.decodePath(parts[2]))
                : account(q.get("username"), q.get("password"));
        if (path.equals("/player_api.php")) {
            playerApi(ex, account, q);
        } else if (account == null || !status(account).equals("Active")) {
            StubHttp.text(ex, 401, "Unauthorized");
        } else if (path.equals("/get.php")) {
            StubHttp.send(ex, 200, "audio/x-mpegurl; charset=utf-8", playlist(account, q).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/xmltv.php")) {
            StubHttp.send(ex, 200, "application/xml; charset=utf-8", xmltv().getBytes(StandardCharsets.UTF_8));
        } else if (stream) {
            streamFile(ex, parts);
        } else {
            StubHttp.text(ex, 404, "Not found");
        }
    }

    private static JsonObject account(String username, String password) {
        for (JsonObject a : Catalog.objects(Catalog.section("xtream").getAsJsonArray("accounts"))) {
            if (Catalog.str(a, "username").equals(username) && Catalog.str(a, "password").equals(password)) return a;
        }
        return null;
    }

    private static String status(JsonObject account) {
        String exp = Catalog.str(account, "exp_date");
        return exp.isEmpty() || Long.parseLong(exp) > Catalog.now() ? "Active" : "Expired";
    }

    private static void playerApi(HttpExchange ex, JsonObject account, Map<String, String> q) throws IOException {
        String action = q.getOrDefault("action", "");
        if (account == null || (!action.isEmpty() && !status(account).equals("Active"))) {
            StubHttp.json(ex, StubHttp.obj("user_info", StubHttp.obj("auth", 0)));
            return;
        }
        String category = q.getOrDefault("category_id", "");
        JsonArray out = new JsonArray();
        switch (action) {
            case "":
                login(ex, account);
                return;
            case "get_live_categories":
                StubHttp.json(ex, categories("live_genres", true));
                return;
            case "get_vod_categories":
                StubHttp.json(ex, categories("vod_categories", false));
                return;
            case "get_series_categories":
                StubHttp.json(ex, categories("series_categories", false));
                return;
            case "get_live_streams":
                for (JsonObject c : Catalog.list("channels")) {
                    if (category.isEmpty() || category.equals(Catalog.str(c, "genre"))) out.add(liveStream(c));
                }
                for (JsonObject r : Catalog.list("radio")) {
                    if (category.isEmpty() || category.equals(RADIO_CATEGORY)) {
                        int id = 1000 + Catalog.num(r, "id");
                        out.add(StubHttp.obj("num", out.size() + 1, "name", Catalog.str(r, "name"), "stream_type", "radio_streams",
                                "stream_id", id, "stream_icon", http.url + "/images/radio_" + id + ".png", "epg_channel_id", "",
                                "added", "1704067200", "category_id", RADIO_CATEGORY, "custom_sid", "", "tv_archive", 0,
                                "direct_source", "", "tv_archive_duration", 0));
                    }
                }
                StubHttp.json(ex, out);
                return;
            case "get_short_epg":
            case "get_simple_data_table": {
                JsonObject c = Catalog.find("channels", q.getOrDefault("stream_id", ""));
                JsonArray listings = new JsonArray();
                if (c != null) {
                    boolean all = action.equals("get_simple_data_table");
                    int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4;
                    long from = all ? Catalog.now() - Math.max(1, Catalog.num(c, "archive_days")) * 24 * Catalog.HOUR : Catalog.now();
                    for (Catalog.Programme p : Catalog.epg(c, from, Catalog.now() + 24 * Catalog.HOUR)) {
                        if (all || listings.size() < limit) listings.add(listing(p));
                    }
                }
                StubHttp.json(ex, StubHttp.obj("epg_listings", listings));
                return;
            }
            case "get_vod_streams":
                for (JsonObject m : Catalog.list("movies")) {
                    if (category.isEmpty() || category.equals(Catalog.str(m, "category"))) {
                        String id = Catalog.str(m, "id");
                        out.add(StubHttp.obj("num", out.size() + 1, "name", Catalog.str(m, "name"), "stream_type", "movie",
                                "stream_id", Integer.parseInt(id), "stream_icon", http.url + "/images/movie_" + id + ".png",
                                "rating", Catalog.str(m, "rating"), "rating_5based", Double.parseDouble(Catalog.str(m, "rating")) / 2,
                                "added", added(m), "category_id", Catalog.str(m, "category"), "container_extension", "mp4",
                                "custom_sid", "", "direct_source", ""));
                    }
                }
                StubHttp.json(ex, out);
                return;
            case "get_vod_info": {
                JsonObject m = Catalog.find("movies", q.getOrDefault("vod_id", ""));
                if (m == null) {
                    StubHttp.json(ex, out);
                    return;
                }
                String id = Catalog.str(m, "id");
                int minutes = Catalog.num(m, "duration");
                StubHttp.json(ex, StubHttp.obj("info", StubHttp.obj("tmdb_id", Catalog.num(m, "tmdb_id"), "name", Catalog.str(m, "name"),
                        "o_name", Catalog.str(m, "name"), "movie_image", http.url + "/images/movie_" + id + ".png",
                        "cover_big", http.url + "/images/movie_" + id + ".png", "plot", Catalog.str(m, "plot"),
                        "cast", Catalog.joined(m, "cast"), "director", Catalog.str(m, "director"), "genre", Catalog.str(m, "genre"),
                        "releasedate", Catalog.str(m, "year") + "-01-01", "rating", Catalog.str(m, "rating"),
                        "duration_secs", minutes * 60, "duration", String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60),
                        "youtube_trailer", Catalog.str(m, "trailer"), "backdrop_path", backdrops("movie_" + id)),
                        "movie_data", StubHttp.obj("stream_id", Integer.parseInt(id), "name", Catalog.str(m, "name"), "added", added(m),
                                "category_id", Catalog.str(m, "category"), "container_extension", "mp4", "custom_sid", "",
                                "direct_source", "")));
                return;
            }
            case "get_series":
                for (JsonObject s : Catalog.list("series")) {
                    if (category.isEmpty() || category.equals(Catalog.str(s, "category"))) {
                        JsonObject o = seriesInfo(s);
                        o.addProperty("num", out.size() + 1);
                        o.addProperty("series_id", Catalog.num(s, "id"));
                        o.addProperty("tmdb", Catalog.str(s, "tmdb_id"));
                        out.add(o);
                    }
                }
                StubHttp.json(ex, out);
                return;
            case "get_series_info": {
                JsonObject s = Catalog.find("series", q.getOrDefault("series_id", ""));
                if (s == null) {
                    StubHttp.json(ex, out);
                    return;
                }
                JsonObject episodes = new JsonObject();
                for (JsonObject season : Catalog.objects(s.getAsJsonArray("seasons"))) {
                    int n = Catalog.num(season, "number");
                    JsonArray titles = season.getAsJsonArray("episodes"), list = new JsonArray();
                    for (int e = 1; e <= titles.size(); e++) {
                        list.add(StubHttp.obj("id", String.valueOf(episodeId(s, n, e)), "episode_num", e,
                                "title", Catalog.str(s, "name") + " - S" + n + "E" + e + " - " + titles.get(e - 1).getAsString(),
                                "container_extension", "mp4", "season", n, "added", added(s), "custom_sid", "", "direct_source", "",
                                "info", StubHttp.obj("movie_image", http.url + "/images/episode_" + episodeId(s, n, e) + ".png",
                                        "plot", titles.get(e - 1).getAsString() + ". " + Catalog.str(s, "plot"),
                                        "releasedate", Catalog.str(season, "air_date"), "duration_secs", 2700, "duration", "00:45:00",
                                        "rating", Catalog.str(s, "rating"), "season", n, "tmdb_id", Catalog.num(s, "tmdb_id"))));
                    }
                    out.add(StubHttp.obj("season_number", n, "name", "Season " + n, "air_date", Catalog.str(season, "air_date"),
                            "episode_count", titles.size(), "id", n, "overview", "", "cover", http.url + "/images/series_" + Catalog.str(s, "id") + ".png",
                            "cover_big", http.url + "/images/series_" + Catalog.str(s, "id") + ".png"));
                    episodes.add(String.valueOf(n), list);
                }
                StubHttp.json(ex, StubHttp.obj("seasons", out, "info", seriesInfo(s), "episodes", episodes));
                return;
            }
            default:
                StubHttp.json(ex, out);
        }
    }

    private static void login(HttpExchange ex, JsonObject a) throws IOException {
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        String exp = Catalog.str(a, "exp_date");
        StubHttp.json(ex, StubHttp.obj(
                "user_info", StubHttp.obj("username", Catalog.str(a, "username"), "password", Catalog.str(a, "password"),
                        "message", "", "auth", 1, "status", status(a), "exp_date", exp.isEmpty() ? null : exp, "is_trial", "0",
                        "active_cons", "0", "created_at", "1704067200", "max_connections", Catalog.str(a, "max_connections"),
                        "allowed_output_formats", formats),
                "server_info", StubHttp.obj("url", "127.0.0.1", "port", http.url.substring(http.url.lastIndexOf(':') + 1),
                        "https_port", "", "server_protocol", "http", "rtmp_port", "", "timezone", TimeZone.getDefault().getID(),
                        "timestamp_now", Catalog.now(), "time_now", Catalog.format("yyyy-MM-dd HH:mm:ss", Catalog.now()))));
    }

    private static JsonArray categories(String list, boolean live) {
        JsonArray out = new JsonArray();
        for (JsonObject g : Catalog.list(list)) {
            out.add(StubHttp.obj("category_id", Catalog.str(g, "id"), "category_name", Catalog.str(g, "title"), "parent_id", 0));
        }
        if (live) out.add(StubHttp.obj("category_id", RADIO_CATEGORY, "category_name", "Radio", "parent_id", 0));
        return out;
    }

    private static JsonObject liveStream(JsonObject c) {
        String id = Catalog.str(c, "id");
        int archiveDays = Catalog.num(c, "archive_days");
        return StubHttp.obj("num", Catalog.num(c, "number"), "name", Catalog.str(c, "name"), "stream_type", "live",
                "stream_id", Integer.parseInt(id), "stream_icon", http.url + "/images/channel_" + id + ".png",
                "epg_channel_id", "ch" + id, "added", "1704067200", "category_id", Catalog.str(c, "genre"), "custom_sid", "",
                "tv_archive", archiveDays > 0 ? 1 : 0, "direct_source", "", "tv_archive_duration", archiveDays);
    }

    private static JsonObject listing(Catalog.Programme p) {
        Base64.Encoder b64 = Base64.getEncoder();
        return StubHttp.obj("id", p.id(), "epg_id", Catalog.str(p.channel, "id"), "title", b64.encodeToString(p.title.getBytes(StandardCharsets.UTF_8)),
                "lang", "en", "start", Catalog.format("yyyy-MM-dd HH:mm:ss", p.start), "end", Catalog.format("yyyy-MM-dd HH:mm:ss", p.stop()),
                "description", b64.encodeToString(p.description().getBytes(StandardCharsets.UTF_8)),
                "channel_id", "ch" + Catalog.str(p.channel, "id"), "start_timestamp", String.valueOf(p.start),
                "stop_timestamp", String.valueOf(p.stop()), "now_playing", p.nowPlaying() ? 1 : 0, "has_archive", p.archived() ? 1 : 0);
    }

    private static JsonObject seriesInfo(JsonObject s) {
        String id = Catalog.str(s, "id");
        return StubHttp.obj("name", Catalog.str(s, "name"), "cover", http.url + "/images/series_" + id + ".png",
                "plot", Catalog.str(s, "plot"), "cast", Catalog.joined(s, "cast"), "director", Catalog.str(s, "director"),
                "genre", Catalog.str(s, "genre"), "releaseDate", Catalog.str(s, "year") + "-01-01", "last_modified", added(s),
                "rating", Catalog.str(s, "rating"), "rating_5based", Double.parseDouble(Catalog.str(s, "rating")) / 2,
                "backdrop_path", backdrops("series_" + id), "youtube_trailer", Catalog.str(s, "trailer"),
                "episode_run_time", "45", "category_id", Catalog.str(s, "category"));
    }

    private static JsonArray backdrops(String name) {
        JsonArray out = new JsonArray();
        out.add(http.url + "/images/" + name + "_backdrop.png");
        return out;
    }

    private static String added(JsonObject item) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(Catalog.str(item, "added")).getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    private static int episodeId(JsonObject series, int season, int episode) {
        return Catalog.num(series, "id") * 100 + season * 10 + episode;
    }

    /** /live|movie|series/user/pass/id.ext and /timeshift/user/pass/minutes/yyyy-MM-dd:HH-mm/id.ext. */
    private static void streamFile(HttpExchange ex, String[] parts) throws IOException {
        String file = parts[parts.length - 1];
        String id = file.replaceFirst("\\.[^.]*$", ""), ext = file.substring(id.length()).replace(".", "");
        boolean found = false;
        switch (parts[0]) {
            case "live":
                found = Catalog.find("channels", id) != null || (id.matches("\\d+") && Catalog.find("radio", String.valueOf(Integer.parseInt(id) - 1000)) != null);
                if (found && ext.equals("m3u8")) {
                    StubHttp.send(ex, 200, "application/vnd.apple.mpegurl", StalkerPortalServer.hls(id + ".ts"));
                    return;
                }
                break;
            case "movie":
                found = Catalog.find("movies", id) != null;
                break;
            case "series":
                for (JsonObject s : Catalog.list("series")) {
                    for (JsonObject season : Catalog.objects(s.getAsJsonArray("seasons"))) {
                        for (int e = 1; e <= season.getAsJsonArray("episodes").size(); e++) {
                            found |= String.valueOf(episodeId(s, Catalog.num(season, "number"), e)).equals(id);
                        }
                    }
                }
                break;
            case "timeshift":
                JsonObject c = Catalog.find("channels", id);
                if (c != null && parts.length == 6) {
                    try {
                        long start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).parse(StubHttp.decodePath(parts[4])).getTime() / 1000;
                        found = new Catalog.Programme(c, start - Math.floorMod(start, Catalog.HOUR)).archived();
                    } catch (ParseException ignored) {
                    }
                }
                break;
            default:
        }
        if (!found) {
            StubHttp.text(ex, 404, "Not found");
        } else if (parts[0].equals("movie") || parts[0].equals("series")) {
            StubHttp.media(ex, "video/mp4", Catalog.file("sample.mp4"));
        } else if (parts[0].equals("live")) {
            // A live channel has no end: the sample over and over, with no length, until the player hangs up
            // (or for two minutes, which no test outlasts: a player left open holds no more than that).
            ex.getResponseHeaders().set("Content-Type", "video/mp2t");
            ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : 0);
            try (java.io.OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 240 && !"HEAD".equals(ex.getRequestMethod()); i++) {
                    out.write(Catalog.file("sample.ts"));
                    out.flush();
                    Thread.sleep(500);
                }
            } catch (IOException | InterruptedException hungUp) {
                // the player stopped
            }
        } else {
            StubHttp.media(ex, "video/mp2t", Catalog.file("sample.ts"));
        }
    }

    /** get.php: the live channels, radio, movies and episodes as an M3U playlist (extended for m3u_plus). */
    private static String playlist(JsonObject a, Map<String, String> q) {
        boolean plus = "m3u_plus".equals(q.get("type"));
        String liveExt = q.getOrDefault("output", "ts").equals("ts") ? "ts" : "m3u8";
        String user = Catalog.str(a, "username"), pass = Catalog.str(a, "password");
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (JsonObject c : Catalog.list("channels")) {
            JsonObject genre = Catalog.find("live_genres", Catalog.str(c, "genre"));
            entry(m3u, plus, "ch" + Catalog.str(c, "id"), Catalog.str(c, "name"), http.url + "/images/channel_" + Catalog.str(c, "id") + ".png",
                    Catalog.str(genre, "title"), "/live/" + user + "/" + pass + "/" + Catalog.str(c, "id") + "." + liveExt);
        }
        for (JsonObject r : Catalog.list("radio")) {
            int id = 1000 + Catalog.num(r, "id");
            entry(m3u, plus, "", Catalog.str(r, "name"), http.url + "/images/radio_" + id + ".png", "Radio",
                    "/live/" + user + "/" + pass + "/" + id + "." + liveExt);
        }
        for (JsonObject m : Catalog.list("movies")) {
            JsonObject category = Catalog.find("vod_categories", Catalog.str(m, "category"));
            entry(m3u, plus, "", Catalog.str(m, "name"), http.url + "/images/movie_" + Catalog.str(m, "id") + ".png",
                    Catalog.str(category, "title"), "/movie/" + user + "/" + pass + "/" + Catalog.str(m, "id") + ".mp4");
        }
        for (JsonObject s : Catalog.list("series")) {
            JsonObject category = Catalog.find("series_categories", Catalog.str(s, "category"));
            for (JsonObject season : Catalog.objects(s.getAsJsonArray("seasons"))) {
                int n = Catalog.num(season, "number");
                for (int e = 1; e <= season.getAsJsonArray("episodes").size(); e++) {
                    entry(m3u, plus, "", String.format(Locale.US, "%s S%02d E%02d", Catalog.str(s, "name"), n, e),
                            http.url + "/images/series_" + Catalog.str(s, "id") + ".png", Catalog.str(category, "title"),
                            "/series/" + user + "/" + pass + "/" + episodeId(s, n, e) + ".mp4");
                }
            }
        }
        return m3u.toString();
    }

    private static void entry(StringBuilder m3u, boolean plus, String tvgId, String name, String logo, String group, String path) {
        m3u.append("#EXTINF:-1");
        if (plus) {
            m3u.append(" tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                    .append("\" group-title=\"").append(group).append('"');
        }
        m3u.append(',').append(name).append('\n').append(http.url).append(path).append('\n');
    }

    /** xmltv.php: the channels and their programmes from a day ago to a day ahead. */
    private static String xmltv() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stand-in\">\n");
        for (JsonObject c : Catalog.list("channels")) {
            xml.append("  <channel id=\"ch").append(Catalog.str(c, "id")).append("\"><display-name>").append(xml(Catalog.str(c, "name")))
                    .append("</display-name><icon src=\"").append(http.url).append("/images/channel_").append(Catalog.str(c, "id")).append(".png\"/></channel>\n");
        }
        for (JsonObject c : Catalog.list("channels")) {
            for (Catalog.Programme p : Catalog.epg(c, Catalog.now() - 24 * Catalog.HOUR, Catalog.now() + 24 * Catalog.HOUR)) {
                xml.append("  <programme start=\"").append(xmlTime(p.start)).append("\" stop=\"").append(xmlTime(p.stop()))
                        .append("\" channel=\"ch").append(Catalog.str(c, "id")).append("\"><title lang=\"en\">").append(xml(p.title))
                        .append("</title><desc lang=\"en\">").append(xml(p.description())).append("</desc></programme>\n");
            }
        }
        return xml.append("</tv>\n").toString();
    }

    private static String xmlTime(long epochSeconds) {
        return Catalog.format("yyyyMMddHHmmss Z", epochSeconds);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
