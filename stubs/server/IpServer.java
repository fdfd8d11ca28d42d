package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stands in for the public-IP and geo-IP lookups of servers.md (section 4): GET / answers the
 * caller's address as plain text (ipLookupUrl = start() + "/"); GET /json/{ip} answers its
 * country from the geo table of data.json in the ip-api shape {status, country, countryCode, city,
 * query} (geoIpUrl = start() + "/json/").
 */
public final class IpServer {
    private static StubHttp http;

    private IpServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (http == null) http = new StubHttp(IpServer::handle);
        return http.url;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    private static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/")) {
            StubHttp.text(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.startsWith("/json/")) {
            String ip = StubHttp.decodePath(path.substring("/json/".length())).trim();
            if (!ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                StubHttp.json(ex, StubHttp.obj("status", "fail", "message", "invalid query", "query", ip));
                return;
            }
            for (JsonObject g : Catalog.list("geo")) {
                if (ip.startsWith(Catalog.str(g, "prefix"))) {
                    StubHttp.json(ex, StubHttp.obj("status", "success", "country", Catalog.str(g, "country"),
                            "countryCode", Catalog.str(g, "countryCode"), "city", Catalog.str(g, "city"), "query", ip));
                    return;
                }
            }
            StubHttp.json(ex, StubHttp.obj("status", "fail", "message", "unknown range", "query", ip));
        } else {
            StubHttp.text(ex, 404, "Not found");
        }
    }
}
