/*
 * Serves a fixed catalogue and video list as JSON from a loopback address on a port the system
 * picks, which baseUrl() reads back after start. The constructor builds all data before the server
 * starts. category() appends to the shared list, and item() takes category_id as that category's
 * list position plus one and id from a counter shared across categories: "Hukamnama" is the
 * eleventh category, so its item gets category_id "11" and id "1". stop() shuts down with no
 * delay.
 */
package kathaapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the katha API server, which can't be had here. It serves /katha_v3_api.php (the
 * catalogue: katha items grouped into categories, titles and names URL-encoded) and /videos.php
 * (a JSON array of video URLs) on a loopback port, built from its own data below.
 */
public final class KathaApiServer {

    public static final String VIDEO_BASE = "http://media-host.example/video/";

    private final HttpServer server;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<String> videos = new ArrayList<>();
    private int nextItemId = 1;

    public KathaApiServer() throws IOException {
        // The dashboard opens its own screens for these titles.
        for (String title : new String[]{"Gurbani open ang", "Nitnem", "Sukhmani Sahib", "Asa Di War",
                "Mool Mantar", "Shabads", "Lavan", "Ardas", "Dukh bhanjani Sahib",
                "Baba Iqbal Singh JI (Baru Sahib)"}) {
            category(title);
        }
        // A one-item category whose item is a PDF, and one whose item is a web page (type "2").
        item(category("Hukamnama"), "Hukamnama Sahib", "1", "",
                "http://media-host.example/pdf/hukamnama.pdf");
        item(category("Guru Privar"), "Jeevani Guru Nanak Dev Ji", "2", "",
                "http://media-host.example/pages/jeevani_guru_nanak_dev_ji.html");
        // Katha categories: YouTube items, and a PDF among them.
        Map<String, Object> japji = category("Japji Sahib Katha");
        youTubeItem(japji, "Japji Sahib Katha Part 1", "JapjiKath01");
        youTubeItem(japji, "Japji Sahib Katha Part 2", "JapjiKath02");
        item(japji, "Japji Sahib Steek", "1", "", "http://media-host.example/pdf/japji_steek.pdf");
        Map<String, Object> history = category("Puratan Rehetnaame");
        youTubeItem(history, "Rehetnaama Bhai Nand Lal Ji", "RehetNaam01");
        youTubeItem(history, "Standing Order", "StandOrder1");

        videos.add(VIDEO_BASE + "Baru_Sahib_Kirtan_Darbar.mp4");
        videos.add(VIDEO_BASE + "Baba_Iqbal_Singh_Ji_%28Katha%29.mp4");
        videos.add(VIDEO_BASE + "Raghbir_Singh_Nandra.mp4");

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/katha_v3_api.php", exchange -> {
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("data", categories);
            send(exchange, response);
        });
        server.createContext("/videos.php", exchange -> send(exchange, videos));
        server.start();
    }

    /**
     * The base URL to give ApiClient.setApiBaseUrl.
     */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> category(String title) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("title", encode(title));
        category.put("katha", new ArrayList<Map<String, String>>());
        categories.add(category);
        return category;
    }

    private void youTubeItem(Map<String, Object> category, String name, String videoId) {
        item(category, name, "1", "https://www.youtube.com/watch?v=" + videoId,
                "https://www.youtube.com/embed/" + videoId);
    }

    @SuppressWarnings("unchecked")
    private void item(Map<String, Object> category, String name, String type, String youtubeLink,
                      String embededLink) {
        List<Map<String, String>> katha = (List<Map<String, String>>) category.get("katha");
        String categoryId = String.valueOf(categories.indexOf(category) + 1);
        Map<String, String> item = new LinkedHashMap<>();
        item.put("category_id", categoryId);
        item.put("category_name", (String) category.get("title"));
        item.put("sort_order", String.valueOf(katha.size() + 1));
        item.put("created_at", "2019-04-1" + katha.size() + " 10:00:00");
        item.put("id", String.valueOf(nextItemId++));
        item.put("katha_cat_id", categoryId);
        item.put("name", encode(name));
        item.put("type", type);
        item.put("youtube_link", youtubeLink);
        item.put("embeded_link", embededLink);
        katha.add(item);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
