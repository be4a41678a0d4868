// Stand-in for the app's backend server: JDK HttpServer router, request parsing, seeded in-memory state, media.
package meserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-process server the app talks to. Routes live in the *Routes classes, one per API group; each
 * answers from the state seeded from seed.json and changed by earlier calls. Paths are relative to
 * the API root ("user/info"); media are served under media/, uploads under files/.
 */
public class MEServer {
    interface Route {
        Object run(Req r) throws Exception;
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Gson G = new Gson();
    static final String[] SIZES = ("38x38 50x50 57x57 60x60 65x67 80x80 90x90 99x102 100x100 128x80 130x130 135x135"
            + " 160x160 175x200 180x180 194x194 240x240 260x160 290x150 300x170 302x199 330x186 331x124 360x360 400x400"
            + " 500x630 502x295 590x332 600x240 640x148 640x320 660x370 690x368 690x370 710x360 720x360 720x405 800x450"
            + " 1080x1920 1200x630 1242x700 1290x513 110x93 74x62 origin").split(" ");

    static {
        UserRoutes.init();
        AccountRoutes.init();
        HomeRoutes.init();
        SystemRoutes.init();
        MicroBlogRoutes.init();
        ExplainRoutes.init();
        LiveRoutes.init();
        FavoriteRoutes.init();
        SearchRoutes.init();
        StudyRoutes.init();
        LearningPathRoutes.init();
        PrimsgRoutes.init();
        UploadRoutes.init();
        VipRoutes.init();
        ShowRoutes.init();
        WebPageRoutes.init();
        PKRoutes.init();
        CourseRoutes.init();
    }

    static void on(String paths, Route r) {
        for (String p : paths.split(" ")) {
            ROUTES.put(p, r);
        }
    }

    HttpServer http;
    String base;
    JsonObject db;
    long seq = 10000;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Object[]> uploads = new HashMap<>();
    /** Length in ms of each media the seed gives one for ("media/s201.mp4"). */
    final Map<String, Long> lengths = new HashMap<>();

