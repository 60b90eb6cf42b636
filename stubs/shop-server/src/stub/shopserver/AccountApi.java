// Stands in for the shop's server (test/start-command only, not the real server): the member's own
// account: mobile binding, login and payment passwords (SMS code after the image captcha), profile
// edits, real-name verification, feedback, messages and chat friends, growth (exppoints) and level
// privileges, the app's version.
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.Resp.fail;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class AccountApi {
    private AccountApi() { }

    static void register() {
        on("member_account", "get_mobile_info", r -> {
            String mobile = s(r.needMember(), "member_mobile");
            return map("state", !mobile.isEmpty(), "mobile", mobile);
        });
        on("member_account", "get_paypwd_info", r -> map("state", !s(r.needMember(), "member_paypwd").isEmpty()));
        // bind a new mobile: code to that number, then the code binds it
        on("member_account", "bind_mobile_step1", r -> {
            Map<String, Object> m = r.needMember();
            String phone = r.p("mobile").trim();
            if (!phone.matches("1\\d{10}")) throw fail("请填写正确的手机号");
            MemberApi.checkCaptcha(r, "codekey", "captcha", "图形验证码错误");
            Map<String, Object> other = Store.find("members", "member_mobile", phone);
            if (other != null && other != m) throw fail("该手机号已被绑定");
            m.put("bind_mobile", phone);
            return sms(phone, "bind");
        });
        on("member_account", "bind_mobile_step2", r -> {
            Map<String, Object> m = r.needMember();
            MemberApi.checkSms(s(m, "bind_mobile"), "bind", r.need("auth_code", "请输入验证码"));
            m.put("member_mobile", m.remove("bind_mobile"));
            return "1";
        });
        // unbind: code to the bound mobile, then the code unbinds it
        on("member_account", "modify_mobile_step2", r -> sms(mobile(r, true), "unbind"));
        on("member_account", "modify_mobile_step3", r -> {
            MemberApi.checkSms(mobile(r, false), "unbind", r.need("auth_code", "请输入验证码"));
            r.member().put("member_mobile", "");
            return "1";
        });
        for (String[] p : new String[][]{{"password", "member_passwd"}, {"paypwd", "member_paypwd"}}) {
            on("member_account", "modify_" + p[0] + "_step2", r -> sms(mobile(r, true), "modify_" + p[0]));
            on("member_account", "modify_" + p[0] + "_step3", r -> {
                MemberApi.checkSms(mobile(r, false), "modify_" + p[0], r.need("auth_code", "请输入验证码"));
                r.member().put(p[0] + "_ok", Store.now());
                return "1";
            });
            on("member_account", "modify_" + p[0] + "_step4", r -> {
                Map<String, Object> m = r.needMember();
                String pwd = r.p("password");
                if (Long.parseLong(Store.now()) - (long) Store.num(m, p[0] + "_ok") > MemberApi.SMS_VALID_SECONDS) throw fail("请先验证手机号");
                if (pwd.length() < 6 || pwd.length() > 16) throw fail("请输入6-16位密码");
                if (!pwd.equals(r.p("password1"))) throw fail("两次输入的密码不一致");
                m.put(p[1], pwd);
                m.remove(p[0] + "_ok");
                return "1";
            });
        }
        // profile: only the fields sent change; the avatar comes as a file
        on("member_info", "eidtMemberinfo", r -> {
            Map<String, Object> m = r.needMember();
            for (String f : new String[]{"member_nickname", "member_sex", "member_birthday", "member_autograph"})
                if (r.params.containsKey(f)) m.put(f, r.p(f).trim());
            Map.Entry<String, byte[]> avatar = r.files.get("member_avatar");
            if (avatar != null) m.put("member_avatar", Store.upload("avatar", avatar.getKey(), avatar.getValue()));
            return "1";
        });
        // real-name verification: answers code 1; the request then waits for review (identity_confirm "0")
        on("member_buy", "identity", r -> {
            Map<String, Object> m = r.needMember();
            String name = r.need("member_truename", "请填写您的真实姓名"), num = r.need("identity_num", "请填写您的身份证号码");
            if (!num.matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
            if (s(m, "identity_confirm").matches("0|1")) throw fail("实名认证已提交");
            m.put("member_truename", name);
            m.put("identity_num", num);
            m.put("identity_confirm", "0");
            return Resp.code(1, "提交成功");
        });
        on("member_feedback", "feedback_add", r -> {
            Map<String, Object> m = r.needMember();
            List<String> imgs = new ArrayList<>();
            r.files.forEach((f, file) -> { if (f.startsWith("feedback_img_")) imgs.add(Store.upload("feedback", file.getKey(), file.getValue())); });
            Store.insert("feedback", "id", map("member_id", s(m, "member_id"), "feedback", r.need("feedback", "反馈内容不能为空"),
                    "feedback_type", r.need("feedback_type", "反馈类型不能为空"), "images", imgs, "time", Store.now()));
            return "1";
        });
        // messages: the newest of each kind with its unread count; a kind's list marks it read
        on("member_info", "getMsgList", r -> {
            String me = s(r.needMember(), "member_id");
            List<Object> list = new ArrayList<>();
            for (String type : new String[]{"notice_type", "order_type", "community_type"}) {
                List<Map<String, Object>> msgs = messages(me, type);
                if (msgs.isEmpty()) continue;
                Map<String, Object> last = msgs.get(0);
                list.add(map("type", type, "id", s(last, "id"), "rid", s(last, "rid"), "member_id", me, "title", s(last, "title"),
                        "content", s(last, "content"), "lasttime", s(last, "time"),
                        "pushnums", String.valueOf(msgs.stream().filter(x -> !s(x, "read").equals("1")).count())));
            }
            List<Map<String, Object>> chats = Store.where("chat_friends", "member_id", me);
            chats.sort(Comparator.comparing(c -> -Store.num(c, "lasttime")));
            if (!chats.isEmpty()) list.add(map("type", "chat_type", "member_id", me, "t_msg", s(chats.get(0), "t_msg"),
                    "lasttime", s(chats.get(0), "lasttime"), "pushnums", String.valueOf((long) chats.stream().mapToDouble(c -> Store.num(c, "unread")).sum())));
            return map("list", list);
        });
        on("member_info", "getMsgContentList", r -> {
            List<Map<String, Object>> msgs = messages(s(r.needMember(), "member_id"), r.p("type"));
            Resp page = Resp.page(r, msgs.stream().map(AccountApi::message).collect(Collectors.toList()), "list");
            msgs.forEach(x -> x.put("read", "1"));
            return page;
        });
        on("member_chat", "get_user_list", r -> map("list", Store.where("chat_friends", "member_id", s(r.needMember(), "member_id")).stream()
                .map(c -> {
                    Map<String, Object> f = Store.find("members", "member_id", s(c, "friend_id"));
                    return map("u_id", s(f, "member_id"), "u_name", FindApi.name(f), "avatar", Store.img(s(f, "member_avatar")));
                }).collect(Collectors.toList())));
        on("member_chat", "del_friend", r -> {
            String me = s(r.needMember(), "member_id");
            if (!Store.remove("chat_friends", c -> s(c, "member_id").equals(me) && s(c, "friend_id").equals(r.p("m_id")))) throw fail("好友不存在");
            return "1";
        });
        // growth: exppoints, the next grade's threshold, the grades, the log and the rules
        on("member_exppoints", "exppoints", r -> {
            Map<String, Object> m = r.needMember(), g = MemberApi.grade(m);
            Map<String, Object> next = Store.table("member_grades").stream().filter(x -> Store.num(x, "exppoints") > Store.num(m, "member_exppoints"))
                    .min(Comparator.comparing(x -> Store.num(x, "exppoints"))).orElse(g);
            return map("member_exppoints", s(m, "member_exppoints"), "member_exppoints_next", s(next, "exppoints"),
                    "level", s(g, "level"), "member_name", s(m, "member_name"), "member_grade", Store.table("member_grades"));
        });
        on("member_exppoints", "exppointslog", r -> {
            Map<String, Object> m = r.needMember();
            return map("member_exppoints", s(m, "member_exppoints"), "explog_list", Store.where("exp_log", "member_id", s(m, "member_id")).stream()
                    .sorted(Comparator.comparing(x -> -Store.num(x, "exp_addtime"))).collect(Collectors.toList()));
        });
        on("member_exppoints", "exppointsDesc", r -> map("content", Store.table("member_grades").stream()
                .map(g -> "<p>" + s(g, "level_name") + "：成长值达到" + s(g, "exppoints") + "</p>").collect(Collectors.joining())));
        // level privileges: listed per level; one claim each, for members of that level or above
        on("member_privilege", "getPrivilegeList", r -> {
            r.needMember();
            return Store.urls(r.p("member_level").isEmpty() ? Store.table("privileges") : Store.where("privileges", "privilege_level", r.p("member_level")));
        });
        on("member_privilege", "getPrivilege", r -> {
            Map<String, Object> m = r.needMember(), p = Store.find("privileges", "privilege_type_id", r.p("privilege_id"));
            if (p == null) throw fail("特权不存在");
            if (Store.num(MemberApi.grade(m), "level") < Store.num(p, "privilege_level")) throw fail("会员等级不足，无法领取");
            String me = s(m, "member_id");
            if (!Store.filter("privilege_claims", c -> s(c, "member_id").equals(me) && s(c, "privilege_id").equals(s(p, "id"))).isEmpty())
                throw fail("您已领取过该特权");
            Store.insert("privilege_claims", null, map("member_id", me, "privilege_id", s(p, "id"), "time", Store.now()));
            m.put("member_points", String.valueOf((long) (Store.num(m, "member_points") + Store.num(p, "privilege_point"))));
            return "领取成功，获得" + s(p, "privilege_point") + "积分";
        });
        on("index", "apk_version", r -> Store.table("app_version").get(0));

        ShopServer.hook("advert", r -> {   // a launch advert for a test: pic, nav location, url
            Store.table("app_index_ad").clear();
            Store.table("app_index_ad").add(map("app_index_ad_pic", r.p("pic"), "app_index_ad_nav_location", r.p("nav"), "app_index_ad_url", r.p("url")));
            return "ok";
        });
    }

    /** The caller's bound mobile (after the captcha when asked); fails when none is bound. */
    private static String mobile(Req r, boolean captcha) {
        String mobile = s(r.needMember(), "member_mobile");
        if (captcha) MemberApi.checkCaptcha(r, "codekey", "captcha", "图形验证码错误");
        if (mobile.isEmpty()) throw fail("请先绑定手机");
        return mobile;
    }

    private static Map<String, Object> sms(String phone, String type) {
        MemberApi.sendSms(phone, type);
        return map("sms_time", String.valueOf(MemberApi.SMS_WAIT_SECONDS));
    }

    /** The member's messages of a kind, newest first. */
    private static List<Map<String, Object>> messages(String member, String type) {
        return Store.filter("messages", x -> s(x, "member_id").equals(member) && s(x, "type").equals(type)).stream()
                .sorted(Comparator.comparing(x -> -Store.num(x, "time"))).collect(Collectors.toList());
    }

    /** A message as FindMessageBean reads it; community rows carry their kind (act_type) as type. */
    private static Map<String, Object> message(Map<String, Object> x) {
        Map<String, Object> by = Store.find("members", "member_id", s(x, "by_member_id"));
        Map<String, Object> note = Store.find("notes", "id", s(x, "rid"));
        List<?> pics = note == null ? List.of() : (List<?>) note.getOrDefault("note_pics", List.of());
        return map("id", s(x, "id"), "type", s(x, "act_type").isEmpty() ? s(x, "type") : s(x, "act_type"), "act_type", s(x, "act_type"),
                "member_id", s(x, "member_id"), "rid", s(x, "rid"), "title", s(x, "title"), "content", s(x, "content"),
                "lasttime", s(x, "time"), "by_member_avatar", Store.img(s(by, "member_avatar")), "to_member_name", FindApi.name(by),
                "note_title", s(note, "note_title"), "note_content", s(note, "note_content"),
                "note_pic", pics.isEmpty() ? "" : Store.img(String.valueOf(pics.get(0))));
    }
}
