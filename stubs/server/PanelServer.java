package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the vendor panel (app/api/PanelApi, the panel routes of app/api/StalkerApi and the
 * OnAirApi calls of servers.md, section 3), routed on what follows the last "api/" of the path, so
 * any base such as start() + "/" or start() + "/v1/api/" works.
 *
 * It is the licence and expiry server and it ALWAYS refuses, whatever the request: save_device_entry
 * answers result 404 (the block), check_device_expiry a date in the past, check_blockage (and
 * check_device_blockage, check_device, check_dns) status "404", and the activation
 * link_dep_with_ind_device an HTTP error (403, which ReactivateDeviceCallback reads as "An error
 * occurred"). Nothing switches this.
 *
 * Its other services work from data.json and from what phones send to the landing pages: auth codes
 * by MAC, short codes, the QR data calls (stalker_data_call, m3u_data_call, m3u_link_data_call,
 * search_data_call, images_data_call) filled by POST /landing/{stalker|xtream|m3u|search|theme}/{auth_code},
 * tutorials, YouTube search, stream share (save_stream_info / get_stream_info), the images of themes (/themes/,
 * /images/) and of the videos, and the app-update info (app_update, app_update_beta: {"version",
 * "file_url"} of the latest build, or "[]" when the optional version= asked about is not older; the
 * file under /apk/).
 */
public final class PanelServer {
    private static StubHttp http;
    /** MAC -> auth code, and auth code -> what the phone sent for it, per landing page. */
    private static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> LANDED = new ConcurrentHashMap<>();
    /** Receiver MAC (hex digits only) -> the stream shared to it. */
    private static final Map<String, JsonObject> SHARED = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private PanelServer() {
    }

    /** Starts the panel (once) and returns its base URL, e.g. http://127.0.0.1:40123 (apiBaseUrl = that + "/"). */
    public static synchronized String start() {
        if (http == null) http = new StubHttp(PanelServer::handle);
        return http.url;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
        AUTH_CODES.clear();
        LANDED.clear();
        SHARED.clear();
    }

    private static JsonObject licence() {
        return Catalog.section("panel").getAsJsonObject("licence");
    }

    private static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/landing/")) {
            landing(ex, path.split("/"), q);
            return;
        }
        if (path.startsWith("/themes/") || path.startsWith("/images/")) {
            String name = StubHttp.decodePath(path.substring(path.lastIndexOf('/') + 1));
            boolean known = false;
            for (JsonElement e : Catalog.section("panel").getAsJsonArray("theme_images")) known |= e.getAsString().equals(name);
            for (String list : new String[]{"tutorials", "videos"}) {
                for (JsonObject v : Catalog.objects(Catalog.section("panel").getAsJsonArray(list))) {
                    known |= (Catalog.str(v, "video_id") + ".png").equals(name);
                }
            }
            if (known) StubHttp.send(ex, 200, "image/png", Catalog.file("logo.png"));
            else StubHttp.text(ex, 404, "No such image");
            return;
        }
        if (path.startsWith("/apk/")) {
            apk(ex, path.substring("/apk/".length()));
            return;
        }
        int api = path.lastIndexOf("api/");
        String[] route = (api < 0 ? path.substring(1) : path.substring(api + 4)).split("/");
        String arg = route.length > 1 ? StubHttp.decodePath(route[1]) : "";
        switch (route[0]) {
            // The licence calls: always the refusal.
            case "save_device_entry":
                StubHttp.json(ex, StubHttp.obj("result", 404, "portal_name", "", "portal_address", ""));
                break;
            case "check_device_expiry":
                StubHttp.json(ex, StubHttp.obj("device_expiry", Catalog.str(licence(), "expired_on"), "error", false,
                        "message", Catalog.str(licence(), "expired_message")));
                break;
            case "check_blockage":
            case "check_device_blockage":
            case "check_device":
            case "check_dns":
                StubHttp.json(ex, StubHttp.obj("status", "404", "message", Catalog.str(licence(), "blocked_message")));
                break;
            case "link_dep_with_ind_device":
                StubHttp.json(ex, 403, StubHttp.obj("message", Catalog.str(licence(), "activation_message")));
                break;
            // The other services.
            case "auth_code": {
                String mac = q.getOrDefault("mac", "").trim().toUpperCase(Locale.ROOT);
                String code = mac.isEmpty() ? "" : AUTH_CODES.computeIfAbsent(mac, m -> String.valueOf(100000 + RANDOM.nextInt(900000)));
                StubHttp.json(ex, StubHttp.obj("auth_code", code));
                break;
            }
            case "get_stalker_portal": {
                JsonObject entry = Catalog.section("panel").getAsJsonObject("short_codes").getAsJsonObject(arg);
                if (entry == null) {
                    StubHttp.json(ex, 404, StubHttp.obj("portal_name", "", "portal_address", ""));
                } else {
                    StubHttp.json(ex, StubHttp.obj("portal_name", Catalog.str(entry, "portal_name"),
                            "portal_address", address(Catalog.str(entry, "portal_address"))));
                }
                break;
            }
            case "stalker_data_call":
                StubHttp.json(ex, landed(arg, "stalker", "mag_stalker_name", "mag_stalker"));
                break;
            case "m3u_data_call":
                StubHttp.json(ex, landed(arg, "xtream", "m3u_xtream", "m3u_xtream_username", "m3u_xtream_password"));
                break;
            case "m3u_link_data_call":
                StubHttp.json(ex, landed(arg, "m3u", "m3u_link_name", "m3u_link"));
                break;
            case "images_data_call":
                StubHttp.json(ex, landed(arg, "theme", "profile_url", "background_url"));
                break;
            case "search_data_call": {
                // A search typed on the phone is handed over once.
                Map<String, String> sent = LANDED.remove(arg + "/search");
                StubHttp.json(ex, StubHttp.obj("search_name", sent == null ? "" : sent.getOrDefault("search_name", "")));
                break;
            }
            case "get_panel_youtube_videos": {
                JsonArray results = new JsonArray();
                for (JsonObject t : Catalog.objects(Catalog.section("panel").getAsJsonArray("tutorials"))) {
                    results.add(StubHttp.obj("title", Catalog.str(t, "title"), "video_id", Catalog.str(t, "video_id"),
                            "url", "https://www.youtube.com/watch?v=" + Catalog.str(t, "video_id"),
                            "thumbnail", http.url + "/images/" + Catalog.str(t, "video_id") + ".png"));
                }
                StubHttp.json(ex, StubHttp.obj("results", results));
                break;
            }
            case "search_youtube_video": {
                String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
                JsonArray results = new JsonArray();
                for (JsonObject v : Catalog.objects(Catalog.section("panel").getAsJsonArray("videos"))) {
                    String text = (Catalog.str(v, "title") + " " + Catalog.str(v, "channel")).toLowerCase(Locale.ROOT);
                    boolean all = !query.isEmpty();
                    for (String word : query.split("\\s+")) all &= text.contains(word);
                    if (all) {
                        results.add(StubHttp.obj("video_id", Catalog.str(v, "video_id"), "title", Catalog.str(v, "title"),
                                "url", "https://www.youtube.com/watch?v=" + Catalog.str(v, "video_id"),
                                "thumbnail", http.url + "/images/" + Catalog.str(v, "video_id") + ".png",
                                "channelTitle", Catalog.str(v, "channel"), "publishedAt", Catalog.str(v, "published")));
                    }
                }
                StubHttp.json(ex, StubHttp.obj("results", results));
                break;
            }
            case "save_stream_info": {
                String mac = q.getOrDefault("mac", "").replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
                if (mac.length() != 12 || q.getOrDefault("stream", "").isEmpty()) {
                    StubHttp.json(ex, StubHttp.obj("error", true, "message", "Unknown device or empty stream."));
                    break;
                }
                int duration;
                try {
                    duration = Integer.parseInt(q.getOrDefault("duration", "0").trim());
                } catch (NumberFormatException e) {
                    duration = 0;
                }
                SHARED.put(mac, StubHttp.obj("rmac", q.get("mac"), "smac", q.getOrDefault("smac", ""), "title", q.getOrDefault("title", ""),
                        "stream", q.get("stream"), "tmdb", q.getOrDefault("tmdb", ""), "duration", duration,
                        "image_url", q.getOrDefault("image_url", ""), "rating", q.getOrDefault("rating", ""),
                        "description", q.getOrDefault("description", ""), "type", q.getOrDefault("type", ""),
                        "season_name", q.getOrDefault("season_name", ""), "episode_name", q.getOrDefault("episode_name", "")));
                StubHttp.json(ex, StubHttp.obj("error", false, "message", "success"));
                break;
            }
            case "get_stream_info": {
                JsonObject shared = SHARED.get(arg.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT));
                StubHttp.json(ex, shared != null ? shared : StubHttp.obj("rmac", "", "smac", "", "title", "", "stream", "", "type", ""));
                break;
            }
            case "app_update":
            case "app_update_beta": {
                JsonObject latest = Catalog.section("updates").getAsJsonObject(route[0].endsWith("_beta") ? "beta" : "stable");
                String asked = q.getOrDefault("version", "");
                if (!asked.isEmpty() && Double.parseDouble(asked) >= Double.parseDouble(Catalog.str(latest, "version"))) {
                    StubHttp.text(ex, 200, "[]");
                } else {
                    StubHttp.json(ex, StubHttp.obj("version", Catalog.str(latest, "version"),
                            "file_url", http.url + "/apk/" + Catalog.str(latest, "file")));
                }
                break;
            }
            default:
                StubHttp.text(ex, 404, "Not found");
        }
    }

    /** An update's file (a stand-in, not a real package). */
    private static void apk(HttpExchange ex, String file) throws IOException {
        JsonObject updates = Catalog.section("updates");
        for (String channel : updates.keySet()) {
            JsonObject build = updates.getAsJsonObject(channel);
            if (file.equals(Catalog.str(build, "file"))) {
                StubHttp.send(ex, 200, "application/vnd.android.package-archive",
                        ("stand-in package " + channel + " " + Catalog.str(build, "version") + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        StubHttp.text(ex, 404, "Not found");
    }

    /** {stalker} and {xtream} in a portal address become the running stand-ins' URLs. */
    private static String address(String address) {
        if (address.contains("{stalker}")) address = address.replace("{stalker}", StalkerPortalServer.start());
        if (address.contains("{xtream}")) address = address.replace("{xtream}", XtreamServer.start());
        return address;
    }

    /** What the phone sent for an auth code on one landing page: status "1" and the fields, or status "" and empty fields. */
    private static JsonObject landed(String code, String page, String... fields) {
        Map<String, String> sent = LANDED.get(code + "/" + page);
        JsonObject out = StubHttp.obj("status", sent == null ? "" : "1");
        for (String f : fields) out.addProperty(f, sent == null ? "" : sent.getOrDefault(f, ""));
        return out;
    }

    /** POST /landing/{page}/{auth_code}: what a phone sends after scanning the QR code; only issued codes are taken. */
    private static void landing(HttpExchange ex, String[] parts, Map<String, String> fields) throws IOException {
        List<String> pages = List.of("stalker", "xtream", "m3u", "search", "theme");
        if (parts.length != 4 || !pages.contains(parts[2]) || !AUTH_CODES.containsValue(parts[3]) || !"POST".equals(ex.getRequestMethod())) {
            StubHttp.text(ex, 404, "Unknown code");
            return;
        }
        LANDED.put(parts[3] + "/" + parts[2], new ConcurrentHashMap<>(fields));
        StubHttp.text(ex, 200, "Sent to your device.");
    }
}