    public static MEServer start(int port) throws IOException {
        MEServer s = new MEServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.base = "http://127.0.0.1:" + s.port() + "/";
        try (InputStream in = MEServer.class.getResourceAsStream("/seed.json")) {
            s.db = expand(s, new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "meserver");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread so the dispatcher thread is a daemon too and never keeps a JVM alive.
        Thread t = new Thread(s.http::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: marks an order (by id or out_trade_no digits) paid; VIP and purchases follow from it. Not reachable over HTTP. */
    public synchronized void markOrderPaid(long id) {
        JsonObject o = byId("orders", id);
        if (o == null || "paid".equals(str(o, "status"))) {
            return;
        }
        o.addProperty("status", "paid");
        o.addProperty("pay_time", now());
    }

    /** Test hook: the last SMS code the server "sent" to mobile (it prints them too), or null. */
    public synchronized String smsCode(String mobile) {
        List<JsonObject> l = where("codes", "mobile", mobile);
        return l.isEmpty() ? null : str(l.get(l.size() - 1), "code");
    }

    public static void main(String[] a) throws Exception {
        MEServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("MEServer listening on " + s.base);
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    void handle(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(this, x);
            if (r.path.startsWith("media/") || r.path.startsWith("static/")) {
                type = mime(r.path);
                out = media(r.path, lengths.getOrDefault(r.path, 1000L));
            } else if (r.path.startsWith("files/")) {
                Object[] u = uploads.get(r.path.split("/")[1]);
                if (u == null) {
                    throw err(404, 40400, "no such file");
                }
                type = mime((String) u[0]);
                out = (byte[]) u[1];
            } else {
                Route rt = ROUTES.get(r.path);
                if (rt == null) {
                    throw err(404, 40400, "no such api: " + r.path);
                }
                Object res;
                synchronized (this) {
                    res = rt.run(r);
                }
                if (res instanceof WebPageRoutes.Html) {
                    type = "text/html; charset=utf-8";
                }
                out = (res instanceof WebPageRoutes.Html ? res.toString() : G.toJson(res)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Err e) {
            status = e.status;
            out = G.toJson(o("error", e.getMessage(), "error_code", e.code)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = G.toJson(o("error", String.valueOf(e), "error_code", 50000)).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    static class Err extends RuntimeException {
        final int status;
        final int code;

        Err(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    static Err err(int code, String msg) {
        return new Err(200, code, msg);
    }

    static Err err(int status, int code, String msg) {
        return new Err(status, code, msg);
    }

    /** One request: path without leading or doubled slashes, query and form fields, uploaded files. */
    static class Req {
        final MEServer s;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Object[]> files = new HashMap<>();

        Req(MEServer s, HttpExchange x) throws IOException {
            this.s = s;
            // The raw target, not getRawPath(): "//user/x" would otherwise parse "user" as a host.
            String t = x.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "");
            int q = t.indexOf('?');
            path = (q < 0 ? t : t.substring(0, q)).replaceAll("/{2,}", "/").replaceAll("^/(api3/)?|/$", "");
            form(q < 0 ? null : t.substring(q + 1));
            byte[] body = read(x.getRequestBody());
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("multipart/")) {
                multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String q) {
            if (q == null) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.put(kv.substring(0, i), dec(kv.substring(i + 1)));
                }
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int i = indexOf(b, d, 0);
            while (i >= 0 && i + d.length + 2 <= b.length && b[i + d.length] != '-') {
                int hs = i + d.length + 2;
                int he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
                int next = indexOf(b, d, he + 4);
                if (he < 0 || next < 0) {
                    return;
                }
                String head = new String(b, hs, he - hs, StandardCharsets.UTF_8);
                byte[] v = Arrays.copyOfRange(b, he + 4, next - 2);
                String name = attr(head, "name");
                String fn = attr(head, "filename");
                if (fn != null) {
                    files.put(name, new Object[]{fn, v});
                } else if (name != null) {
                    p.put(name, new String(v, StandardCharsets.UTF_8));
                }
                i = next;
            }
        }

        String s(String k) {
            return p.get(k);
        }

        String s(String k, String d) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? d : v;
        }

        long l(String k, long d) {
            try {
                return (long) Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return d;
            }
        }

        int i(String k, int d) {
            return (int) l(k, d);
        }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) {
                throw err(40001, "missing parameter " + k);
            }
            return v;
        }

        /** The signed-in user (by token), or null. */
        JsonObject meOpt() {
            Long id = s.tokens.get(p.get("token"));
            return id == null ? null : s.byId("users", id);
        }

        /** The signed-in user; a missing or unknown token is an auth failure. */
        JsonObject me() {
            JsonObject u = meOpt();
            if (u == null) {
                throw err(40107, "auth token failed");
            }
            return u;
        }

        long myId() {
            JsonObject u = meOpt();
            return u == null ? 0 : lng(u, "id");
        }
    }

    static String attr(String head, String a) {
        Matcher m = Pattern.compile("(?:^|[; ])" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static String dec(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) {
                if (b[i + j] != d[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    // ---- media ----

    static String mime(String name) {
        String e = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (e) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                return "image/png";
            case "wav":
                return "audio/wav";
            case "mp4":
                return "video/mp4";
            case "json":
            case "lrc":
            case "txt":
                return "text/plain; charset=utf-8";
            default:
                return "audio/mpeg";
        }
    }

    /** A length in ms, from one in seconds (most of the seed's) or already in ms (3000, 12000; a posted dub's video). */
    static long ms(long t) {
        return t < 1000 ? t * 1000 : t;
    }

    /** Placeholders made on request, lasting ms: a one-colour PNG, silent WAV, a one-colour clip with a silent soundtrack in an MP4, silent MP3 frames. */
    static byte[] media(String name, long ms) throws IOException {
        String m = mime(name);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if (m.startsWith("image")) {
            // 64x36 RGB PNG in one colour picked by the name, written without AWT.
            int w = 64, h = 36, rgb = 0x406080 + (name.hashCode() & 0x3f3f3f);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            bo.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(bo, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(bo, "IDAT", z.toByteArray());
            chunk(bo, "IEND", new byte[0]);
        } else if (m.startsWith("text")) {
            bo.write(name.getBytes(StandardCharsets.UTF_8));
        } else if (m.equals("audio/wav")) {
            int n = (int) (16 * ms);
            bo.write("RIFF".getBytes());
            le(bo, 36 + n * 2, 4);
            bo.write("WAVEfmt ".getBytes());
            le(bo, 16, 4);
            le(bo, 1, 2);
            le(bo, 1, 2);
            le(bo, 16000, 4);
            le(bo, 32000, 4);
            le(bo, 2, 2);
            le(bo, 16, 2);
            bo.write("data".getBytes());
            le(bo, n * 2, 4);
            bo.write(new byte[n * 2]);
        } else if (m.equals("video/mp4")) {
            // A clip as a phone films it, boxed by mp4parser: the video first (a grey frame a second, H.264 by
            // jcodec), then the soundtrack (AAC-LC, 44.1 kHz mono: ADTS frames of 1024 samples).
            H264Encoder enc = H264Encoder.createH264Encoder();
            Picture grey = Picture.create(64, 48, ColorSpace.YUV420J);
            ByteArrayOutputStream h264 = new ByteArrayOutputStream();
            for (int i = 0; i < (ms + 999) / 1000; i++) {
                h264.write(NIOUtils.toArray(enc.encodeFrame(grey, ByteBuffer.allocate(1 << 16)).getData()));
            }
            ByteArrayOutputStream adts = new ByteArrayOutputStream();
            int len = 7 + 8;
            for (int i = 0; i < (ms * 441 + 10239) / 10240; i++) {
                adts.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | (len >> 11)), (byte) (len >> 3), (byte) (((len & 7) << 5) | 0x1F), (byte) 0xFC});
                adts.write(new byte[8]);
            }
            Movie movie = new Movie();
            movie.addTrack(new H264TrackImpl(new MemoryDataSourceImpl(h264.toByteArray()), "eng", 1000, 1000));
            movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
            new DefaultMp4Builder().build(movie).writeContainer(Channels.newChannel(bo));
        } else {
            // MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono; zeroed side info decodes to silence.
            byte[] f = new byte[417];
            f[0] = (byte) 0xFF;
            f[1] = (byte) 0xFB;
            f[2] = (byte) 0x90;
            f[3] = (byte) 0xC4;
            for (int i = 0; i < (ms * 441 + 11519) / 11520; i++) {
                bo.write(f);
            }
        }
        return bo.toByteArray();
    }

    static void chunk(ByteArrayOutputStream bo, String type, byte[] data) throws IOException {
        be(bo, data.length);
        CRC32 c = new CRC32();
        c.update(type.getBytes(StandardCharsets.ISO_8859_1));
        c.update(data);
        bo.write(type.getBytes(StandardCharsets.ISO_8859_1));
        bo.write(data);
        be(bo, (int) c.getValue());
    }

    static void be(ByteArrayOutputStream bo, int v) {
        for (int i = 3; i >= 0; i--) {
            bo.write(v >> (8 * i));
        }
    }

    static void le(ByteArrayOutputStream bo, int v, int n) {
        for (int i = 0; i < n; i++) {
            bo.write(v >> (8 * i));
        }
    }

    // ---- state ----

    /**
     * Seed strings "@/x" become absolute URLs on this server; "@img:x" a size-keyed map of media/x; "@day:N rest" the date N
     * days from the server's today, then rest ("@day:-1 10:00:00" is yesterday at 10). The API root may carry "api3/".
     * A media's numeric "size" becomes the length in bytes of the placeholder served for it.
     */
    static JsonElement expand(MEServer s, JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(expand(s, en.getValue()));
            }
            String f = str(e.getAsJsonObject(), "file");
            if (f != null && f.startsWith(s.base) && e.getAsJsonObject().has("time_length")) {
                String name = f.substring(s.base.length());
                s.lengths.put(name, ms(lng(e.getAsJsonObject(), "time_length")));
                JsonElement size = e.getAsJsonObject().get("size");
                if (size != null && size.isJsonPrimitive() && size.getAsJsonPrimitive().isNumber()) {
                    e.getAsJsonObject().addProperty("size", media(name, s.lengths.get(name)).length);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, expand(s, a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("@img:")) {
                return s.img(s.base + "media/" + v.substring(5));
            } else if (v.startsWith("@/")) {
                return new JsonPrimitive(s.base + v.substring(2));
            } else if (v.startsWith("@day:")) {
                String[] d = v.substring(5).split(" ", 2);
                return new JsonPrimitive(java.time.LocalDate.now().plusDays(Long.parseLong(d[0])) + (d.length > 1 ? " " + d[1] : ""));
            }
        }
        return e;
    }

    JsonObject img(String url) {
        JsonObject m = new JsonObject();
        for (String k : SIZES) {
            m.addProperty(k, url);
        }
        // Also readable as an image object {file, w, h} (e.g. Program.thumbnail).
        return put(m, "file", url, "w", 720, "h", 405);
    }

    JsonArray all(String col) {
        if (!db.has(col)) {
            db.add(col, new JsonArray());
        }
        return db.getAsJsonArray(col);
    }

    JsonObject cfg(String k) {
        return db.getAsJsonObject("config").getAsJsonObject(k);
    }

    List<JsonObject> list(String col) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : all(col)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    List<JsonObject> where(String col, Predicate<JsonObject> f) {
        List<JsonObject> l = list(col);
        l.removeIf(f.negate());
        return l;
    }

    /** Objects of col whose field k equals v (compared as text). */
    List<JsonObject> where(String col, String k, Object v) {
        return where(col, o -> o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsString().equals(String.valueOf(v)));
    }

    JsonObject byId(String col, long id) {
        return first(where(col, "id", id));
    }

    JsonObject need(String col, long id) {
        JsonObject o = byId(col, id);
        if (o == null) {
            throw err(40400, "not found: " + col + " " + id);
        }
        return o;
    }

    JsonObject add(String col, JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", ++seq);
        }
        all(col).add(o);
        return o;
    }

    boolean remove(String col, Predicate<JsonObject> f) {
        JsonArray a = all(col);
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (f.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                any = true;
            }
        }
        return any;
    }

    // ---- JSON and paging helpers ----

    static <T> T first(List<T> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) {
            c.remove(k);
        }
        return c;
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static long lng(JsonObject o, String k) {
        try {
            return o.get(k).getAsLong();
        } catch (Exception e) {
            return 0;
        }
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) {
            a.add(e);
        }
        return a;
    }

    /** The window of l given by the request's cursor (offset) and count. */
    static <T> List<T> page(Req r, List<T> l) {
        int from = Math.max(0, Math.min(r.i("cursor", 0), l.size()));
        int n = r.i("count", 20);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + (n <= 0 ? 20 : n))));
    }

    /** {"count": total, "list": [page]} - the RxBaseData and *Wrapper shape. */
    static JsonObject rx(Req r, List<JsonObject> l) {
        return o("count", l.size(), "list", arr(page(r, l)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static JsonObject ok() {
        return o("status", "ok", "result", "ok", "msg", "ok");
    }
}
