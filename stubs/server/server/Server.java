/*
 * Stand-in for the app's server: a small working replacement of the real server, which cannot be had.
 * One process (JDK com.sun.net.httpserver + Gson) serves every endpoint the app calls as "/<name>", keeps its
 * data in memory and computes its answers from it (see Api.java).
 *
 * Start:   Server s = Server.start(port);   // port 0 = a free port
 *          s.port(), s.baseUrl() ("http://localhost:PORT/"), s.stop(), s.smsCode(phone) (last code sent)
 *          or run main(args): port = args[0], default 8080 (host name in the base url: -Dserver.host=...).
 * Data:    loaded fresh on every start from ONE plain file, server/data.json beside this file: first the class-path
 *          resource "/server/data.json" (stubs/server is a test resource root), else the file
 *          stubs/server/server/data.json (relative to the working folder), or the path in -Dserver.data=...
 *          In it "${today}", "${today-N}", "${today+N}" become dates relative to the start day and "{base}" in a
 *          reply becomes this server's base url.
 * Requests: GET params from the query; POST params from an urlencoded form, multipart/form-data (files are kept
 *          in memory and served back at /files/<n>/<name>) or a JSON object body. The user is found by the
 *          HTTP header "token" (the token login returns; each user in the data has one, active from the start).
 *          Unknown or missing token: {"code":"401","msg":...} except login, sendMessage, checkSmsCode,
 *          forgetPassword and version.
 * Extras:  /img/<name>.png returns a plain solid-colour PNG (placeholder pictures named in the data),
 *          /h5/rankNew, /h5/plan?id= (a kept purchase plan), /h5/news?id= (a news item) and /h5/<any> return simple
 *          HTML pages for the app's WebViews (pageH5 = baseUrl + "h5/").
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Server {

    /** One parsed request: params (query + body), uploaded files and the header token. */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        String token = "";
        JsonObject user;

        /** First value of a param, "" when absent (the text "null" counts as absent). */
        String p(String key) {
            List<String> v = params.get(key);
            String s = v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
            return "null".equals(s) ? "" : s;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        void add(String key, String value) {
            List<String> v = params.get(key);
            if (v == null) params.put(key, v = new ArrayList<>());
            v.add(value);
        }
    }

    /** An uploaded file, kept in memory. */
    static final class Upload {
        String field, filename, contentType;
        byte[] data;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final List<Upload> stored = new ArrayList<>();
    private final Api api;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        baseUrl = "http://" + System.getProperty("server.host", "localhost") + ":" + http.getAddress().getPort() + "/";
        api = new Api(this, Api.load());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh data on the port (0 = any free port). */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to the phone by sendMessage (also printed to stdout), or null. */
    public String smsCode(String phone) {
        return api.smsCode(phone);
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] stand-in server at " + s.baseUrl());
    }

    /** Keeps an upload and returns the url that serves it back. */
    synchronized String store(Upload u) {
        stored.add(u);
        String name = u.filename == null || u.filename.isEmpty() ? "file" : u.filename;
        try {
            name = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            name = "file";
        }
        return baseUrl + "files/" + (stored.size() - 1) + "/" + name;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (Boolean.getBoolean("server.verbose")) System.out.println("[server] " + ex.getRequestMethod() + " /" + path);
            if (path.startsWith("files/")) {
                serveFile(ex, path);
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(240, 160, colour(path)));
            } else if (path.startsWith("h5/") || path.equals("h5")) {
                Req r = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), r);
                String html = api.h5(path.length() > 3 ? path.substring(3) : "", r);
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Req r = parse(ex);
                String json = api.call(path, r);
                send(ex, json.startsWith("{\"code\":\"404\"") ? 404 : 200, "application/json; charset=utf-8",
                        json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", "500");
            o.addProperty("msg", "服务器错误：" + e);
            send(ex, 500, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        Upload u = null;
        synchronized (this) {
            try {
                int n = Integer.parseInt(parts[1]);
                if (n >= 0 && n < stored.size()) u = stored.get(n);
            } catch (Exception ignored) {
            }
        }
        if (u == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, u.contentType == null || u.contentType.isEmpty() ? "application/octet-stream" : u.contentType, u.data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---- request parsing ----

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String token = ex.getRequestHeaders().getFirst("token");
        r.token = token == null ? "" : token.trim();
        parseForm(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return r;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        } else if (lower.contains("json") || (body[0] == '{' && !lower.contains("urlencoded"))) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    if (v.isJsonArray()) {
                        for (JsonElement x : v.getAsJsonArray()) r.add(en.getKey(), x.isJsonPrimitive() ? x.getAsString() : x.toString());
                    } else {
                        r.add(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    static void parseForm(String s, Req r) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            r.add(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, crlf2, start);
            if (headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) {
                Upload u = new Upload();
                u.field = name;
                u.filename = filename;
                Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                u.contentType = m.find() ? m.group(1).trim() : "application/octet-stream";
                u.data = content;
                r.files.add(u);
            } else if (name != null) {
                r.add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- placeholder pictures: one solid colour per name ----

    private static int colour(String name) {
        double h = (name.hashCode() & 0xffff) / 65536.0 * 6, f = h - Math.floor(h);
        int v = 217, p = 119, q = (int) (217 - 98 * f), t = (int) (119 + 98 * f);
        int[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        int[] c = rgb[(int) h % 6];
        return c[0] << 16 | c[1] << 8 | c[2];
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
