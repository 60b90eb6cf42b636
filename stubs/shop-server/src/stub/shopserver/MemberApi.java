// Stands in for the shop's server (test/start-command only, not the real server): login, captcha,
// SMS codes (the SMS gateway is a stand-in: the code is logged and kept), phone registration, the
// forgotten-password steps and the member index (Mine tab).
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.Resp.fail;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.Map;

public final class MemberApi {
    static final int SMS_WAIT_SECONDS = 60, SMS_VALID_SECONDS = 600;
    /** order_state values of the "orders" table. */
    public static final String ORDER_CANCELLED = "0", ORDER_NEW = "10", ORDER_PAID = "20", ORDER_SENT = "30", ORDER_DONE = "40";

    private MemberApi() { }

    static void register() {
        on("login", "", r -> {
            String name = r.need("username", "用户名不能为空"), pwd = r.need("password", "密码不能为空");
            Map<String, Object> m = Store.find("members", "member_name", name);
            if (m == null) m = Store.find("members", "member_mobile", name);
            if (m == null || !s(m, "member_passwd").equals(pwd)) throw fail("用户名或密码错误");
            return loginDatas(m);
        });
        on("seccode", "makecodekey", r -> {
            String key = Store.token(8);
            Store.insert("captchas", null, map("codekey", key, "text", Store.digits(4)));
            return map("codekey", key);
        });
        on("seccode", "makecode", r -> {
            Map<String, Object> c = Store.find("captchas", "codekey", r.p("k"));
            if (c == null) throw fail("验证码已失效");
            return Resp.png(Png.digits(s(c, "text")));
        });
        // register: phone, sec_key (code key), sec_val (typed captcha), type=1
        on("connect", "get_sms_captcha", r -> {
            String phone = phone(r, "phone");
            checkCaptcha(r, "sec_key", "sec_val", "图形验证码错误");
            if (Store.find("members", "member_mobile", phone) != null) throw fail("该手机号已被注册");
            sendSms(phone, "register");
            return map("sms_time", String.valueOf(SMS_WAIT_SECONDS));
        });
        on("connect", "sms_register", r -> {
            String phone = phone(r, "phone"), pwd = r.p("password");
            if (Store.find("members", "member_mobile", phone) != null) throw fail("该手机号已被注册");
            checkSms(phone, "register", r.need("captcha", "请输入验证码"));
            if (pwd.length() < 6 || pwd.length() > 16) throw fail("请输入6-16位密码");
            Map<String, Object> m = Store.insert("members", "member_id", map("member_name", phone, "member_passwd", pwd,
                    "member_mobile", phone, "member_nickname", "", "member_avatar", "", "member_sex", "0",
                    "member_birthday", "", "member_autograph", "", "member_exppoints", "0", "member_points", "0",
                    "available_predeposit", "0.00", "identity_confirm", "-2", "member_time", Store.now()));
            return loginDatas(m);
        });
        // forgotten password: code to the member's phone, check it, then set the new password
        on("member_account_pwd", "updatepwdcode", r -> {
            String phone = phone(r, "member_mobile");
            if (Store.find("members", "member_mobile", phone) == null) throw fail("该手机号未注册");
            sendSms(phone, "password");
            return map("sms_time", String.valueOf(SMS_WAIT_SECONDS));
        });
        on("member_account_pwd", "updatepwd1", r -> {
            String phone = phone(r, "member_mobile");
            checkSms(phone, "password", r.need("codekey", "请输入验证码"));
            Store.insert("sms", null, map("phone", phone, "type", "password_ok", "time", Store.now()));
            return "1";
        });
        on("member_account_pwd", "updatepwd2", r -> {
            String phone = phone(r, "member_mobile"), pwd = r.p("password");
            Map<String, Object> ok = latestSms(phone, "password_ok");
            Map<String, Object> m = Store.find("members", "member_mobile", phone);
            if (ok == null || m == null) throw fail("请先验证手机号");
            if (pwd.length() < 6 || pwd.length() > 16) throw fail("请输入6-16位密码");
            m.put("member_passwd", pwd);
            Store.remove("sms", x -> x == ok);
            Store.remove("tokens", t -> s(t, "member_id").equals(s(m, "member_id")));   // old logins end
            return "1";
        });
        on("member_index", "", r -> map("member_info", memberInfo(r.needMember(), r.memberId())));

        ShopServer.hook("sms", r -> s(latestSms(r.p("phone"), null), "code"));
        ShopServer.hook("captcha", r -> s(Store.find("captchas", "codekey", r.p("codekey")), "text"));
        ShopServer.hook("key", r -> {   // login datas {key, username, userid} for a member name, as login would issue
            Map<String, Object> m = Store.find("members", "member_name", r.p("username"));
            if (m == null) throw fail("no member " + r.p("username"));
            return Json.write(loginDatas(m));
        });
    }

