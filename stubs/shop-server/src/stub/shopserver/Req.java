// Stands in for the shop's server (test/start-command only, not the real server): one call of the
// app, its act/op and its parameters from the query string and the form or multipart body alike.
package stub.shopserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public final String host, method;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files of a multipart body: field name -> {file name, bytes}. */
    public final Map<String, Map.Entry<String, byte[]>> files = new LinkedHashMap<>();

    Req(String host, String method, String query, String contentType, byte[] body) {
        this.host = host;
        this.method = method;
        form(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) multipart(contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), body);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
    }

    public String act() { return p("act"); }

    public String op() { return p("op"); }

    /** A parameter, "" when absent. */
    public String p(String name) { return params.getOrDefault(name, ""); }

    /** A required parameter: answers the error when it is empty. */
    public String need(String name, String error) {
        if (p(name).trim().isEmpty()) throw Resp.fail(error);
        return p(name).trim();
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The member whose login key this call carries, or null. */
    public Map<String, Object> member() {
        if (p("key").isEmpty()) return null;
        Map<String, Object> t = Store.find("tokens", "key", p("key"));
        return t == null || Store.s(t, "ended").equals("1") ? null : Store.find("members", "member_id", t.get("member_id"));
    }

    /** The member of this call's key; answers the not-logged-in form when there is none. */
    public Map<String, Object> needMember() {
        Map<String, Object> m = member();
        if (m == null) throw Resp.notLoggedIn();
        return m;
    }

    /** The calling member's id, or "" when not logged in. */
    public String memberId() { return Store.s(member(), "member_id"); }

    private void form(String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private void multipart(String boundary, byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);   // byte-exact, split on the boundary
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher n = NAME.matcher(part.substring(0, head)), f = FILE.matcher(part.substring(0, head));
            if (!n.find()) continue;
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));   // less the CRLF
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) files.put(n.group(1), Map.entry(f.group(1), bytes));
            else params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
