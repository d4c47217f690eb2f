// Part of the stand-in backend server: one API request (body decoding as the app's OkHttpHelper encodes it) and
// the OperateResult envelopes answered to it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    final String name, contentType, base;
    final Map<String, String> query;
    final byte[] body;
    JSONObject user;   // the token's user, null without a valid token
    String key;        // DES key of this request's bodies, null when the token is unknown (answer in plain JSON)

    Req(String name, Map<String, String> query, byte[] body, String contentType, String base) {
        this.name = name;
        this.query = query;
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        this.base = base;
    }

    String q(String k) {
        String v = query.get(k);
        return v == null ? "" : v;
    }

    /** A bare id sent as the plain body. */
    String id() {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    JSONObject json() throws Exception {
        Object o = parse();
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    JSONArray arr() throws Exception {
        Object o = parse();
        return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
    }

    private Object parse() throws Exception {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return null;
        if (!s.startsWith("{") && !s.startsWith("[")) s = StubServer.decrypt(s, key == null ? StubServer.DEFAULT_KEY : key);
        return JSON.parse(s);
    }

    /** The multipart parts that carry a file: {file name, bytes}. */
    List<Object[]> files() {
        List<Object[]> out = new ArrayList<>();
        int i = contentType.indexOf("boundary=");
        if (i < 0) return out;
        String b = "--" + contentType.substring(i + 9).replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = FILENAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            out.add(new Object[]{m.group(1), data.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return out;
    }

    static JSONObject env(boolean success, boolean auth, String message) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("auth", auth);
        if (message != null) o.put("message", message);
        return o;
    }

    static JSONObject fail(String message) {
        return env(false, true, message);
    }

    JSONObject ok() {
        return env(true, true, null);
    }

    /** item is text: a bare value as is, an object as its JSON text. */
    JSONObject item(Object item) {
        JSONObject o = ok();
        String s = item instanceof String ? (String) item : JSON.toJSONString(item);
        o.put("item", s.startsWith("~/") ? base + s.substring(2) : expand(s));
        return o;
    }

    JSONObject list(List<?> list) {
        JSONObject o = ok();
        o.put("list", expand(JSON.toJSONString(list)));
        return o;
    }

    /** Server-relative addresses ("~/...") become URLs on the host the client called. */
    private String expand(String json) {
        return json.replace("\"~/", "\"" + base);
    }
}
