// Stand-in for the prayer-time and notification web service that FeastPrayingTimesService and
// OnlineService call (service.example and www.service.example), which can't be had here. It
// serves the same paths from the tab-separated files of a data folder, records the push reports
// it gets and prints each request. Run: java server.ServiceStub [data folder], on 127.0.0.1:80.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceStub implements HttpHandler {
    /** Rows of each data file, grouped by the value of its first column. */
    final Map<String, List<Map<String, String>>> countries, cities, counties, prayerTimes;
    public final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());
    public final List<Integer> read = Collections.synchronizedList(new ArrayList<Integer>());
    HttpServer server;

    ServiceStub(String dataFolder) throws IOException {
        countries = load(dataFolder + "/countries.tsv", false);
        cities = load(dataFolder + "/cities.tsv", true);
        counties = load(dataFolder + "/counties.tsv", true);
        prayerTimes = load(dataFolder + "/prayertimes.tsv", true);
    }

    /**
     * The header line names the columns. With grouped, the first column is the key the rows are
     * listed under and is left out of them; otherwise all rows are listed under "".
     */
    static Map<String, List<Map<String, String>>> load(String file, boolean grouped) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) continue;
            String[] values = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = grouped ? 1 : 0; i < names.length; i++) row.put(names[i], values[i]);
            String key = grouped ? values[0] : "";
            if (!groups.containsKey(key)) groups.put(key, new ArrayList<Map<String, String>>());
            groups.get(key).add(row);
        }
        return groups;
    }

    public static ServiceStub start(String dataFolder, int port) throws IOException {
        ServiceStub stub = new ServiceStub(dataFolder);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("ServiceStub: " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path);
        String[] parts = path.split("/");
        String id = parts[parts.length - 1];
        Object json;
        if (path.equals("/api/EzanVakti/Ulkeler")) {
            json = countries.get("");
        } else if (path.startsWith("/api/EzanVakti/Sehirler/")) {
            json = cities.get(id);
        } else if (path.startsWith("/api/EzanVakti/Ilceler/")) {
            json = counties.get(id);
        } else if (path.startsWith("/api/EzanVakti/FestivalPrayTime/")) {
            json = prayerTimes.containsKey(id) ? prayerTimes.get(id).get(0) : null;
        } else if (path.startsWith("/api/notification/add") && id.matches("\\d+")) {
            (path.startsWith("/api/notification/addread/") ? read : received).add(Integer.valueOf(id));
            json = "";
        } else {
            answer(exchange, 404, "Not found");
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ErrorCode", json == null ? 1 : 0);
        body.put("Message", json == null ? "Kayıt bulunamadı: " + id : "Başarılı");
        body.put("Json", json);
        answer(exchange, 200, new Gson().toJson(body));
    }

    static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/data", 80);
        System.out.println("ServiceStub: listening on 127.0.0.1:80");
    }
}