    /** Issues a login key: datas {key, username, userid}. The member's earlier keys end (signed in elsewhere). */
    static Map<String, Object> loginDatas(Map<String, Object> m) {
        Store.where("tokens", "member_id", s(m, "member_id")).forEach(t -> t.put("ended", "1"));
        String key = Store.token(16);
        Store.insert("tokens", null, map("key", key, "member_id", s(m, "member_id"), "time", Store.now()));
        return map("key", key, "username", s(m, "member_name"), "userid", s(m, "member_id"));
    }

    private static String phone(Req r, String field) {
        String phone = r.p(field).trim();
        if (!phone.matches("1\\d{10}")) throw fail("请填写正确的手机号");
        return phone;
    }

    /** Checks the image captcha of the call (parameters: its key, the text typed); each image has one try. */
    static void checkCaptcha(Req r, String key, String typed, String error) {
        Map<String, Object> c = Store.find("captchas", "codekey", r.p(key));
        Store.remove("captchas", x -> x == c);
        if (c == null || !s(c, "text").equalsIgnoreCase(r.p(typed).trim())) throw fail(error);
    }

    /** The SMS gateway stand-in: makes a code for the phone, keeps it and logs it. */
    static String sendSms(String phone, String type) {
        Map<String, Object> last = latestSms(phone, type);
        if (last != null && Long.parseLong(Store.now()) - (long) Store.num(last, "time") < SMS_WAIT_SECONDS)
            throw fail("请" + SMS_WAIT_SECONDS + "秒以后再次发送短信");
        String code = Store.digits(6);
        Store.insert("sms", null, map("phone", phone, "type", type, "code", code, "time", Store.now()));
        ShopServer.log("SMS to " + phone + " (" + type + "): 您的验证码是" + code);
        return code;
    }

    static void checkSms(String phone, String type, String code) {
        Map<String, Object> sms = latestSms(phone, type);
        if (sms == null || !s(sms, "code").equals(code.trim())
                || Long.parseLong(Store.now()) - (long) Store.num(sms, "time") > SMS_VALID_SECONDS)
            throw fail("动态码错误或已过期，重新输入");
        Store.remove("sms", x -> x == sms);
    }

    private static Map<String, Object> latestSms(String phone, String type) {
        Map<String, Object> last = null;
        for (Map<String, Object> x : Store.where("sms", "phone", phone))
            if (type == null ? x.containsKey("code") : s(x, "type").equals(type)) last = x;
        return last;
    }

    /** The member's grade from member_exppoints: the highest member_grades row reached. */
    static Map<String, Object> grade(Map<String, Object> m) {
        Map<String, Object> best = null;
        for (Map<String, Object> g : Store.table("member_grades"))
            if (Store.num(m, "member_exppoints") >= Store.num(g, "exppoints")
                    && (best == null || Store.num(g, "exppoints") > Store.num(best, "exppoints"))) best = g;
        return best;
    }

    /** member_info as the Mine tab (bean Mine) and the community screens (bean FindHomeBean) read it. */
    public static Map<String, Object> memberInfo(Map<String, Object> m, String viewerId) {
        String id = s(m, "member_id");
        Map<String, Object> g = grade(m);
        return map("member_id", id, "user_name", s(m, "member_name"), "member_name", s(m, "member_name"),
                "member_nickname", orNull(s(m, "member_nickname")), "member_avatar", Store.img(s(m, "member_avatar")),
                "member_autograph", orNull(s(m, "member_autograph")), "member_sex", s(m, "member_sex"),
                "member_birthday", s(m, "member_birthday"), "member_mobile", s(m, "member_mobile"),
                "identity_confirm", s(m, "identity_confirm"), "level", s(g, "level"), "level_name", s(g, "level_name"),
                "member_exppoints", s(m, "member_exppoints"), "member_points", s(m, "member_points"),
                "available_predeposit", s(m, "available_predeposit"),
                "member_followed", Store.filter("follows", f -> s(f, "member_id").equals(viewerId) && s(f, "follow_id").equals(id)).isEmpty() ? "0" : "1",
                "member_followed_count", count("follows", "member_id", id),
                "member_fans_count", count("follows", "follow_id", id),
                "member_note_count", count("notes", "member_id", id),
                "member_note_liked_count", String.valueOf(FindApi.onMyNotes("note_likes", id)),
                "member_note_collected_count", String.valueOf(FindApi.onMyNotes("note_collects", id)),
                "member_note_mycollected_count", count("note_collects", "member_id", id),
                "order_nopay_count", orders(id, ORDER_NEW, null), "order_payed_count", orders(id, ORDER_PAID, null),
                "order_noreceipt_count", orders(id, ORDER_SENT, null), "order_noeval_count", orders(id, ORDER_DONE, "0"),
                "order_return_count", count("refunds", "buyer_id", id));
    }

    private static Object orNull(String v) { return v.isEmpty() ? null : v; }

    static String count(String table, String field, String value) { return String.valueOf(Store.where(table, field, value).size()); }

    private static String orders(String buyer, String state, String evaluationState) {
        return String.valueOf(Store.filter("orders", o -> s(o, "buyer_id").equals(buyer) && s(o, "order_state").equals(state)
                && (evaluationState == null || s(o, "evaluation_state").equals(evaluationState))).size());
    }
}
