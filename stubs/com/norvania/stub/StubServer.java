/*
 * Stands in, on this machine, for every server the app talks to: the app's own backend
 * (POST <any host>/api.php/Api/index, see AppBackend), the integral-wall (BaiTong) server with its
 * wall page and the points shop page (see WallBackend), the pages of news items that have one
 * (/news/<id>.html), the hosts of the download URLs (/files/...) and of the image URLs
 * (/images/...). Requests arrive through the JVM proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>) with an absolute URI, or directly; either way
 * they are answered by path, whatever the host. Binds 127.0.0.1 only.
 */
package com.norvania.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    static final int DEFAULT_FILE_SIZE = 262144;
    private static final String DATA_RESOURCE = "com/norvania/stub/data.json";

    private final HttpServer server;
    private final AppBackend app;
    private final WallBackend wall;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, byte[]> zips = new ConcurrentHashMap<String, byte[]>();

    private StubServer(HttpServer server, JSONObject data) throws JSONException {
        this.server = server;
        this.app = new AppBackend(data);
        this.wall = new WallBackend(data);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final StubServer stub = new StubServer(http, loadData());
            http.createContext("/", exchange -> stub.handle(exchange));
            http.setExecutor(stub.pool);
            http.start();
            return stub;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server not started", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("Stub server on 127.0.0.1:" + stub.getPort()
                + " (point clients at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.getPort() + ")");
    }

    /** The data file: from the class path, else from stubs/ under the working directory. */
    static JSONObject loadData() throws IOException, JSONException {
        byte[] bytes;
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
        if (in != null) {
            try {
                bytes = readAll(in);
            } finally {
                in.close();
            }
        } else {
            bytes = Files.readAllBytes(new File("stubs/" + DATA_RESOURCE).toPath());
        }
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost() : "127.0.0.1:" + getPort();
            }
            String base = "http://" + host;
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());

            if (path.endsWith("/api.php/Api/index")) {
                send(ex, 200, "application/json; charset=utf-8", app.answer(new String(body, StandardCharsets.UTF_8), base));
            } else if (path.endsWith("/index.jsp") || path.startsWith("/shop/")) {
                send(ex, 200, "text/html; charset=utf-8", wall.page(path, query, ex.getRequestHeaders().getFirst("Cookie"), base));
            } else if (path.startsWith("/baibao/")) {
                send(ex, 200, "application/json; charset=utf-8", wall.answer(path, query, new String(body, StandardCharsets.UTF_8), base));
            } else if (path.matches("/news/\\d+\\.html")) {
                String page = app.newsPage(Integer.parseInt(path.replaceAll("\\D", "")));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "not found: " + path : page);
            } else if (path.startsWith("/files/") && path.length() > 7) {
                sendFile(ex, path.substring(7), query);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                sendBytes(ex, 200, "image/png", placeholderPng(path));
            } else if (path.equals("/about.html")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>关于</h3><p>游戏应用商店（本地替身服务器）。</p></body></html>");
            } else {
                send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- files -------------------------------------------------------------------------------

    /** GET /files/<name>?size=N: N deterministic bytes, or for *.zip a zip of an apk and a data folder; Range gives 206. */
    private void sendFile(HttpExchange ex, String name, Map<String, String> query) throws IOException {
        long size = query.containsKey("size") ? Long.parseLong(query.get("size")) : DEFAULT_FILE_SIZE;
        byte[] zip = name.endsWith(".zip") ? zipFile(name, size) : null;
        long total = zip != null ? zip.length : size;
        long from = 0, to = total - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.trim().startsWith("bytes=");
        if (partial) {
            String[] spec = range.trim().substring(6).split("-", -1);
            from = Long.parseLong(spec[0].trim());
            if (spec.length > 1 && !spec[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(spec[1].trim()));
            }
            if (from >= total || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                sendBytes(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream");
        long length = to - from + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
        }
        ex.sendResponseHeaders(partial ? 206 : 200, head ? -1 : length);
        if (head) {
            return;
        }
        OutputStream out = ex.getResponseBody();
        byte[] buf = new byte[8192];
        for (long pos = from; pos <= to; ) {
            int n = (int) Math.min(buf.length, to - pos + 1);
            if (zip != null) {
                System.arraycopy(zip, (int) pos, buf, 0, n);
            } else {
                fill(name, pos, buf, n);
            }
            out.write(buf, 0, n);
            pos += n;
        }
        out.close();
    }

    /** Byte i of file <name> depends on the name and i only, so a resumed download joins up. */
    static void fill(String name, long pos, byte[] buf, int n) {
        int seed = name.hashCode();
        for (int i = 0; i < n; i++) {
            long x = (pos + i) * 0x9E3779B97F4A7C15L ^ seed;
            x ^= x >>> 29;
            x *= 0xBF58476D1CE4E5B9L;
            buf[i] = (byte) (x >>> 32);
        }
    }

    /** <pkg>_<version>.zip holds <pkg>_<version>.apk (size bytes) and Android/obb/<pkg>/main.obb, as the install step unzips. */
    static byte[] zipFile(String name, long size) throws IOException {
        String key = name + "?" + size;
        byte[] zip = zips.get(key);
        if (zip == null) {
            String stem = name.substring(0, name.length() - 4);
            String pkg = stem.contains("_") ? stem.substring(0, stem.lastIndexOf('_')) : stem;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream out = new ZipOutputStream(bytes);
            addEntry(out, stem + ".apk", (int) size);
            addEntry(out, "Android/obb/" + pkg + "/main.obb", (int) Math.max(1, size / 4));
            out.close();
            zip = bytes.toByteArray();
            zips.put(key, zip);
        }
        return zip;
    }

    private static void addEntry(ZipOutputStream out, String entryName, int size) throws IOException {
        ZipEntry entry = new ZipEntry(entryName);
        entry.setTime(1765000000000L);
        out.putNextEntry(entry);
        byte[] content = new byte[size];
        fill(entryName, 0, content, size);
        out.write(content);
        out.closeEntry();
    }

    // ---- images ------------------------------------------------------------------------------

    /** A 48x48 PNG of one colour taken from the name. */
    static byte[] placeholderPng(String name) throws IOException {
        int w = 48, h = 48, rgb = name.hashCode() & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater());
        z.write(raw.toByteArray());
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, data.length);
        png.write(t);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- plumbing ----------------------------------------------------------------------------

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        sendBytes(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        }
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }
}
