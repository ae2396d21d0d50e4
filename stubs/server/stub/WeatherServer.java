/*
 * Stand-in for the two outside services the app calls: the weather API (weather, group, forecast,
 * forecast/daily) and the time-zone API (timezone/json), in one small HTTP server on this machine.
 * Every answer is computed from a data file of cities (the system property stub.cities, by
 * default stubs/server/cities.json): a city is found by id, by name (q) or as the nearest one to
 * lat/lon, forecast lists are cut at cnt, and the times are counted from now. An unknown city
 * answers 404 as the weather API does.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class WeatherServer {

    private static final long HOUR = 3600;

    private final JSONArray cities;

    private WeatherServer(JSONArray cities) {
        this.cities = cities;
    }

    /**
     * Starts the server once per JVM on a free local port and points the app's two base addresses
     * (weather.base.url, timezone.base.url) at it; later calls keep the running one.
     */
    public static synchronized void start() throws IOException, JSONException {
        if (System.getProperty("weather.base.url") != null) {
            return;
        }
        String file = System.getProperty("stub.cities", "stubs/server/cities.json");
        String data = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        final WeatherServer server = new WeatherServer(new JSONObject(data).getJSONArray("cities"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> server.handle(exchange));
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("weather.base.url", base + "/data/2.5/");
        System.setProperty("timezone.base.url", base + "/maps/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject body;
        try {
            // Any key parameter in the query is ignored, so requests are answered without an API
            // key. The public weather and time-zone services refuse a request whose key is missing
            // or not valid.
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/timezone/json")) {
                // No timestamp parameter is read, so the offsets are those of the present moment.
                // The public time-zone API gives the offsets at the requested timestamp.
                String[] location = query.get("location").split(",");
                body = timeZone(nearest(Double.parseDouble(location[0]), Double.parseDouble(location[1])));
            } else if (path.endsWith("/group")) {
                JSONArray list = new JSONArray();
                for (String id : query.get("id").split(",")) {
                    JSONObject city = find("id", id);
                    if (city != null) {
                        list.put(current(city));
                    }
                }
                body = new JSONObject().put("cnt", list.length()).put("list", list);
            } else {
                JSONObject city = query.containsKey("lat")
                        ? nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")))
                        : query.containsKey("id") ? find("id", query.get("id")) : find("name", query.get("q"));
                int cnt = query.containsKey("cnt") ? Integer.parseInt(query.get("cnt")) : Integer.MAX_VALUE;
                if (city == null) {
                    status = 404;
                    body = new JSONObject().put("cod", "404").put("message", "city not found");
                } else if (path.endsWith("/weather")) {
                    body = current(city);
                } else if (path.endsWith("/forecast")) {
                    body = hourly(city, cnt);
                } else if (path.endsWith("/forecast/daily")) {
                    body = daily(city, cnt);
                } else {
                    status = 404;
                    body = new JSONObject().put("message", "unknown request");
                }
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = new JSONObject();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) throws java.io.UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /**
     * By id, or by name without case, with an optional ",country" after it.
     */
    private JSONObject find(String key, String value) throws JSONException {
        // The country after the comma is dropped, so "London,ca" finds the data file's first city
        // named London. The public weather API uses the country to choose between cities of the
        // same name.
        String wanted = key.equals("name") ? value.split(",")[0].trim() : value;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (city.getString(key).equalsIgnoreCase(wanted)) {
                return city;
            }
        }
        return null;
    }

    private JSONObject nearest(double lat, double lon) throws JSONException {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            double dLat = city.getDouble("lat") - lat;
            double dLon = (city.getDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    private static JSONObject coord(JSONObject city) throws JSONException {
        return new JSONObject().put("lat", city.getDouble("lat")).put("lon", city.getDouble("lon"));
    }

    private static JSONArray weather(JSONObject values) throws JSONException {
        return new JSONArray().put(new JSONObject().put("description", values.getString("description"))
                .put("icon", values.getString("icon")));
    }

    /**
     * Today's sunrise or sunset in the city's zone, "HH:mm" in the data file, as epoch seconds.
     */
    private static long today(JSONObject city, String key) throws JSONException {
        ZoneId zone = ZoneId.of(city.getString("timezone"));
        return LocalDate.now(zone).atTime(LocalTime.parse(city.getString(key))).atZone(zone).toEpochSecond();
    }

    private static JSONObject current(JSONObject city) throws JSONException {
        JSONObject now = city.getJSONObject("current");
        return new JSONObject().put("id", city.getLong("id")).put("name", city.getString("name"))
                .put("dt", System.currentTimeMillis() / 1000).put("coord", coord(city))
                .put("weather", weather(now))
                .put("main", new JSONObject().put("temp", now.getDouble("temp"))
                        .put("temp_min", now.getDouble("temp_min")).put("temp_max", now.getDouble("temp_max"))
                        .put("pressure", now.getInt("pressure")).put("humidity", now.getInt("humidity")))
                .put("sys", new JSONObject().put("country", city.getString("country"))
                        .put("sunrise", today(city, "sunrise")).put("sunset", today(city, "sunset")));
    }

    private static JSONObject forecastCity(JSONObject city) throws JSONException {
        return new JSONObject().put("id", city.getLong("id")).put("name", city.getString("name"))
                .put("country", city.getString("country")).put("coord", coord(city));
    }

    /**
     * Three-hourly entries from the next whole three hours (UTC) on, as many as cnt allows.
     */
    private static JSONObject hourly(JSONObject city, int cnt) throws JSONException {
        JSONArray entries = city.getJSONArray("hourly");
        SimpleDateFormat text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        text.setTimeZone(TimeZone.getTimeZone("UTC"));
        long first = (System.currentTimeMillis() / 1000 / (3 * HOUR) + 1) * 3 * HOUR;
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(cnt, entries.length()); i++) {
            JSONObject entry = entries.getJSONObject(i);
            long dt = first + i * 3 * HOUR;
            list.put(new JSONObject().put("dt", dt).put("dt_txt", text.format(new Date(dt * 1000)))
                    .put("main", new JSONObject().put("temp", entry.getDouble("temp"))
                            .put("temp_min", entry.getDouble("temp_min")).put("temp_max", entry.getDouble("temp_max"))
                            .put("pressure", entry.getInt("pressure")).put("humidity", entry.getInt("humidity")))
                    .put("weather", weather(entry)));
        }
        return new JSONObject().put("cod", "200").put("cnt", list.length()).put("city", forecastCity(city)).put("list", list);
    }

    /**
     * Daily entries from today on, each at noon UTC, as many as cnt allows.
     */
    private static JSONObject daily(JSONObject city, int cnt) throws JSONException {
        JSONArray entries = city.getJSONArray("daily");
        long noon = System.currentTimeMillis() / 1000 / (24 * HOUR) * 24 * HOUR + 12 * HOUR;
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(cnt, entries.length()); i++) {
            JSONObject entry = entries.getJSONObject(i);
            list.put(new JSONObject().put("dt", noon + i * 24 * HOUR)
                    .put("temp", new JSONObject().put("day", entry.getDouble("day")).put("min", entry.getDouble("min"))
                            .put("max", entry.getDouble("max")).put("night", entry.getDouble("night"))
                            .put("eve", entry.getDouble("eve")).put("morn", entry.getDouble("morn")))
                    .put("pressure", entry.getInt("pressure")).put("humidity", entry.getInt("humidity"))
                    .put("weather", weather(entry)));
        }
        return new JSONObject().put("cod", "200").put("cnt", list.length()).put("city", forecastCity(city)).put("list", list);
    }

    private static JSONObject timeZone(JSONObject city) throws JSONException {
        TimeZone zone = TimeZone.getTimeZone(city.getString("timezone"));
        int dst = zone.inDaylightTime(new Date()) ? zone.getDSTSavings() : 0;
        return new JSONObject().put("status", "OK").put("timeZoneId", zone.getID())
                .put("timeZoneName", zone.getDisplayName(dst != 0, TimeZone.LONG))
                .put("rawOffset", zone.getRawOffset() / 1000).put("dstOffset", dst / 1000);
    }
}
