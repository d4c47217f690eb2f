// Stand-in for the app's backend server (the /App/<Module>/<Name>.ashx API of both fixed hosts): one process on
// the JDK's HTTP server, state in memory seeded from stubserver/seed.json, speaking the app's DES/OperateResult protocol.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StubServer {
    static final String DEFAULT_KEY = "CHANGEME";
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api = new Api();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code that AuthCodeSend "sent" to a login code (the SMS gateway's stand-in), or null. */
    public String authCode(String loginCode) {
        return api.authCode(loginCode);
    }

    /** The live server record of a user (passwords, nickname, avatar, onlineTime, last remind "fromId/type"), or null. */
    public JSONObject user(String loginCode) {
        return api.user(loginCode);
    }

    /** A user's server cart, goods id -> quantity (CartUpdates). */
    public java.util.Map<String, Integer> cart(String loginCode) {
        return api.cart(loginCode);
    }

    /** Whether a user has read a notice (NoticeRead). */
    public boolean noticeRead(String userId, String noticeId) {
        return api.noticeRead(userId, noticeId);
    }

    /** The messages left to the service desk. */
    public java.util.List<JSONObject> contacts() {
        return api.contacts();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server on 127.0.0.1:" + s.port() + " (run the app with -Dhlchat.server=127.0.0.1:" + s.port() + ")");
        System.out.println(s.api.accounts());
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out = null;
        int code = 200;
        String type = "application/json; charset=utf-8", path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            if (path.startsWith("/App/") && path.endsWith(".ashx")) {
                Map<String, String> query = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                if (raw != null) for (String p : raw.split("&")) {
                    int i = p.indexOf('=');
                    if (i > 0) query.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
                }
                Req r = new Req(path.substring(5, path.length() - 5), query, body,
                        ex.getRequestHeaders().getFirst("Content-Type"), base);
                JSONObject env = api.handle(r);
                if (env != null) {
                    String text = JSON.toJSONString(env);
                    out = (r.key == null ? text : encrypt(text, r.key)).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                Object[] f = api.file(path);
                if (f != null) {
                    type = (String) f[0];
                    out = (byte[]) f[1];
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            code = 404;
            out = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    // DES/CBC/PKCS5 with IV = key bytes, lower-case hex text: the scheme of the app's DesUtils.
    static String encrypt(String text, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    static String decrypt(String hex, String key) throws Exception {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(b), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return c;
    }
}
