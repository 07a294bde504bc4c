// Stand-in for the public web servers the network tools ask (exchange rates, hot lists, on this
// day, wallpapers, number location, synonyms, postcodes, parcels, the app's own pages and update
// file): no machine here reaches them. It answers on 127.0.0.1:80 and :443 for their host names
// (the test JVM maps them with -Djdk.net.hosts.file=stubs/server/hosts and trusts the certificate
// keys.sh makes), computing each answer from the request and the small files in stubs/server/data.
// A test source root: never part of the app.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** The running servers live in the system properties: Robolectric loads this class once per sandbox. */
    private static final String KEY = "standin.servers";

    private final File data;

    private StandInServer(File data) {
        this.data = data;
    }

    /** Starts the server on the data folder (default stubs/server/data) unless it already runs. */
    public static synchronized void start() throws Exception {
        start(new File(System.getProperty("standin.data", "stubs/server/data")));
    }

    public static synchronized void start(File data) throws Exception {
        if (System.getProperties().get(KEY) != null) return;
        StandInServer handler = new StandInServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", handler::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.getProperties().put(KEY, new HttpServer[]{http, https});
    }

    public static synchronized void stop() {
        Object servers = System.getProperties().remove(KEY);
        if (servers != null) for (HttpServer server : (HttpServer[]) servers) server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "standin".toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Answer answer;
        try {
            answer = answer(host, path, query);
        } catch (RuntimeException e) {
            answer = new Answer(400, "text/plain", "bad request: " + e.getMessage());
        }
        if (answer == null) answer = new Answer(404, "text/plain", "not found");
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer answer(String host, String path, Map<String, String> q) throws IOException {
        // Every picture request, on any host, gets the same img.png and is labelled image/png even
        // for a .jpg path, where the real servers send the picture that was asked for.
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.startsWith("/th")) {
            return new Answer(200, "image/png", Files.readAllBytes(new File(data, "img.png").toPath()));
        }
        // Each answer below carries only a few of the fields that the real service sends.
        switch (host) {
            case "www.chinamoney.com.cn":
                return path.equals("/r/cms/www/chinamoney/data/fx/rfx-sp-quot.json") ? rates() : null;
            case "weibo.com":
                return path.equals("/ajax/side/hotSearch") ? weibo() : null;
            case "www.iesdouyin.com":
                return path.equals("/web/api/v2/hotsearch/billboard/word/") ? douyin() : null;
            case "app.bilibili.com":
                return path.equals("/x/v2/search/trending/ranking") ? bilibili() : null;
            case "www.zhihu.com":
                return path.equals("/api/v3/feed/topstory/hot-lists/total") ? zhihu(q) : null;
            case "cms-api.csdn.net":
                return path.equals("/v1/web_home/select_content") ? csdn(q) : null;
            case "top.baidu.com":
                return path.equals("/board") && "realtime".equals(q.get("tab")) ? baidu() : null;
            case "hao.360.com":
                return path.matches("/histoday/\\d{4}\\.html") ? history(path.substring(10, 14)) : null;
            case "global.bing.com":
                return path.equals("/HPImageArchive.aspx") ? wallpapers(q) : null;
            case "www.haoshudi.com":
                return path.endsWith(".htm") ? number(path.substring(1, path.length() - 4)) : null;
            case "www.4ci.cn":
                return path.matches("/(jinyici|fanyici)/[^/]+") ? words(path.split("/")[1], path.split("/")[2]) : null;
            case "lookup.example":
                if (path.equals("/api/bladePoint/postcode")) return postcodes(q);
                if (path.equals("/api/bladePoint/express")) return express(q);
                return null;
            case "tools.example":
                File file = new File(new File(data, "tools.example"), path.substring(1));
                if (path.contains("..") || !file.isFile()) return null;
                return new Answer(200, path.endsWith(".json") ? "application/json" : "text/html; charset=utf-8",
                        Files.readAllBytes(file.toPath()));
            default:
                return null;
        }
    }

    // ---- the answers ----

    private Answer rates() throws IOException {
        List<String[]> rows = rows("rates.csv", ",");
        StringBuilder records = new StringBuilder();
        for (String[] r : rows.subList(1, rows.size())) {
            if (records.length() > 0) records.append(',');
            records.append(obj("ccyPair", r[0], "bidPrc", r[1], "askPrc", r[2]));
        }
        return json("{\"head\":{\"rep_code\":\"200\"},\"data\":" + obj("showDateCN", rows.get(0)[1])
                + ",\"records\":[" + records + "]}");
    }

    private Answer weibo() throws IOException {
        StringBuilder list = new StringBuilder();
        int rank = 0;
        for (String[] r : rows("hot/weibo.txt", "\\|")) {
            if (list.length() > 0) list.append(',');
            if (r.length > 2 && r[2].equals("ad")) {
                list.append("{\"word\":").append(str(r[0])).append(",\"num\":").append(r[1]).append(",\"is_ad\":1}");
            } else {
                list.append("{\"word\":").append(str(r[0])).append(",\"num\":").append(r[1])
                        .append(",\"rank\":").append(rank++).append('}');
            }
        }
        return json("{\"ok\":1,\"data\":{\"realtime\":[" + list + "]}}");
    }

    private Answer douyin() throws IOException {
        StringBuilder list = new StringBuilder();
        for (String[] r : rows("hot/douyin.txt", "\\|")) {
            if (list.length() > 0) list.append(',');
            list.append("{\"word\":").append(str(r[0])).append(",\"hot_value\":").append(r[1]).append('}');
        }
        return json("{\"status_code\":0,\"word_list\":[" + list + "]}");
    }

    private Answer bilibili() throws IOException {
        StringBuilder list = new StringBuilder();
        int position = 1;
        for (String[] r : rows("hot/bilibili.txt", "\\|")) {
            if (list.length() > 0) list.append(',');
            list.append("{\"show_name\":").append(str(r[0])).append(",\"position\":").append(position++).append('}');
        }
        return json("{\"code\":0,\"data\":{\"list\":[" + list + "]}}");
    }

    private Answer zhihu(Map<String, String> q) throws IOException {
        int limit = Integer.parseInt(q.getOrDefault("limit", "50"));
        StringBuilder list = new StringBuilder();
        List<String[]> rows = rows("hot/zhihu.txt", "\\|");
        for (int i = 0; i < rows.size() && i < limit; i++) {
            String[] r = rows.get(i);
            if (list.length() > 0) list.append(',');
            // The id is made up from the row index, so the first row gets 600000 and the next
            // 600001, where a real entry carries the question's own id.
            list.append("{\"target\":{\"id\":").append(600000 + i).append(",\"title\":").append(str(r[0]))
                    .append(",\"excerpt\":").append(str(r[2])).append("},\"detail_text\":")
                    .append(str(r[1] + " 万热度")).append('}');
        }
        return json("{\"data\":[" + list + "]}");
    }

    private Answer csdn(Map<String, String> q) throws IOException {
        if (!"www-info-list".equals(q.get("componentIds"))) return json("{\"code\":400,\"data\":{}}");
        StringBuilder list = new StringBuilder();
        int i = 0;
        for (String[] r : rows("hot/csdn.txt", "\\|")) {
            if (list.length() > 0) list.append(',');
            // The article link is made up from the row index, so the first row gets 1000, where a
            // real link names the author and the article's own id.
            list.append(obj("title", r[0], "viewCount", r[1], "summary", r[2],
                    "url", "https://blog.csdn.net/article/" + (1000 + i++)));
        }
        return json("{\"code\":200,\"data\":{\"www-info-list\":{\"info\":{\"list\":[" + list + "]}}}}");
    }

    private Answer baidu() throws IOException {
        StringBuilder list = new StringBuilder();
        int index = 0;
        for (String[] r : rows("hot/baidu.txt", "\\|")) {
            if (list.length() > 0) list.append(',');
            // the first entry is the pinned one, index "0"
            list.append(obj("index", String.valueOf(index++), "query", r[0], "hotScore", r[1], "desc", r[2],
                    "rawUrl", "https://www.baidu.com/s?wd=" + r[0]));
        }
        String json = "{\"data\":{\"cards\":[{\"content\":[" + list + "]}]}}";
        return new Answer(200, "text/html; charset=utf-8",
                "<!DOCTYPE html>\n<html>\n<head><title>百度热搜</title></head>\n<body>\n<div id=\"sanRoot\"></div>\n<!--s-data:"
                        + json + "-->\n</body>\n</html>\n");
    }

    private Answer history(String monthDay) throws IOException {
        StringBuilder dl = new StringBuilder();
        for (String[] r : rows("history.txt", "\\|")) {
            if (!r[0].equals(monthDay)) continue;
            dl.append("<dl><dt>").append(r[1]).append('.').append(html(r[2])).append("</dt><dd>")
                    .append("<img class=\"item-img\" data-src=\"https://hao.360.com/histoday/img/").append(r[1]).append(".jpg\">")
                    .append("<div class=\"desc\">").append(html(r[3])).append("</div>")
                    .append("<a class=\"read-btn\" href=\"https://baike.so.com/search/?q=").append(r[2]).append("\">详细</a>")
                    .append("</dd></dl>\n");
        }
        return page("历史上的今天 " + monthDay, "<div class=\"tih-list\">\n" + dl + "</div>");
    }

    private Answer wallpapers(Map<String, String> q) throws IOException {
        int idx = Integer.parseInt(q.getOrDefault("idx", "0"));
        int n = Integer.parseInt(q.getOrDefault("n", "1"));
        List<String[]> rows = rows("wallpapers.txt", "\\|");
        StringBuilder images = new StringBuilder();
        // a later page starts a day earlier, on the last entry of the page before it
        int start = Math.max(0, idx - 1);
        for (int i = start; i < rows.size() && i < start + n; i++) {
            String[] r = rows.get(i);
            if (images.length() > 0) images.append(',');
            // Here enddate repeats startdate, where the real archive gives the following day. The
            // url is built from the row's name under /th, so fetching it returns this server's one
            // fixed picture.
            images.append(obj("startdate", r[0], "enddate", r[0], "url", "/th?id=OHR." + r[1] + "_UHD.jpg&w=3840&h=2160",
                    "title", r[2], "copyright", r[3]));
        }
        return json("{\"images\":[" + images + "]}");
    }

    private Answer number(String number) throws IOException {
        if (!number.matches("\\d{7,11}")) return null;
        for (String[] r : rows("numbers.csv", ",")) {
            if (!number.startsWith(r[0])) continue;
            String[][] table = {{"号码", number}, {"归属地", r[1] + " " + r[2]}, {"运营商", r[3]}, {"区号", r[4]}, {"邮编", r[5]}};
            StringBuilder rows = new StringBuilder("<tr><td colspan=\"2\">" + number + " 号码归属地</td></tr>\n");
            for (String[] row : table) {
                rows.append("<tr><td class=\"th\">").append(row[0]).append("</td><td>").append(html(row[1]))
                        .append("<a href=\"/jiucuo\">上报纠错</a></td></tr>\n");
            }
            return page(number, "<div class=\"bd\"><table>\n" + rows + "</table></div>");
        }
        return page(number, "<div class=\"bd\"><p>未找到该号码的归属地</p></div>");
    }

    private Answer words(String type, String word) throws IOException {
        for (String[] r : rows("words.txt", "\\|")) {
            if (!r[0].equals(word)) continue;
            String list = type.equals("jinyici") ? r[2] : r[3];
            StringBuilder li = new StringBuilder();
            for (String entry : list.isEmpty() ? new String[0] : list.split(";")) {
                String[] e = entry.split(":", 2);
                li.append("<li><div class=\"title\">").append(html(e[0])).append("</div><p class=\"summary\">")
                        .append("<span class=\"more\">").append(html(e[0])).append("</span>").append(html(e[1]))
                        .append("</p></li>\n");
            }
            return page(word, "<div class=\"card-header content-header\"><p>" + html(r[1]) + "</p></div>\n"
                    + "<div class=\"ci-list-row ci-list-no pb-3\"><ul>\n" + li + "</ul></div>");
        }
        return page(word, "<div class=\"card\"><p>没有找到“" + html(word) + "”</p></div>");
    }

    private Answer postcodes(Map<String, String> q) throws IOException {
        String street = q.get("street");
        String postcode = q.get("postcode");
        if ((street == null) == (postcode == null)) return json("{\"code\":400,\"msg\":\"street or postcode\",\"data\":[]}");
        StringBuilder list = new StringBuilder();
        for (String[] r : rows("postcodes.csv", ",")) {
            if (street != null ? !r[0].equals(street) : !r[1].equals(postcode)) continue;
            if (list.length() > 0) list.append(',');
            list.append("{\"address\":").append(str(r[2])).append(",\"postcode\":").append(Integer.parseInt(r[1]))
                    .append(",\"village\":").append(str(r[3])).append('}');
        }
        return json("{\"code\":200,\"data\":[" + list + "]}");
    }

    private Answer express(Map<String, String> q) throws IOException {
        String number = q.get("number");
        if (number == null || number.isEmpty()) return json("{\"code\":400,\"msg\":\"number\",\"data\":[]}");
        StringBuilder list = new StringBuilder();
        for (String[] r : rows("express.csv", ",")) {
            if (!r[0].equalsIgnoreCase(number.trim())) continue;
            if (list.length() > 0) list.append(',');
            list.append(obj("time", r[1], "location", r[2], "content", r[3]));
        }
        return json("{\"code\":200,\"data\":[" + list + "]}");
    }

    // ---- helpers ----

    private List<String[]> rows(String name, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split(separator, -1));
        }
        return rows;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String obj(String... keyValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(str(keyValues[i])).append(':').append(str(keyValues[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Answer json(String body) {
        return new Answer(200, "application/json; charset=utf-8", body);
    }

    private static Answer page(String title, String body) {
        return new Answer(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + html(title) + "</title></head>\n<body>\n" + body + "\n</body></html>\n");
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}
