package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for a Stalker (MAG) middleware portal: GET .../portal.php and .../server/load.php with
 * type and action, as app/api/StalkerApi and servers.md (section 1) send them. The handshake issues
 * a token for the MAC of the "mac=" cookie; every other call needs "Bearer <token>" in
 * Authorization and the same MAC in the cookie. Genres, channels with their EPG, catch-up, radio,
 * movies and series come from data.json; create_link answers links to /play/ on this server, which
 * answer with sample.ts / sample.mp4 (or an HLS playlist for extension=m3u8).
 *
 * A user types start() + "/stalker_portal/c/" (the app then calls .../stalker_portal/server/load.php)
 * or start() + "/" (the app then calls .../portal.php).
 */
public final class StalkerPortalServer {
    private static StubHttp http;
    /** Session token -> MAC it was issued for. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** play_token of the links that create_link made. */
    private static final Set<String> PLAY_TOKENS = ConcurrentHashMap.newKeySet();

    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    private static final Pattern BEARER = Pattern.compile("Bearer\\s+(\\S+)");

    private StalkerPortalServer() {
    }

    /** Starts the portal (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (http == null) http = new StubHttp(StalkerPortalServer::handle);
        return http.url;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
        TOKENS.clear();
        PLAY_TOKENS.clear();
    }

    private static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.endsWith("/portal.php") || path.endsWith("/load.php")) {
            portal(ex, q);
        } else if (path.startsWith("/play/")) {
            play(ex, path, q);
        } else {
            StubHttp.text(ex, 404, "Not found");
        }
    }

    private static void portal(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = q.getOrDefault("type", ""), action = q.getOrDefault("action", "");
        String mac = cookieMac(ex);
        if (type.equals("stb") && action.equals("handshake")) {
            if (mac == null) {
                StubHttp.text(ex, 401, "Authorization failed.");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            TOKENS.put(token, mac);
            StubHttp.json(ex, StubHttp.obj("js", StubHttp.obj("token", token, "random", UUID.randomUUID().toString().replace("-", ""))));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher bearer = BEARER.matcher(auth == null ? "" : auth);
        if (mac == null || !bearer.find() || !mac.equals(TOKENS.get(bearer.group(1)))) {
            StubHttp.text(ex, 401, "Authorization failed.");
            return;
        }
        int page = Math.max(1, parseInt(q.get("p")));
        switch (type + ":" + action) {
            case "stb:get_profile":
                StubHttp.json(ex, StubHttp.obj("js", profile(mac)));
                break;
            case "account_info:get_main_info": {
                JsonObject account = account(mac);
                StubHttp.json(ex, StubHttp.obj("js", StubHttp.obj("mac", mac, "login", Catalog.str(account, "login"),
                        "phone", Catalog.str(account, "phone"), "end_date", Catalog.str(account, "end_date"),
                        "tariff_plan", Catalog.str(account, "tariff"))));
                break;
            }
            case "itv:get_genres":
                StubHttp.json(ex, StubHttp.obj("js", genres("live_genres")));
                break;
            case "vod:get_categories":
                StubHttp.json(ex, StubHttp.obj("js", genres("vod_categories")));
                break;
            case "series:get_categories":
                StubHttp.json(ex, StubHttp.obj("js", genres("series_categories")));
                break;
            case "itv:get_ordered_list":
            case "itv:get_all_channels": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : Catalog.list("channels")) {
                    if (inCategory(c, "genre", q.get("genre")) && !"1".equals(q.get("fav"))) out.add(channel(c, mac));
                }
                if ("name".equals(q.get("sortby"))) out.sort(Comparator.comparing(o -> Catalog.str(o, "name")));
                StubHttp.json(ex, StubHttp.obj("js", action.equals("get_all_channels") ? paged(out, 1, out.size()) : paged(out, page, pageSize())));
                break;
            }
            case "itv:get_short_epg": {
                JsonObject c = Catalog.find("channels", q.getOrDefault("ch_id", ""));
                JsonArray out = new JsonArray();
                if (c != null) {
                    int size = q.containsKey("size") ? parseInt(q.get("size")) : 10;
                    for (Catalog.Programme p : Catalog.epg(c, Catalog.now(), Catalog.now() + size * Catalog.HOUR)) {
                        if (out.size() < size) out.add(programme(p));
                    }
                }
                StubHttp.json(ex, StubHttp.obj("js", out));
                break;
            }
            case "epg:get_week": {
                JsonArray days = new JsonArray();
                long today = midnight(Catalog.format("yyyy-MM-dd", Catalog.now()));
                for (int d = -3; d <= 3; d++) {
                    long day = today + d * 24 * Catalog.HOUR + Catalog.HOUR * 2;
                    days.add(StubHttp.obj("today", d == 0 ? 1 : 0, "f_human", Catalog.format("EEE d MMM", day),
                            "f_mysql", Catalog.format("yyyy-MM-dd", day)));
                }
                StubHttp.json(ex, StubHttp.obj("js", days));
                break;
            }
            case "epg:get_simple_data_table":
            case "itv:get_simple_data_table":
                epgTable(ex, q);
                break;
            case "radio:get_ordered_list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : Catalog.list("radio")) {
                    out.add(StubHttp.obj("id", Catalog.str(r, "id"), "name", Catalog.str(r, "name"), "number", Catalog.num(r, "number"),
                            "cmd", "ffmpeg " + http.url + "/play/radio/" + Catalog.str(r, "id") + ".ts", "count", 0, "fav", 0, "open", 1,
                            "status", 1, "use_http_tmp_link", "0", "volume_correction", 0));
                }
                StubHttp.json(ex, StubHttp.obj("js", paged(out, page, pageSize())));
                break;
            }
            case "vod:get_ordered_list":
            case "series:get_ordered_list":
                orderedList(ex, type, q, page);
                break;
            case "itv:create_link":
            case "vod:create_link":
            case "series:create_link":
            case "radio:create_link":
            case "tv_archive:create_link":
                createLink(ex, type, q, mac);
                break;
            default:
                StubHttp.text(ex, 404, "Unknown type/action: " + type + "/" + action);
        }
    }

    private static JsonObject profile(String mac) {
        JsonObject account = account(mac);
        return StubHttp.obj("id", Catalog.str(account, "login").hashCode() & 0xffff, "name", Catalog.str(account, "login"),
                "login", Catalog.str(account, "login"), "mac", mac, "status", 0, "blocked", "0", "stb_lang", "en",
                "locale", "en_GB.utf8", "timezone_diff", 0, "parent_password", "0000", "tariff_plan_id", 1,
                "expire_billing_date", Catalog.str(account, "end_date"), "play_token", UUID.randomUUID().toString(),
                "watchdog_timeout", 120, "storages", new JsonArray());
    }

    /** The account of a MAC from data.json, or the default account (new boxes are registered). */
    private static JsonObject account(String mac) {
        for (JsonObject a : Catalog.objects(Catalog.section("stalker").getAsJsonArray("accounts"))) {
            if (Catalog.str(a, "mac").equalsIgnoreCase(mac)) return a;
        }
        JsonObject a = Catalog.section("stalker").getAsJsonObject("default_account").deepCopy();
        a.addProperty("mac", mac);
        a.addProperty("login", "stb-" + mac.replace(":", "").toLowerCase(Locale.ROOT));
        return a;
    }

