// Stands in for the shop's server (test/start-command only, not the real server): the answer
// envelope the app reads, {"code":200,"datas":..,"hasmore":..,"page_total":..}; errors
// {"code":400,"datas":{"error":".."}}; not logged in adds "login":"0" (the Retrofit side treats code
// 400 as "not logged in" and shows nothing; to it, a key that a later login ended answers code 505,
// "signed in elsewhere"). Always HTTP 200: the app ignores the HTTP status but
// never calls back on a non-2xx answer.
package stub.shopserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class Resp {
    public final int code;
    public final Object datas;
    boolean hasmore;
    int pageTotal = 1;
    String login;
    byte[] raw;
    String contentType = "application/json; charset=utf-8";

    public Resp(int code, Object datas) {
        this.code = code;
        this.datas = datas;
    }

    public static Resp ok(Object datas) { return new Resp(200, datas); }

    /** A reply with another code but the success shape (e.g. real-name verification answers code 1). */
    public static Resp code(int code, Object datas) { return new Resp(code, datas); }

    public static Resp bytes(byte[] body, String contentType) {
        Resp r = new Resp(200, null);
        r.raw = body;
        r.contentType = contentType;
        return r;
    }

    public static Resp png(byte[] png) { return bytes(png, "image/png"); }

    /**
     * One page of a list, by the request's curpage (1-based) and page (page size, default 10):
     * datas is the page itself, or {listName: page} when listName is given; hasmore/page_total set.
     */
    public static Resp page(Req r, List<?> all, String listName) {
        int size = Math.max(1, r.num("page", 10)), cur = Math.max(1, r.num("curpage", 1));
        List<?> page = all.subList(Math.min(all.size(), (cur - 1) * size), Math.min(all.size(), cur * size));
        Resp resp = ok(listName == null ? page : Json.map(listName, page));
        resp.pageTotal = Math.max(1, (all.size() + size - 1) / size);
        resp.hasmore = cur < resp.pageTotal;
        return resp;
    }

    /** Thrown by endpoints: answers {"code":400,"datas":{"error":message}}. */
    public static Fail fail(String message) { return new Fail(message, false); }

    /** The not-logged-in answer for a call that needs a valid key. */
    public static Fail notLoggedIn() { return new Fail("请登录", true); }

    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final boolean login;

        Fail(String message, boolean login) {
            super(message, null, false, false);
            this.login = login;
        }

        Resp resp() {
            Resp r = new Resp(400, Json.map("error", getMessage()));
            if (login) r.login = "0";
            return r;
        }
    }

    byte[] body() {
        if (raw != null) return raw;
        Map<String, Object> m = Json.map("code", code);
        if (login != null) m.put("login", login);
        m.put("datas", datas);
        if (code != 400) {
            m.put("hasmore", hasmore);
            m.put("page_total", pageTotal);
        }
        return Json.write(m).getBytes(StandardCharsets.UTF_8);
    }
}
