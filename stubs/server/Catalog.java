package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data set of the stand-in servers (no server of its own): data.json, sample.ts, sample.mp4
 * and logo.png of this folder, read from the class path or from stubs/server/ under the working
 * folder (or a folder above it), plus the EPG that is made from each channel's shows: one
 * programme an hour, the same for every server and every call.
 */
final class Catalog {
    static final long HOUR = 3600;

    private static JsonObject data;
    private static final ConcurrentHashMap<String, byte[]> FILES = new ConcurrentHashMap<>();

    static synchronized JsonObject data() {
        if (data == null) {
            data = JsonParser.parseString(new String(file("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    static byte[] file(String name) {
        return FILES.computeIfAbsent(name, n -> {
            try (InputStream in = Catalog.class.getResourceAsStream(n)) {
                if (in != null) return in.readAllBytes();
            } catch (IOException ignored) {
            }
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
                Path p = dir.resolve("stubs/server").resolve(n);
                if (Files.isRegularFile(p)) {
                    try {
                        return Files.readAllBytes(p);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
            throw new IllegalStateException("stubs/server/" + n + " not found from " + Paths.get("").toAbsolutePath());
        });
    }

    static JsonObject section(String name) {
        return data().getAsJsonObject(name);
    }

    static List<JsonObject> list(String name) {
        return objects(data().getAsJsonArray(name));
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    /** The entry of list whose "id" is id, or null. */
    static JsonObject find(String list, String id) {
        for (JsonObject o : list(list)) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** The strings of an array field joined with ", " (cast lists). */
    static String joined(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return String.join(", ", out);
    }

    static boolean matches(String name, String search) {
        return search == null || search.isEmpty() || name.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String format(String pattern, long epochSeconds) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(epochSeconds * 1000));
    }

    /** One programme of a channel's EPG. Its id tells the channel and the hour it starts. */
    static final class Programme {
        final JsonObject channel;
        final long start;
        final String title;

        Programme(JsonObject channel, long start) {
            this.channel = channel;
            this.start = start;
            JsonArray shows = channel.getAsJsonArray("shows");
            this.title = shows.get((int) ((start / HOUR + num(channel, "id")) % shows.size())).getAsString();
        }

        long stop() {
            return start + HOUR;
        }

        String id() {
            return String.valueOf(num(channel, "id") * 1_000_000L + (start / HOUR) % 1_000_000L);
        }

        String description() {
            return title + " on " + str(channel, "name") + ", " + format("EEEE HH:mm", start) + ".";
        }

        boolean nowPlaying() {
            long now = now();
            return start <= now && now < stop();
        }

        /** Recorded by the channel's archive: over, and no older than its archive_days. */
        boolean archived() {
            int days = num(channel, "archive_days");
            return days > 0 && stop() <= now() && start >= now() - days * 24 * HOUR;
        }
    }

    /** The programmes of a channel that overlap [from, to). */
    static List<Programme> epg(JsonObject channel, long from, long to) {
        List<Programme> out = new ArrayList<>();
        for (long start = from - Math.floorMod(from, HOUR); start < to; start += HOUR) {
            out.add(new Programme(channel, start));
        }
        return out;
    }

    /** The programme with this id (see Programme.id), or null. */
    static Programme programme(String id) {
        try {
            long n = Long.parseLong(id);
            JsonObject channel = find("channels", String.valueOf(n / 1_000_000L));
            if (channel == null) return null;
            long hours = n % 1_000_000L;
            long nowHours = now() / HOUR;
            long startHour = nowHours - Math.floorMod(nowHours - hours, 1_000_000L);
            if (nowHours - startHour > 500_000L) startHour += 1_000_000L;
            return new Programme(channel, startHour * HOUR);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