    private static JsonArray genres(String list) {
        JsonArray out = new JsonArray();
        out.add(StubHttp.obj("id", "*", "title", "All", "alias", "all", "censored", 0, "modified", "", "number", 0));
        int n = 1;
        for (JsonObject g : Catalog.list(list)) {
            out.add(StubHttp.obj("id", Catalog.str(g, "id"), "title", Catalog.str(g, "title"),
                    "alias", Catalog.str(g, "title").toLowerCase(Locale.ROOT), "censored", Catalog.num(g, "censored"),
                    "modified", "", "number", n++));
        }
        return out;
    }

    private static boolean inCategory(JsonObject item, String field, String category) {
        return category == null || category.isEmpty() || category.equals("*") || category.equals(Catalog.str(item, field));
    }

    private static JsonObject channel(JsonObject c, String mac) {
        String id = Catalog.str(c, "id");
        boolean direct = c.has("direct") && c.get("direct").getAsBoolean();
        String cmd = direct ? "ffmpeg " + http.url + "/play/live.php?mac=" + mac + "&stream=" + id + "&extension=ts"
                : "ffmpeg http://localhost/ch/" + id + "_";
        String tmp = direct ? "0" : "1";
        JsonArray cmds = new JsonArray();
        cmds.add(StubHttp.obj("id", id, "ch_id", id, "priority", "0", "url", cmd, "status", "1", "use_http_tmp_link", tmp,
                "wowza_tmp_link", "0", "nginx_secure_link", "0", "flussonic_tmp_link", "0", "enable_monitoring", "0",
                "enable_balancer_monitoring", "0", "use_load_balancing", "0", "user_agent_filter", "", "changed", ""));
        int archiveDays = Catalog.num(c, "archive_days");
        return StubHttp.obj("id", id, "name", Catalog.str(c, "name"), "number", Catalog.str(c, "number"), "cmd", cmd,
                "logo", http.url + "/play/logo/" + id + ".png", "tv_genre_id", Catalog.str(c, "genre"), "xmltv_id", "ch" + id,
                "archive", archiveDays > 0 ? 1 : 0, "tv_archive_duration", archiveDays * 24, "enable_tv_archive", archiveDays > 0 ? 1 : 0,
                "use_http_tmp_link", tmp, "censored", String.valueOf(Catalog.num(c, "censored")), "lock", 0, "fav", 0,
                "status", 1, "open", 1, "hd", "0", "cmds", cmds);
    }

