/*
 * Answers the app's HTTP calls inside the test JVM rather than from the real remote service, and
 * keeps every device, report, sign-up and order only in this object's memory. Each reply comes
 * from the first branch of handle that the request's method, query keys or body fields match, so a
 * request that fits two branches gets the earlier one. Handler threads and the test calls both
 * synchronize on the instance, so tests read the same state the app's requests wrote.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's web API (a server we cannot have): the JDK's HTTP server on 127.0.0.1,
 * reached by the app's unchanged http:// URLs through http.proxyHost/http.proxyPort, which start()
 * sets. Requests are told apart only by what the app writes in plain text (method, the path pieces
 * it appends, query parameters, JSON body fields). It keeps state: devices (paid only through
 * markPaid), their visit reports, sign-ups and referrals, reports, orders; video pages come from
 * stubs/videos.tsv, content updates from stubs/content_v<N>.db with their change message in
 * stubs/content_v<N>.txt.
 */
public final class ApiServer {
    public static final int PAGE_SIZE = 15;
    // The app version the app writes after "69/" in the version check.
    public static final int APP_VERSION = 2;
    private static final Pattern VERSION_PATH = Pattern.compile("69/(\\d+)$");
    private static final Pattern SIGNUP_PATH = Pattern.compile("/69/(\\d+)$");
    private static final Pattern VIDEOS_PATH = Pattern.compile("/69/(\\d+)/$");
    private static final byte[] BANNER = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAUAAAAAyCAIAAACib5WDAAAAwElEQVR4nO3OQQkAMQAEsfpXcG57HuazFAIRkHO/AzxqPwCy/QDI9gMg2w+AbD8Asv0AyPYDINsPgGw/ALL9AMj2AyDbD4BsPwCy/QDI9gMg2w+AbD8Asv0AyPYDINsPgGw/ALL9AMj2AyDbD4BsPwCy/QDI9gMg2w+AbD8Asv0AyPYDINsPgGw/ALL9AMj2AyDbD4BsPwCy/QDI9gMg2w+AbD8Asv0AyPYDINsPgGw/ALL9AMj2AyDbD4BsPwCyH0hPY06W7P60AAAAAElFTkSuQmCC");

    static final class Device {
        boolean paid;
        String mobile = "", refCode = "", referredBy = "";
        int refCount;
        final List<Map<String, String>> visits = new ArrayList<>();
    }

    private final File dir;
    private final List<String[]> videos = new ArrayList<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>(), signups = new ArrayList<>(), orders = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService pool;
    private int latestDb = 1, latestApp = APP_VERSION;
    private boolean forceUpdate, allowScreen, banner = true;
    private String adLabel = "کلاس آنلاین ریاضی", adUrl = "https://example.com/class", site = "https://example.com", changeStore = "", omitted = "";

    public ApiServer() {
        this(new File(System.getProperty("stubs.dir", "stubs")));
    }

