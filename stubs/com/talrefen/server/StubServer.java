// Stands in for the app's backend, which can't be had: an HTTP server on 127.0.0.1 with an in-memory store.
package com.talrefen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

public class StubServer {

    public static final String BASE = "/Tantujiaoyou/";
    public static final int PAGE_SIZE = 10;
    public static final long SMS_TTL = 5 * 60 * 1000;

    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    public static class Upload {
        public String fileName;
        public String contentType;
        public byte[] data;
    }

    public static class Req {
        public String path;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, List<Upload>> files = new HashMap<>();

        public String get(String name) {
            return fields.get(name);
        }

        public String get(String name, String def) {
            String v = fields.get(name);
            return v == null || v.length() == 0 ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name, def + "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public List<Upload> files(String name) {
            List<Upload> l = files.get(name);
            return l == null ? new ArrayList<Upload>() : l;
        }
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Set<String> secret = new HashSet<>();
    private static final Map<String, Upload> stored = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;
    private static int fileNo;
    private static Key publicKey, privateKey;

    public static synchronized int start() {
        if (server == null) {
            AccountArea.register();
            FilesArea.register();
            UserArea.register();
            SocialArea.register();
            AlbumArea.register();
            MiscArea.register();
            GroupArea.register();
            SquareArea.register();
            WalletArea.register();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            server.start();
            System.setProperty("zcx.http.server", "http://127.0.0.1:" + port());
        }
        return port();
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    public static void route(String path, Handler h) {
        routes.put(path, h);
    }

    public static void secretRoute(String path, Handler h) {
        routes.put(path, h);
        secret.add(path);
    }

    public static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("success", true).put("msg", msg);
    }

    public static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("success", false).put("msg", msg);
    }

    public static JSONObject page(Req r, List<JSONObject> rows) throws Exception {
        int pageNo = Math.max(1, r.getInt("pageNo", 1));
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < rows.size() && i < pageNo * PAGE_SIZE; i++) {
            data.put(rows.get(i));
        }
        return ok("").put("pageNum", pageNo).put("pageSize", PAGE_SIZE).put("total", rows.size()).put("data", data);
    }

    public static String sendSms(String tel, String state) {
        Store.SmsCode s = new Store.SmsCode();
        s.tel = tel;
        s.state = state;
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expiry = System.currentTimeMillis() + SMS_TTL;
        Store.smsCodes.put(tel + "/" + state, s);
        Store.lastSms.put(tel, s);
        // Unlike a real SMS gateway, nothing is texted to the phone here; the six-digit code is
        // only printed to standard output, so a tester reads it from the console or gets it back
        // through smsCode.
        System.out.println("[StubServer] SMS to " + tel + " (" + state + "): " + s.code);
        return s.code;
    }

    public static String smsCode(String tel) {
        Store.SmsCode s = Store.lastSms.get(tel);
        return s == null ? null : s.code;
    }

    public static String checkSms(String tel, String state, String code) {
        Store.SmsCode s = Store.smsCodes.get(tel + "/" + state);
        if (s == null || code == null || !s.code.equals(code)) {
            return "验证码错误";
        }
        if (s.expiry < System.currentTimeMillis()) {
            return "验证码已过期";
        }
        Store.smsCodes.remove(tel + "/" + state);
        return null;
    }

    public static String saveFile(Upload u) {
        String name = u.fileName == null ? "" : u.fileName;
        int dot = name.lastIndexOf('.');
        synchronized (stored) {
            name = "f" + (++fileNo) + (dot < 0 ? "" : name.substring(dot));
            stored.put(name, u);
        }
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    public static synchronized String decrypt(String base64) throws Exception {
        loadKeys();
        byte[] in = Base64.getMimeDecoder().decode(base64);
        int block = ((RSAKey) privateKey).getModulus().bitLength() / 8;
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static synchronized String encrypt(String text) throws Exception {
        loadKeys();
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        int block = ((RSAKey) publicKey).getModulus().bitLength() / 8 - 11;
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, publicKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void loadKeys() throws Exception {
        if (publicKey == null) {
            KeyFactory f = KeyFactory.getInstance("RSA");
            publicKey = f.generatePublic(new X509EncodedKeySpec(pem("rsa_public_key.pem")));
            privateKey = f.generatePrivate(new PKCS8EncodedKeySpec(pem("pkcs8_rsa_private_key.pem")));
        }
    }

    private static byte[] pem(String name) throws IOException {
        String s = new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(s.replaceAll("-----[A-Z ]+-----", ""));
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                Upload u;
                synchronized (stored) {
                    u = stored.get(path.substring(7));
                }
                if (u == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(u.fileName);
                    type = type != null ? type : u.contentType;
                    send(ex, 200, type == null ? "application/octet-stream" : type, u.data);
                }
                return;
            }
            String name = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
            Handler h = routes.get(name);
            if (h == null) {
                System.err.println("[StubServer] no route for " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "application/json;charset=UTF-8", fail("no route: " + name).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = read(ex);
            r.path = name;
            if (secret.contains(name)) {
                JSONObject p = new JSONObject(decrypt(r.get("param", "")));
                for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String k = it.next();
                    r.fields.put(k, p.isNull(k) ? null : String.valueOf(p.get(k)));
                }
            }
            String body;
            synchronized (Store.class) {
                body = h.handle(r).toString();
            }
            if (secret.contains(name)) {
                send(ex, 200, "text/plain;charset=UTF-8", encrypt(body).getBytes(StandardCharsets.US_ASCII));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        parseQuery(ex.getRequestURI().getRawQuery(), r.fields);
        InputStream in = ex.getRequestBody();
        byte[] body = in.readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.fields);
        }
        return r;
    }

    private static void parseQuery(String q, Map<String, String> out) {
        if (q == null || q.length() == 0) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = param(head, "name");
            String fileName = param(head, "filename");
            if (fileName == null) {
                r.fields.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.fileName = fileName;
                u.data = data;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        u.contentType = line.substring(13).trim();
                    }
                }
                if (!r.files.containsKey(name)) {
                    r.files.put(name, new ArrayList<Upload>());
                }
                r.files.get(name).add(u);
            }
            pos = next;
        }
    }

    private static String param(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        i += key.length() + 3;
        return head.substring(i, head.indexOf('"', i));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