    private static JsonObject programme(Catalog.Programme p) {
        String chId = Catalog.str(p.channel, "id");
        JsonObject genre = Catalog.find("live_genres", Catalog.str(p.channel, "genre"));
        return StubHttp.obj("id", p.id(), "ch_id", chId, "time", Catalog.format("yyyy-MM-dd HH:mm:ss", p.start),
                "time_to", Catalog.format("yyyy-MM-dd HH:mm:ss", p.stop()), "duration", (int) Catalog.HOUR, "name", p.title,
                "descr", p.description(), "real_id", chId + "_" + p.start, "category", genre == null ? "" : Catalog.str(genre, "title"),
                "director", "", "actor", "", "start_timestamp", p.start, "stop_timestamp", p.stop(),
                "t_time", Catalog.format("HH:mm", p.start), "t_time_to", Catalog.format("HH:mm", p.stop()),
                "mark_memo", 0, "mark_archive", p.archived() ? 1 : 0, "mark_rec", 0, "open", p.archived() || p.nowPlaying() ? 1 : 0);
    }

    /** The programmes of one day of a channel; page 0 of today is the page of the current one. */
    private static void epgTable(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject c = Catalog.find("channels", q.getOrDefault("ch_id", ""));
        List<JsonObject> out = new ArrayList<>();
        String date = q.getOrDefault("date", "");
        long from = midnight(date);
        if (from < 0) from = midnight(date = Catalog.format("yyyy-MM-dd", Catalog.now()));
        int current = -1;
        if (c != null) {
            for (Catalog.Programme p : Catalog.epg(c, from, from + 24 * Catalog.HOUR)) {
                if (p.nowPlaying()) current = out.size();
                out.add(programme(p));
            }
        }
        int size = pageSize(), page = parseInt(q.get("p"));
        int selected = 0;
        if (page <= 0 && current >= 0) {
            page = current / size + 1;
            selected = current % size + 1;
        }
        StubHttp.json(ex, StubHttp.obj("js", paged(out, Math.max(page, 1), size, selected)));
    }

