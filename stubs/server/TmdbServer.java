package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stands in for the TMDB proxy of servers.md (section 4): every answer wraps TMDB v3 objects in
 * "details", built from the movies, series and people of data.json.
 * - GET details?type=movie|tv&id=&name=&year=: a movie or show found by TMDB id, else by name (and
 *   year), with images, videos and credits appended, plus "selected_array" (the hit);
 * - GET season?id=&season=: a season of a show with its episodes;
 * - GET person?name= (or id=): a person with images, tagged_images and movie_credits;
 * - GET t/p/{size}/{file}: the images that the paths above name (tmdbImageBaseUrl = start() + "/t/p/w500").
 */
public final class TmdbServer {
    private static StubHttp http;

    private TmdbServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (http == null) http = new StubHttp(TmdbServer::handle);
        return http.url;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    private static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/t/p/")) {
            StubHttp.send(ex, 200, "image/png", Catalog.file("logo.png"));
            return;
        }
        String route = path.substring(path.lastIndexOf('/') + 1);
        JsonObject details = null, hit = null;
        if (route.equals("details")) {
            boolean tv = "tv".equals(q.get("type"));
            JsonObject item = find(tv ? "series" : "movies", q.getOrDefault("id", ""), q.getOrDefault("name", q.getOrDefault("query", "")), q.get("year"));
            if (item != null) {
                details = tv ? show(item) : movie(item);
                hit = StubHttp.obj("id", Catalog.num(item, "tmdb_id"), tv ? "name" : "title", Catalog.str(item, "name"),
                        "original_title", Catalog.str(item, "name"), "release_date", Catalog.str(item, "year") + "-01-01",
                        "poster_path", "/poster_" + Catalog.num(item, "tmdb_id") + ".png", "overview", Catalog.str(item, "plot"));
            }
        } else if (route.equals("season")) {
            JsonObject item = find("series", q.getOrDefault("id", ""), "", null);
            int number = q.containsKey("season") ? Integer.parseInt(q.get("season")) : -1;
            if (item != null) {
                for (JsonObject s : Catalog.objects(item.getAsJsonArray("seasons"))) {
                    if (Catalog.num(s, "number") == number) details = season(item, s);
                }
            }
        } else if (route.equals("person")) {
            for (JsonObject p : Catalog.list("people")) {
                if (Catalog.str(p, "id").equals(q.get("id")) || Catalog.str(p, "name").equalsIgnoreCase(q.getOrDefault("name", "").trim())) {
                    details = person(p);
                }
            }
        }
        if (details == null) {
            StubHttp.json(ex, 404, StubHttp.obj("success", false, "status_message", "The resource you requested could not be found."));
        } else {
            JsonObject out = StubHttp.obj("details", details);
            if (hit != null) out.add("selected_array", hit);
            StubHttp.json(ex, out);
        }
    }

    private static JsonObject find(String list, String tmdbId, String name, String year) {
        for (JsonObject item : Catalog.list(list)) {
            if (Catalog.str(item, "tmdb_id").equals(tmdbId)) return item;
        }
        for (JsonObject item : Catalog.list(list)) {
            if (!name.isEmpty() && Catalog.matches(Catalog.str(item, "name"), name.trim())
                    && (year == null || year.isEmpty() || year.startsWith(Catalog.str(item, "year")))) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject movie(JsonObject m) {
        JsonObject o = common(m);
        o.addProperty("title", Catalog.str(m, "name"));
        o.addProperty("original_title", Catalog.str(m, "name"));
        o.addProperty("runtime", Catalog.num(m, "duration"));
        return o;
    }

    private static JsonObject show(JsonObject s) {
        JsonObject o = common(s);
        int id = Catalog.num(s, "tmdb_id");
        o.addProperty("name", Catalog.str(s, "name"));
        o.addProperty("original_name", Catalog.str(s, "name"));
        o.addProperty("first_air_date", Catalog.str(s, "year") + "-01-01");
        o.addProperty("runtime", 45);
        JsonArray runTime = new JsonArray();
        runTime.add(45);
        o.add("episode_run_time", runTime);
        JsonArray networks = new JsonArray(), seasons = new JsonArray();
        networks.add(StubHttp.obj("id", 1, "name", "Harbour Network", "logo_path", "/network_1.png"));
        for (JsonObject season : Catalog.objects(s.getAsJsonArray("seasons"))) {
            int n = Catalog.num(season, "number");
            seasons.add(StubHttp.obj("season_number", n, "name", "Season " + n, "air_date", Catalog.str(season, "air_date"),
                    "episode_count", season.getAsJsonArray("episodes").size(), "poster_path", "/season_" + id + "_" + n + ".png"));
        }
        o.add("networks", networks);
        o.add("seasons", seasons);
        o.addProperty("number_of_seasons", seasons.size());
        return o;
    }

    /** The fields that movies and shows share, with images, videos and credits appended. */
    private static JsonObject common(JsonObject item) {
        int id = Catalog.num(item, "tmdb_id");
        JsonArray genres = new JsonArray(), backdrops = new JsonArray(), logos = new JsonArray(), videos = new JsonArray();
        int g = 1;
        for (String name : Catalog.str(item, "genre").split(",\\s*")) genres.add(StubHttp.obj("id", g++, "name", name));
        backdrops.add(StubHttp.obj("file_path", "/backdrop_" + id + ".png", "width", 1280, "height", 720));
        logos.add(StubHttp.obj("file_path", "/logo_" + id + ".png", "width", 500, "height", 200));
        videos.add(StubHttp.obj("key", Catalog.str(item, "trailer"), "type", "Trailer", "site", "YouTube", "name", Catalog.str(item, "name") + " trailer"));
        JsonArray cast = new JsonArray(), crew = new JsonArray();
        int order = 0;
        for (JsonElement e : item.getAsJsonArray("cast")) {
            JsonObject p = personByName(e.getAsString());
            cast.add(StubHttp.obj("id", Catalog.num(p, "id"), "cast_id", order + 1, "name", Catalog.str(p, "name"),
                    "character", order++ == 0 ? "Lead" : "Support", "profile_path", "/person_" + Catalog.num(p, "id") + ".png",
                    "known_for_department", Catalog.str(p, "department")));
        }
        JsonObject director = personByName(Catalog.str(item, "director"));
        crew.add(StubHttp.obj("id", Catalog.num(director, "id"), "name", Catalog.str(director, "name"), "job", "Director",
                "department", "Directing", "profile_path", "/person_" + Catalog.num(director, "id") + ".png"));
        return StubHttp.obj("id", id, "overview", Catalog.str(item, "plot"), "tagline", Catalog.str(item, "tagline"),
                "release_date", Catalog.str(item, "year") + "-01-01", "genres", genres, "vote_average", Double.parseDouble(Catalog.str(item, "rating")),
                "poster_path", "/poster_" + id + ".png", "backdrop_path", "/backdrop_" + id + ".png",
                "images", StubHttp.obj("backdrops", backdrops, "logos", logos, "posters", new JsonArray()),
                "videos", StubHttp.obj("results", videos), "credits", StubHttp.obj("cast", cast, "crew", crew));
    }

    private static JsonObject season(JsonObject s, JsonObject season) {
        int id = Catalog.num(s, "tmdb_id"), n = Catalog.num(season, "number");
        JsonArray titles = season.getAsJsonArray("episodes"), episodes = new JsonArray();
        for (int e = 1; e <= titles.size(); e++) {
            episodes.add(StubHttp.obj("episode_number", e, "season_number", n, "name", titles.get(e - 1).getAsString(),
                    "overview", titles.get(e - 1).getAsString() + ". " + Catalog.str(s, "plot"),
                    "still_path", "/still_" + id + "_" + n + "_" + e + ".png", "air_date", Catalog.str(season, "air_date"), "runtime", 45));
        }
        return StubHttp.obj("id", id * 100 + n, "season_number", n, "name", "Season " + n, "air_date", Catalog.str(season, "air_date"),
                "poster_path", "/season_" + id + "_" + n + ".png", "episodes", episodes);
    }

    private static JsonObject person(JsonObject p) {
        int id = Catalog.num(p, "id");
        JsonArray profiles = new JsonArray(), tagged = new JsonArray(), credits = new JsonArray(), crew = new JsonArray();
        profiles.add(StubHttp.obj("file_path", "/person_" + id + ".png"));
        for (JsonObject m : Catalog.list("movies")) {
            boolean acted = m.getAsJsonArray("cast").contains(p.get("name"));
            JsonObject credit = StubHttp.obj("id", Catalog.num(m, "tmdb_id"), "title", Catalog.str(m, "name"),
                    "original_title", Catalog.str(m, "name"), "release_date", Catalog.str(m, "year") + "-01-01",
                    "poster_path", "/poster_" + Catalog.num(m, "tmdb_id") + ".png", "backdrop_path", "/backdrop_" + Catalog.num(m, "tmdb_id") + ".png");
            if (acted) {
                credit.addProperty("character", "Lead");
                credits.add(credit);
                if (tagged.size() == 0) tagged.add(StubHttp.obj("media", credit));
            }
            if (Catalog.str(m, "director").equals(Catalog.str(p, "name"))) {
                JsonObject job = credit.deepCopy();
                job.addProperty("job", "Director");
                crew.add(job);
            }
        }
        return StubHttp.obj("id", id, "name", Catalog.str(p, "name"), "biography", Catalog.str(p, "biography"),
                "birthday", Catalog.str(p, "birthday"), "place_of_birth", Catalog.str(p, "place_of_birth"), "gender", Catalog.num(p, "gender"),
                "known_for_department", Catalog.str(p, "department"), "profile_path", "/person_" + id + ".png",
                "images", StubHttp.obj("profiles", profiles), "tagged_images", StubHttp.obj("results", tagged),
                "movie_credits", StubHttp.obj("cast", credits, "crew", crew));
    }

    private static JsonObject personByName(String name) {
        for (JsonObject p : Catalog.list("people")) {
            if (Catalog.str(p, "name").equals(name)) return p;
        }
        return StubHttp.obj("id", 0, "name", name, "department", "Acting");
    }
}
