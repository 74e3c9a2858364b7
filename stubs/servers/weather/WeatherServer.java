// Stand-in for the weather service (its WOEID lookup by address and its RSS forecast), which
// cannot be reached from here. It answers the two GETs the app makes from a table of places it is
// given; each place is "address prefix,woeid,latitude,longitude,weather code,temperature in C".
// Run: java stubs/servers/weather/WeatherServer.java <port> <places file | place ...>
// (a places file holds one place a line).
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    public static void main(String[] args) throws IOException {
        List<String> places = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
        if (places.size() == 1 && Files.isRegularFile(Path.of(places.get(0)))) {
            places = Files.readAllLines(Path.of(places.remove(0)));
        }
        HttpServer server = start(Integer.parseInt(args[0]), places);
        System.out.println("weather stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one); blank lines and # comments are skipped. */
    public static HttpServer start(int port, List<String> places) throws IOException {
        List<String[]> table = new ArrayList<>();
        for (String place : places) {
            if (!place.isBlank() && !place.trim().startsWith("#")) {
                table.add(place.trim().split("\\s*,\\s*"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/woeid", exchange -> {
            String ip = query(exchange).getOrDefault("ip", "");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><places>");
            for (String[] place : table) {
                if (ip.startsWith(place[0])) {
                    xml.append("<place><woeid>").append(place[1]).append("</woeid></place>");
                    break;
                }
            }
            reply(exchange, 200, xml.append("</places>").toString());
        });
        server.createContext("/forecastrss", exchange -> {
            Map<String, String> q = query(exchange);
            for (String[] place : table) {
                if (place[1].equals(q.get("w"))) {
                    String temp = "f".equals(q.get("u"))
                            ? String.valueOf(Math.round(Double.parseDouble(place[5]) * 1.8 + 32)) : place[5];
                    String date = new SimpleDateFormat("E, dd MMM yyyy hh:mm a zz", Locale.US).format(new Date());
                    reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                            + "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\""
                            + " xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\"><channel><item>"
                            + "<geo:lat>" + place[2] + "</geo:lat><geo:long>" + place[3] + "</geo:long>"
                            + "<yweather:condition code=\"" + place[4] + "\" temp=\"" + temp
                            + "\" date=\"" + date + "\"/></item></channel></rss>");
                    return;
                }
            }
            reply(exchange, 404, "no such place");
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
