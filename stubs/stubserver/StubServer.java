// Stands in for the servers the app talks to: its HTTP JSON backend (Connection.HOST, see Services),
// the weather service (WeatherQueryManageImpl), the news portal's comment pages (NewsDetailActivity),
// the agreement and Weibo pages, the APK of download_url, and image files. Seeded from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Serves fixed replies for the app's remote endpoints from one local HTTP server. Calls under
 * /Test/services/ and the portal comment paths go to Services. Pages are built from Services
 * entries. Images are uploaded files, or else solid-colour PNGs made on the spot. Weather replies
 * are assembled from data-file entries, with dates counted from the local today. start keeps one
 * instance per class loader in running. If the port cannot be bound, the handle has a null http,
 * so isOwner tells whether stop will shut anything down.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8081;
    static final String SERVICES = "/Test/services/";
    private static final Charset GB = Charset.forName("GB18030");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private static StubServer running;

    private final int port;
    private final HttpServer http; // null when another copy of this class already serves the port
    private final Services services;
    private final Map<String, byte[]> pngs = new HashMap<>();
    private byte[] apk;

    /** Starts the server on the port of -Dstubserver.port (default 8081). */
    public static StubServer start() {
        return start(Integer.getInteger("stubserver.port", DEFAULT_PORT));
    }

    /**
     * Starts the server once per class loader and returns it. If the port is already taken (for
     * example by this class loaded through another class loader in the same JVM), that server is
     * taken to be this one and a handle without a server of its own is returned.
     */
    public static synchronized StubServer start(int port) {
        if (running == null) running = new StubServer(port, dataFile(System.getProperty("stubserver.data")), true);
        return running;
    }

    /** The last SMS code the server issued for this phone (kept in a JVM-wide system property). */
    public static String lastSmsCode(String phone) {
        return System.getProperty("stubserver.sms." + phone);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        File data = dataFile(args.length > 1 ? args[1] : System.getProperty("stubserver.data"));
        StubServer s = new StubServer(port, data, false);
        if (s.http == null) throw new BindException("port " + port + " is in use");
        System.out.println("[stubserver] serving http://127.0.0.1:" + port + "/ from " + data);
        Thread.currentThread().join();
    }

    private StubServer(int port, File data, boolean daemon) {
        this.port = port;
        try (InputStream in = new FileInputStream(data)) {
            services = new Services(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + data, e);
        }
        HttpServer h;
        try {
            h = HttpServer.create(new InetSocketAddress(System.getProperty("stubserver.bind", "127.0.0.1"), port), 50);
        } catch (BindException e) {
            System.out.println("[stubserver] port " + port + " is in use; taking it as already started");
            h = null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http = h;
        if (h == null) return;
        h.createContext("/", this::handle);
        h.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(daemon);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(h::start);
        starter.setDaemon(daemon);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getPort() {
        return port;
    }

    /** True when this handle runs the server itself. */
    public boolean isOwner() {
        return http != null;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    private static File dataFile(String given) {
        if (given != null) return new File(given);
        String rel = "stubs/stubserver/data.json";
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, rel).isFile()) return new File(dir, rel);
        }
        throw new IllegalStateException("data file " + rel + " not found; set -Dstubserver.data=<path>");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null && host.matches("[A-Za-z0-9.\\-\\[\\]:]+") ? host : "127.0.0.1:" + port);
            byte[] body = readAll(ex.getRequestBody());
            if (Boolean.getBoolean("stubserver.log")) System.out.println("[stubserver] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.startsWith(SERVICES)) {
                String rest = path.substring(SERVICES.length()) + (query == null ? "" : "?" + query);
                send(ex, 200, "application/json;charset=UTF-8", services.call(rest, body, base).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/Test/agreement.html")) {
                page(ex, "agreement");
            } else if (path.equals("/weibo.html")) {
                page(ex, "weibo");
            } else if (path.startsWith("/Test/pages/") && path.endsWith(".html")) {
                page(ex, path.substring(12, path.length() - 5));
            } else if (path.startsWith("/Test/images/")) {
                image(ex, path.substring(13));
            } else if (path.equals("/Test/norvazo.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.equals("/telematics/v3/weather")) {
                send(ex, 200, "application/json;charset=UTF-8", weather(form(query), base).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/Include/AJAXTopAddNewsReview.aspx")) {
                Map<String, String> q = form(query);
                send(ex, 200, "text/plain;charset=GB18030", services.addPortalComment(q.get("NewsID"), q.get("ReviewContent")).getBytes(GB));
            } else if (path.equals("/test/ds.aspx")) {
                Map<String, String> q = form(query);
                JsonObject r = new JsonObject();
                r.add("ds", "plInfo".equals(q.get("typeName")) ? services.portalComments(q.get("NID")) : new JsonArray());
                send(ex, 200, "application/json;charset=GB18030", r.toString().getBytes(GB));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A query string decoded as an HTML form (UTF-8, '+' is a space). */
    private static Map<String, String> form(String query) {
        Map<String, String> m = new HashMap<>();
        if (query == null) return m;
        for (String part : query.split("&")) {
            int i = part.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                m.put(part, "");
            }
        }
        return m;
    }

    private void page(HttpExchange ex, String name) throws IOException {
        JsonObject p = services.page(name);
        if (p == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = Services.s(p, "title");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + Services.s(p, "body") + "</body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded file, or else a small solid-colour PNG whose colour comes from the name. */
    private void image(HttpExchange ex, String name) throws IOException {
        Services.Upload up = services.file(name);
        if (up != null) {
            send(ex, 200, up.type, up.bytes);
            return;
        }
        byte[] png;
        synchronized (pngs) {
            png = pngs.get(name);
            if (png == null) {
                BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
                for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                pngs.put(name, png = out.toByteArray());
            }
        }
        send(ex, 200, "image/png", png);
    }

    /** A tiny zip made in code stands in for the APK. */
    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("<manifest package=\"com.norvazo\"/>".getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Stand-in APK served by the stub server.".getBytes(StandardCharsets.UTF_8));
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    /** The weather service's reply for the requested city, from the data file's "weather" entries. */
    private JsonObject weather(Map<String, String> q, String base) {
        String city = q.containsKey("location") ? q.get("location") : "";
        JsonObject w = services.weather(city);
        JsonObject r = new JsonObject();
        LocalDate today = LocalDate.now();
        r.addProperty("date", today.toString());
        if (w == null) {
            r.addProperty("error", -3);
            r.addProperty("status", "No result available");
            return r;
        }
        r.addProperty("error", 0);
        r.addProperty("status", "success");
        JsonObject res = new JsonObject();
        res.addProperty("currentCity", city);
        res.addProperty("pm25", Services.s(w, "pm25"));
        res.add("index", w.has("index") ? w.get("index").deepCopy() : new JsonArray());
        JsonArray days = new JsonArray();
        JsonArray given = w.getAsJsonArray("days");
        for (int i = 0; given != null && i < given.size(); i++) {
            JsonObject g = given.get(i).getAsJsonObject();
            // Day labels always come from the local clock, not the data file, so entry 0 is always
            // today. Only that first entry carries the month and day and the data's now
            // temperature, for example "周一 03月05日 (实时：12℃)".
            LocalDate d = today.plusDays(i);
            String wk = WEEK[d.getDayOfWeek().getValue() - 1];
            JsonObject day = new JsonObject();
            day.addProperty("date", i == 0 ? wk + " " + String.format(java.util.Locale.ROOT, "%02d月%02d日", d.getMonthValue(), d.getDayOfMonth())
                    + " (实时：" + Services.s(w, "now") + "℃)" : wk);
            // Icon links point back at this server's own image path, so they always resolve to
            // generated single-colour PNGs rather than real weather pictures.
            day.addProperty("dayPictureUrl", base + "/Test/images/weather-day-" + i + ".png");
            day.addProperty("nightPictureUrl", base + "/Test/images/weather-night-" + i + ".png");
            day.addProperty("weather", Services.s(g, "weather"));
            day.addProperty("wind", Services.s(g, "wind"));
            day.addProperty("temperature", Services.s(g, "temperature"));
            days.add(day);
        }
        res.add("weather_data", days);
        JsonArray results = new JsonArray();
        results.add(res);
        r.add("results", results);
        return r;
    }
}