    private static void orderedList(HttpExchange ex, String type, Map<String, String> q, int page) throws IOException {
        String movieId = q.getOrDefault("movie_id", "0");
        if (!movieId.isEmpty() && !movieId.equals("0")) {
            JsonObject series = Catalog.find("series", movieId);
            if (q.containsKey("season_id") || type.equals("vod")) {
                StubHttp.json(ex, StubHttp.obj("js", paged(files(movieId, q.getOrDefault("season_id", "0"), q.getOrDefault("episode_id", "0")), page, pageSize())));
            } else {
                List<JsonObject> seasons = new ArrayList<>();
                if (series != null) {
                    for (JsonObject s : Catalog.objects(series.getAsJsonArray("seasons"))) seasons.add(season(series, s));
                }
                StubHttp.json(ex, StubHttp.obj("js", paged(seasons, page, pageSize())));
            }
            return;
        }
        boolean isSeries = type.equals("series");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : Catalog.list(isSeries ? "series" : "movies")) {
            if (inCategory(m, "category", q.get("category")) && Catalog.matches(Catalog.str(m, "name"), q.get("search"))
                    && !"1".equals(q.get("fav"))) {
                items.add(m);
            }
        }
        String sort = q.getOrDefault("sortby", "added");
        Comparator<JsonObject> order = sort.equals("name") ? Comparator.comparing(m -> Catalog.str(m, "name"))
                : sort.equals("rating") ? Comparator.comparing((JsonObject m) -> Double.parseDouble(Catalog.str(m, "rating"))).reversed()
                : Comparator.comparing((JsonObject m) -> Catalog.str(m, "added")).reversed();
        items.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : items) out.add(vod(m, isSeries));
        StubHttp.json(ex, StubHttp.obj("js", paged(out, page, pageSize())));
    }

    /** A movie or a series as a VodDatum / SeriesDatum. */
    private static JsonObject vod(JsonObject m, boolean isSeries) {
        String id = Catalog.str(m, "id");
        return StubHttp.obj("id", id, "name", Catalog.str(m, "name"), "o_name", Catalog.str(m, "name"),
                "cmd", isSeries ? "/media/series/" + id + ".mpg" : "/media/" + id + ".mpg",
                "screenshot_uri", http.url + "/play/logo/" + id + ".png", "pic", http.url + "/play/logo/" + id + ".png",
                "description", Catalog.str(m, "plot"), "actors", Catalog.joined(m, "cast"), "director", Catalog.str(m, "director"),
                "year", Catalog.str(m, "year"), "age", Catalog.str(m, "age"), "added", Catalog.str(m, "added"),
                "genres_str", Catalog.str(m, "genre"), "rating_imdb", Catalog.str(m, "rating"), "rating_kinopoisk", Catalog.str(m, "rating"),
                "time", isSeries ? "" : Catalog.str(m, "duration"), "category_id", Catalog.str(m, "category"),
                "tmdb_id", Catalog.str(m, "tmdb_id"), "is_series", isSeries ? 1 : 0, "is_movie", isSeries ? 0 : 1,
                "has_files", 1, "series", new JsonArray(), "censored", 0, "status", 1, "lock", 0, "fav", 0, "hd", 1);
    }

    /** A season of a series as a SeriesDatum: cmd is the season's, "series" its episode numbers. */
    private static JsonObject season(JsonObject series, JsonObject s) {
        JsonObject o = vod(series, true);
        int n = Catalog.num(s, "number");
        JsonArray episodes = new JsonArray();
        for (int e = 1; e <= s.getAsJsonArray("episodes").size(); e++) episodes.add(e);
        o.addProperty("id", Catalog.str(series, "id") + ":" + n);
        o.addProperty("name", "Season " + n);
        o.addProperty("cmd", "/media/series/" + Catalog.str(series, "id") + "/" + n + ".mpg");
        o.add("series", episodes);
        return o;
    }

    /** Newer portals' navigation: a movie's files; a series' seasons, a season's episodes, an episode's files. */
    private static List<JsonObject> files(String movieId, String seasonId, String episodeId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject movie = Catalog.find("movies", movieId), series = Catalog.find("series", movieId);
        if (movie != null) {
            out.add(StubHttp.obj("id", movieId, "name", Catalog.str(movie, "name"), "video_id", movieId,
                    "cmd", "/media/file_" + movieId + ".mpg", "url", "", "protocol", "custom", "tmp_link_type", "",
                    "is_file", true, "is_season", false, "is_episode", false));
        }
        if (series == null) return out;
        String seriesName = Catalog.str(series, "name");
        int season = parseInt(last(seasonId)), episode = parseInt(last(episodeId));
        for (JsonObject s : Catalog.objects(series.getAsJsonArray("seasons"))) {
            int n = Catalog.num(s, "number");
            String sid = movieId + ":" + n;
            JsonArray titles = s.getAsJsonArray("episodes");
            if (season == 0) {
                out.add(StubHttp.obj("id", sid, "name", "Season " + n, "series_id", movieId, "series_name", seriesName,
                        "season_id", sid, "season_number", String.valueOf(n), "season_name", "Season " + n,
                        "is_season", true, "is_episode", false, "is_file", false));
                continue;
            }
            if (n != season) continue;
            for (int e = 1; e <= titles.size(); e++) {
                if (episode != 0 && e != episode) continue;
                JsonObject o = StubHttp.obj("id", sid + ":" + e, "name", titles.get(e - 1).getAsString(), "series_id", movieId,
                        "series_name", seriesName, "series_number", String.valueOf(e), "season_id", sid,
                        "season_number", String.valueOf(n), "season_name", "Season " + n,
                        "is_season", false, "is_episode", episode == 0, "is_file", episode != 0);
                if (episode != 0) {
                    o.addProperty("cmd", "/media/series/" + movieId + "/" + n + "/" + e + ".mpg");
                    o.addProperty("video_id", sid + ":" + e);
                    o.addProperty("protocol", "custom");
                    o.addProperty("url", "");
                    o.addProperty("tmp_link_type", "");
                }
                out.add(o);
            }
        }
        return out;
    }

    private static final Pattern TMP_CHANNEL = Pattern.compile("http://localhost/ch/(\\d+)_?");
    private static final Pattern MEDIA = Pattern.compile("/media/(file_)?(\\d+)\\.mpg");
    private static final Pattern SEASON = Pattern.compile("/media/series/(\\d+)/(\\d+)(?:/(\\d+))?\\.mpg");

    /** Turns a cmd into a playable link on /play/ (with a new play_token); an unknown cmd plays nothing. */
    private static void createLink(HttpExchange ex, String type, Map<String, String> q, String mac) throws IOException {
        String cmd = q.getOrDefault("cmd", "").trim().replaceFirst("^(ffmpeg|auto)\\s+", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        String link = null;
        Matcher m;
        if ((m = TMP_CHANNEL.matcher(cmd)).matches()) {
            if (Catalog.find("channels", m.group(1)) != null) {
                link = "/play/live.php?mac=" + mac + "&stream=" + m.group(1) + "&extension=ts&play_token=" + token;
            }
        } else if (cmd.startsWith(http.url + "/play/")) {
            link = cmd.substring(http.url.length());
        } else if ((m = MEDIA.matcher(cmd)).matches()) {
            if (type.equals("tv_archive")) {
                Catalog.Programme p = Catalog.programme(m.group(2));
                if (p != null && p.archived()) link = "/play/archive/" + p.id() + ".ts?play_token=" + token;
            } else if (Catalog.find("movies", m.group(2)) != null) {
                link = "/play/movie/" + m.group(2) + ".mp4?play_token=" + token;
            }
        } else if ((m = SEASON.matcher(cmd)).matches()) {
            int episode = m.group(3) != null ? parseInt(m.group(3)) : parseInt(q.get("series"));
            if (episodeTitle(m.group(1), parseInt(m.group(2)), episode) != null) {
                link = "/play/episode/" + m.group(1) + "/" + m.group(2) + "/" + episode + ".mp4?play_token=" + token;
            }
        }
        if (link == null) {
            StubHttp.json(ex, StubHttp.obj("js", StubHttp.obj("id", "", "cmd", ""), "error", "nothing_to_play",
                    "streamer_id", 0, "link_id", 0, "load", 0));
            return;
        }
        PLAY_TOKENS.add(token);
        StubHttp.json(ex, StubHttp.obj("js", StubHttp.obj("id", String.valueOf(PLAY_TOKENS.size()), "cmd", "ffmpeg " + http.url + link),
                "error", "", "streamer_id", 0, "link_id", PLAY_TOKENS.size(), "load", 0));
    }

    private static String episodeTitle(String seriesId, int season, int episode) {
        JsonObject series = Catalog.find("series", seriesId);
        if (series == null) return null;
        for (JsonObject s : Catalog.objects(series.getAsJsonArray("seasons"))) {
            JsonArray titles = s.getAsJsonArray("episodes");
            if (Catalog.num(s, "number") == season && episode >= 1 && episode <= titles.size()) return titles.get(episode - 1).getAsString();
        }
        return null;
    }

    /** The stream files of the links: live (ts, or an HLS playlist for extension=m3u8), movie, episode, archive, radio, logos. */
    private static void play(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String[] parts = path.substring("/play/".length()).split("/");
        String kind = parts[0], name = parts[parts.length - 1].replaceFirst("\\.[^.]*$", "");
        if (kind.equals("logo")) {
            StubHttp.send(ex, 200, "image/png", Catalog.file("logo.png"));
            return;
        }
        if (kind.equals("radio")) {
            if (Catalog.find("radio", name) == null) StubHttp.text(ex, 404, "No such station");
            else StubHttp.media(ex, "video/mp2t", Catalog.file("sample.ts"));
            return;
        }
        boolean direct = false;
        if (kind.equals("live.php")) {
            JsonObject c = Catalog.find("channels", q.getOrDefault("stream", ""));
            if (c == null) {
                StubHttp.text(ex, 404, "No such stream");
                return;
            }
            direct = c.has("direct") && c.get("direct").getAsBoolean();
        }
        if (!direct && !PLAY_TOKENS.contains(q.getOrDefault("play_token", ""))) {
            StubHttp.text(ex, 403, "Forbidden");
            return;
        }
        switch (kind) {
            case "live.php":
                if ("m3u8".equals(q.get("extension"))) {
                    StubHttp.send(ex, 200, "application/vnd.apple.mpegurl", hls(ex.getRequestURI().toString().replace("extension=m3u8", "extension=ts")));
                } else {
                    StubHttp.media(ex, "video/mp2t", Catalog.file("sample.ts"));
                }
                break;
            case "movie":
                StubHttp.media(ex, "video/mp4", Catalog.file("sample.mp4"));
                break;
            case "episode":
                if (parts.length == 4 && episodeTitle(parts[1], parseInt(parts[2]), parseInt(name)) != null) {
                    StubHttp.media(ex, "video/mp4", Catalog.file("sample.mp4"));
                } else {
                    StubHttp.text(ex, 404, "No such episode");
                }
                break;
            case "archive": {
                Catalog.Programme p = Catalog.programme(name);
                if (p != null && p.archived()) StubHttp.media(ex, "video/mp2t", Catalog.file("sample.ts"));
                else StubHttp.text(ex, 404, "Not in the archive");
                break;
            }
            default:
                StubHttp.text(ex, 404, "Not found");
        }
    }

    /** A live HLS playlist whose segment is segmentUri; the sequence moves on with the clock. */
    static byte[] hls(String segmentUri) {
        long sequence = Catalog.now() / 2;
        return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n"
                + "#EXTINF:2.0,\n" + segmentUri + "\n#EXTINF:2.0,\n" + segmentUri + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject paged(List<JsonObject> all, int page, int size) {
        return paged(all, page, size, 0);
    }

    private static JsonObject paged(List<JsonObject> all, int page, int size, int selected) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) data.add(all.get(i));
        return StubHttp.obj("total_items", all.size(), "max_page_items", size, "selected_item", selected, "cur_page", page, "data", data);
    }

    private static int pageSize() {
        return Catalog.num(Catalog.section("stalker"), "page_size");
    }

    private static String cookieMac(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            part = part.trim();
            if (part.startsWith("mac=")) {
                String mac = URLDecoder.decode(part.substring(4), StandardCharsets.UTF_8).trim();
                return MAC.matcher(mac).matches() ? mac.toUpperCase(Locale.ROOT) : null;
            }
        }
        return null;
    }

    /** Local midnight of a yyyy-MM-dd date in epoch seconds, or -1. */
    private static long midnight(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            return f.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    private static String last(String id) {
        return id.substring(id.lastIndexOf(':') + 1);
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