    public ApiServer(File dataDir) {
        this.dir = dataDir;
        try {
            for (String line : Files.readAllLines(new File(dir, "videos.tsv").toPath())) {
                if (!line.isEmpty() && !line.startsWith("chapter_id")) videos.add(line.split("\t"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized ApiServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    // The proxy properties stay, so later requests fail fast instead of leaving the machine.
    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public String dbUpdateLink(int version) { return baseUrl() + "/__stub/content_v" + version + ".db"; }

    // --- calls for tests ---
    public synchronized void markPaid(String deviceId) { device(deviceId).paid = true; }
    public synchronized boolean isPaid(String deviceId) { return devices.containsKey(deviceId) && devices.get(deviceId).paid; }
    public synchronized boolean isRegistered(String deviceId) { return devices.containsKey(deviceId) && !devices.get(deviceId).mobile.isEmpty(); }
    public synchronized String refCode(String deviceId) { return device(deviceId).refCode; }
    public synchronized List<String> devices() { return new ArrayList<>(devices.keySet()); }
    public synchronized List<Map<String, String>> visits(String deviceId) { return new ArrayList<>(device(deviceId).visits); }
    public synchronized List<Map<String, String>> reports() { return new ArrayList<>(reports); }
    public synchronized List<Map<String, String>> signups() { return new ArrayList<>(signups); }
    public synchronized List<Map<String, String>> orders() { return new ArrayList<>(orders); }
    // Kinds of the requests received, in order: version, paycheck, paypage, order, report, visit, signup, videos, banner.
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    // Content version offered by the version check; 1 = none newer than the shipped DB.
    public synchronized void setDbUpdate(int version) { latestDb = version; }
    public synchronized void setAppUpdate(boolean available, boolean force) { latestApp = available ? APP_VERSION + 1 : APP_VERSION; forceUpdate = force; }
    public synchronized void setAd(String label, String url) { adLabel = label; adUrl = url; }
    public synchronized void setSite(String site) { this.site = site; }
    public synchronized void setAllowScreen(boolean allow) { allowScreen = allow; }
    public synchronized void setChangeStore(String store) { changeStore = store; }
    public synchronized void setBanner(boolean shown) { banner = shown; }
    // Leaves a field out of the version check's reply ("" = none).
    public synchronized void omitField(String name) { omitted = name; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.startsWith("/__stub/")) {
                serveFile(ex, path.substring(8));
                return;
            }
            Map<String, String> q = query(uri.getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = post && !text.isEmpty() ? new JSONObject(text) : new JSONObject();
            String kind;
            Object reply;
            synchronized (this) {
                if (post && q.containsKey("db_version")) {
                    kind = "version";
                    reply = version(body.optString("device_id"), path, q);
                } else if (post && body.has("practice_id")) {
                    kind = "report";
                    reports.add(map(body));
                    reply = new JSONObject().put("status", 1).put("message", "گزارش شما دریافت شد.");
                } else if (post && body.has("price")) {
                    kind = "order";
                    orders.add(map(body));
                    reply = new JSONObject().put("status", 1).put("message", "سفارش ثبت شد.");
                } else if (post && body.has("device_id")) {
                    kind = "paycheck";
                    reply = payCheck(body.optString("device_id"));
                } else if (!post && q.containsKey("test_count")) {
                    kind = "visit";
                    Device d = device(q.getOrDefault("device_id", ""));
                    d.visits.add(q);
                    reply = new JSONObject().put("status", 1).put("count", d.visits.size());
                } else if (!post && q.containsKey("ref_code")) {
                    kind = "signup";
                    reply = signup(path, q);
                } else if (!post && q.containsKey("page") && VIDEOS_PATH.matcher(path).find()) {
                    kind = "videos";
                    reply = videos(path, q);
                } else if (!post && q.containsKey("position")) {
                    kind = "banner";
                    boolean show = banner && !"1".equals(q.get("is_buy"));
                    reply = new JSONObject().put("image", show ? baseUrl() + "/__stub/banner.png" : "")
                            .put("url", show ? "https://example.com/ads/" + q.get("position") : "");
                } else if (!post && q.containsKey("new_gam")) {
                    kind = "paypage";
                    Device d = device(q.getOrDefault("device_id", ""));
                    reply = "<html><body dir='rtl'><h3>خرید نسخه کامل</h3><p>شناسه دستگاه: " + q.get("device_id")
                            + "</p><p>مبلغ: " + toman(price(d)) + "</p></body></html>";
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                requests.add(kind);
            }
            boolean html = reply instanceof String;
            send(ex, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject version(String deviceId, String path, Map<String, String> q) throws Exception {
        Device d = device(deviceId);
        Matcher m = VERSION_PATH.matcher(path);
        int appVersion = m.find() ? Integer.parseInt(m.group(1)) : APP_VERSION;
        int dbVersion = parseInt(q.get("db_version"), 1);
        boolean registered = !d.mobile.isEmpty();
        JSONObject r = new JSONObject().put("buy_status", d.paid ? 1 : 0);
        prices(d, r);
        r.put("ref_code", d.refCode).put("ref_count", registered ? String.valueOf(d.refCount) : "")
                .put("ref_price", d.refCount * 1000)
                .put("ad_label", adLabel).put("ad_url", adUrl)
                .put("have_update", latestApp > appVersion).put("update_message", "نسخه جدید برنامه منتشر شد.")
                .put("update_link", "https://example.com/app/question6-v" + latestApp + ".apk").put("force_update", forceUpdate)
                .put("db_have_update", latestDb > dbVersion).put("db_update_message", "محتوای جدید آماده دریافت است.")
                .put("db_update_link", dbUpdateLink(latestDb)).put("db_version", latestDb)
                .put("db_change_message", changeMessage(latestDb))
                .put("db_force_update", false)
                .put("change_store", changeStore).put("have_mobile_number", registered)
                .put("allow_screen", allowScreen).put("site", site);
        r.remove(omitted);
        return r;
    }

    /** What content update N changed: the line of stubs/content_v<N>.txt, else the generic text. */
    private String changeMessage(int version) throws IOException {
        File file = new File(dir, "content_v" + version + ".txt");
        return file.isFile() ? Files.readAllLines(file.toPath()).get(0).trim() : "تمرین‌های تازه اضافه شد.";
    }

    private JSONObject payCheck(String deviceId) throws Exception {
        if (deviceId.isEmpty()) return new JSONObject().put("status", -1).put("message", "شناسه دستگاه ارسال نشد.");
        return device(deviceId).paid
                ? new JSONObject().put("status", 1).put("message", "نسخه کامل برای این دستگاه فعال است.")
                : new JSONObject().put("status", 0).put("message", "پرداختی برای این دستگاه ثبت نشده است.");
    }

    private JSONObject signup(String path, Map<String, String> q) throws Exception {
        Device d = device(q.getOrDefault("device_id", ""));
        Matcher m = SIGNUP_PATH.matcher(path);
        if (!m.find()) {
            return new JSONObject().put("status", 0).put("price_label", "").put("main_price", -1)
                    .put("off_price_label", "").put("ref_count", "").put("ref_price", -1);
        }
        String code = q.getOrDefault("ref_code", "").trim();
        if (d.mobile.isEmpty() && d.referredBy.isEmpty() && !code.isEmpty()) {
            for (Map.Entry<String, Device> e : devices.entrySet()) {
                if (e.getValue() != d && e.getValue().refCode.equalsIgnoreCase(code)) {
                    e.getValue().refCount++;
                    d.referredBy = e.getKey();
                    break;
                }
            }
        }
        if (d.refCode.isEmpty()) d.refCode = "Q" + (101 + signups.size());
        d.mobile = m.group(1);
        Map<String, String> s = new LinkedHashMap<>(q);
        s.put("mobile", d.mobile);
        s.put("referrer", d.referredBy);
        signups.add(s);
        JSONObject r = new JSONObject().put("status", 1);
        prices(d, r);
        return r.put("ref_count", String.valueOf(d.refCount)).put("ref_price", d.refCount * 1000);
    }

    private JSONObject videos(String path, Map<String, String> q) throws Exception {
        Matcher m = VIDEOS_PATH.matcher(path);
        String chapter = m.find() ? m.group(1) : "";
        int page = Math.max(1, parseInt(q.get("page"), 1));
        List<String[]> rows = new ArrayList<>();
        for (String[] v : videos) if (v[0].equals(chapter)) rows.add(v);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            String[] v = rows.get(i);
            data.put(new JSONObject().put("id", Integer.parseInt(v[1])).put("title", v[2]).put("teacher", v[3])
                    .put("duration", v[4]).put("free", Integer.parseInt(v[5])).put("url", v[6]));
        }
        int lastPage = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return new JSONObject().put("status", 1).put("data", new JSONObject().put("current_page", page)
                .put("last_page", lastPage).put("per_page", PAGE_SIZE).put("total", rows.size()).put("data", data));
    }

    // A device referred by a valid code pays 5000 less.
    private static int price(Device d) { return d.referredBy.isEmpty() ? 49000 : 44000; }

    private static void prices(Device d, JSONObject r) throws Exception {
        r.put("price_label", toman(price(d))).put("main_price", price(d)).put("off_price_label", toman(69000));
    }

    private static String toman(int price) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(price / 1000).toCharArray()) sb.append((char) ('۰' + c - '0'));
        return sb + " هزار تومان";
    }

    private Device device(String id) {
        return devices.computeIfAbsent(id, k -> new Device());
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(dir, name);
        if (name.equals("banner.png")) {
            send(ex, 200, "image/png", BANNER);
        } else if (name.matches("content_v\\d+\\.db") && file.isFile()) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
            q.put(key, value);
        }
        return q;
    }

    private static Map<String, String> map(JSONObject body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            m.put(key, body.optString(key));
        }
        return m;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
