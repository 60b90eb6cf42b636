// Stands in for the shop's server (test/start-command only, not the real server): points and their
// log ("points_log": pl_memberid, pl_points, pl_stage, pl_desc, pl_addtime), the daily sign-in (a
// 7-day cycle of "signin_days" rewards, points or a voucher template; "signins": member_id, date),
// vouchers (templates as in packet.json; "vouchers": voucher_id, voucher_t_id, voucher_owner_id,
// voucher_state "1" unused / "2" used / "3" expired) claimed free or for points, the member's
// vouchers and red packets, deposits and recharge cards, and favourite goods ("favorites": fav_id =
// goods_id, member_id, fav_time) and stores ("favorites_store": fav_id = store_id, member_id, fav_time).
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.Resp.fail;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class PointsApi {
    private static final String[] STATES = {"", "未使用", "已使用", "已过期"};

    private PointsApi() { }

    @SuppressWarnings("unchecked")
    static void register() {
        on("member_signin", "showSignpoints", r -> {
            Map<String, Object> m = r.needMember();
            int streak = streak(m), signed = signedToday(m) ? (streak - 1) % 7 + 1 : streak % 7;
            List<Object> view = new ArrayList<>();
            for (Map<String, Object> d : Store.table("signin_days")) {
                Map<String, Object> t = Store.find("voucher_templates", "voucher_t_id", s(d, "voucher_t_id"));
                int day = (int) Store.num(d, "day");
                view.add(map("day", day, "isSign", day <= signed, "points", s(d, "points"), "get_type", s(d, "get_type"),
                        "voucher_t_id", s(d, "voucher_t_id"), "voucher_t_price", s(t, "voucher_t_price")));
            }
            return map("sigin_count", String.valueOf(signed), "current_day", String.valueOf(signedToday(m) ? signed : signed + 1),
                    "sigin_view", view, "allpoints", s(m, "member_points"));
        });
        on("member_signin", "signin_add", r -> {   // today's reward is the cycle day's; tid is not trusted
            Map<String, Object> m = r.needMember();
            if (signedToday(m)) throw fail("今日已签到");
            int day = streak(m) % 7 + 1;
            Map<String, Object> d = Store.find("signin_days", "day", day);
            Store.insert("signins", null, map("member_id", s(m, "member_id"), "date", today(0), "time", Store.now()));
            Map<String, Object> out = map("sl_sign_times", day, "get_type", s(d, "get_type"), "sigin_points", "0", "voucher_price", "");
            if (s(d, "get_type").equals("voucher")) {
                out.put("voucher_price", s(giveVoucher(m, Store.find("voucher_templates", "voucher_t_id", s(d, "voucher_t_id")), false), "voucher_t_price"));
            } else {
                addPoints(m, (int) Store.num(d, "points"), "signin", "签到第" + day + "天奖励");
                out.put("sigin_points", s(d, "points"));
            }
            out.put("point", (int) Store.num(m, "member_points"));
            return out;
        });
        // z: 1 all, 2 income, 3 spending
        on("member_points", "pointslog", r -> {
            Map<String, Object> m = r.needMember();
            String z = r.p("z");
            List<Object> log = new ArrayList<>();
            for (Map<String, Object> l : Store.where("points_log", "pl_memberid", s(m, "member_id"))) {
                double p = Store.num(l, "pl_points");
                if (z.equals("2") && p <= 0 || z.equals("3") && p >= 0) continue;
                Map<String, Object> row = new java.util.LinkedHashMap<>(l);
                row.put("pl_membername", s(m, "member_name"));
                row.put("stagetext", STAGES.getOrDefault(s(l, "pl_stage"), s(l, "pl_stage")));
                row.put("addtimetext", date(s(l, "pl_addtime")));
                log.add(0, row);   // newest first
            }
            Resp page = Resp.page(r, log, "log_list");
            ((Map<String, Object>) page.datas).put("member_points", s(m, "member_points"));
            return page;
        });

        // voucher templates: gettype "1" those for points, "3" the free ones; tabs by store (sc_id),
        // the general tab (store_id flag "1") lists all
        on("member_voucher", "allvoucherlist", r -> {
            r.needMember();
            List<Object> tabs = new ArrayList<>();
            for (Map<String, Object> st : Store.table("stores"))
                if (!templates(r.p("gettype"), s(st, "store_id")).isEmpty())
                    tabs.add(map("sc_id", s(st, "store_id"), "sc_name", s(st, "store_name")));
            return map("voucher_list", tabs);
        });
        on("member_voucher", "allvoucher_buy", r -> {
            Map<String, Object> m = r.needMember();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : templates(r.p("gettype"), r.p("store_id").equals("1") ? "" : r.p("sc_id"))) {
                Map<String, Object> st = Store.find("stores", "store_id", s(t, "voucher_t_store_id"));
                out.add(map("voucher_id", s(t, "voucher_t_id"), "voucher_title", s(t, "voucher_t_title"),
                        "voucher_desc", s(t, "voucher_t_desc"), "voucher_price", s(t, "voucher_t_price"),
                        "voucher_limit", s(t, "voucher_t_limit"), "voucher_points", s(t, "voucher_t_points"),
                        "voucher_start_date", s(t, "voucher_t_start_date"), "voucher_end_date", s(t, "voucher_t_end_date"),
                        "voucher_total", s(t, "voucher_t_total"), "voucher_giveout", s(t, "voucher_t_giveout"),
                        "voucher_eachlimit", s(t, "voucher_t_eachlimit"), "voucher_mgradelimit", s(t, "voucher_t_mgradelimit"),
                        "voucher_store_id", s(t, "voucher_t_store_id"), "voucher_sc_id", s(t, "voucher_t_store_id"),
                        "voucher_sc_name", s(st, "store_name"), "voucher_li_state", claimable(m, t) == null ? "1" : "0"));
            }
            return map("allvoucher", out);
        });
        on("member_voucher", "getvoucher", r -> {
            Map<String, Object> t = template(r);
            if (Store.num(t, "voucher_t_points") > 0) throw fail("该代金券需用积分兑换");
            giveVoucher(r.needMember(), t, true);
            return "领取成功";
        });
        on("member_voucher", "pointvoucher", r -> {
            Map<String, Object> m = r.needMember(), t = template(r);
            int points = (int) Store.num(t, "voucher_t_points");
            if (points <= 0) throw fail("该代金券无需积分兑换");
            if (Store.num(m, "member_points") < points) throw fail("积分不足，兑换失败");
            giveVoucher(m, t, true);
            addPoints(m, -points, "pointvoucher", "兑换代金券 " + s(t, "voucher_t_title"));
            return "兑换成功";
        });
        // voucher_state 1/2/3; with cart_id, used "1" marks the vouchers those goods reach
        on("member_voucher", "voucher_list", r -> {
            Map<String, Object> m = r.needMember();
            Map<String, Double> byStore = cartTotals(r.p("cart_id"), r.p("ifcart"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : Store.where("vouchers", "voucher_owner_id", s(m, "member_id"))) {
                Map<String, Object> t = Store.find("voucher_templates", "voucher_t_id", s(v, "voucher_t_id"));
                String state = state(s(v, "voucher_state"), s(t, "voucher_t_end_date"));
                if (!r.p("voucher_state").isEmpty() && !r.p("voucher_state").equals(state)) continue;
                String store = s(t, "voucher_t_store_id");
                boolean usable = state.equals("1") && (r.p("cart_id").isEmpty()
                        || byStore.containsKey(store) && byStore.get(store) >= Store.num(t, "voucher_t_limit"));
                out.add(map("voucher_id", s(v, "voucher_id"), "voucher_code", s(v, "voucher_code"), "voucher_t_id", s(t, "voucher_t_id"),
                        "voucher_title", s(t, "voucher_t_title"), "voucher_desc", s(t, "voucher_t_desc"),
                        "voucher_start_date", s(t, "voucher_t_start_date"), "voucher_end_date", s(t, "voucher_t_end_date"),
                        "voucher_price", s(t, "voucher_t_price"), "voucher_limit", s(t, "voucher_t_limit"), "voucher_state", state,
                        "voucher_state_text", STATES[Integer.parseInt(state)], "voucher_order_id", s(v, "voucher_order_id"),
                        "voucher_store_id", store, "store_id", store,
                        "store_name", s(Store.find("stores", "store_id", store), "store_name"), "used", usable ? "1" : "0"));
            }
            return Resp.page(r, out, "voucher_list");
        });
        on("member_index", "my_asset", r -> {
            Map<String, Object> m = r.needMember();
            String id = s(m, "member_id");
            return map("point", s(m, "member_points"), "predepoit", Store.price(Store.num(m, "available_predeposit")),
                    "available_rc_balance", Store.price(Store.num(m, "available_rc_balance")),
                    "redpacket", String.valueOf(Store.filter("redpackets", p -> s(p, "rpacket_owner_id").equals(id) && s(p, "rpacket_state").equals("1")).size()),
                    "voucher", String.valueOf(Store.filter("vouchers", v -> s(v, "voucher_owner_id").equals(id) && s(v, "voucher_state").equals("1")).size()));
        });
        on("member_fund", "predepositlog", r -> Resp.page(r, log("pd_log", r.needMember(), "lg_add_time"), "list"));
        on("member_fund", "rcblog", r -> Resp.page(r, log("rcb_log", r.needMember(), "add_time"), "log_list"));
        on("member_fund", "rechargecard_add", r -> {
            Map<String, Object> m = r.needMember();
            MemberApi.checkCaptcha(r, "codekey", "captcha", "验证码错误");
            Map<String, Object> card = Store.find("rechargecards", "rc_sn", r.need("rc_sn", "请输入充值卡号"));
            if (card == null) throw fail("充值卡号不存在");
            if (!s(card, "member_id").isEmpty()) throw fail("该充值卡已被使用");
            card.put("member_id", s(m, "member_id"));
            double amount = Store.num(card, "denomination");
            m.put("available_rc_balance", Store.price(Store.num(m, "available_rc_balance") + amount));
            Store.insert("rcb_log", null, map("member_id", s(m, "member_id"), "available_amount", Store.price(amount),
                    "description", "充值卡充值，卡号 " + s(card, "rc_sn"), "add_time", Store.now()));
            return "1";
        });

        on("member_favorites", "favorites_list", r -> Resp.page(r, favorites("favorites", r.needMember(), g -> {
            Map<String, Object> goods = Store.find("goods", "goods_id", s(g, "fav_id"));
            if (goods == null) return null;
            Map<String, Object> item = GoodsApi.item(goods);
            item.put("fav_id", s(g, "fav_id"));
            return item;
        }), "favorites_list"));
        on("member_favorites", "favorites_del", r -> unfav("favorites", r.needMember(), r.need("fav_id", "参数错误")));
        on("member_favorites_store", "favorites_list", r -> Resp.page(r, favorites("favorites_store", r.needMember(), f -> {
            Map<String, Object> st = Store.find("stores", "store_id", s(f, "fav_id"));
            if (st == null) return null;
            return map("store_id", s(st, "store_id"), "store_name", s(st, "store_name"), "store_avatar_url", Store.img(s(st, "store_avatar")),
                    "goods_count", String.valueOf(Store.where("goods", "store_id", s(st, "store_id")).size()),
                    "store_collect", String.valueOf(Store.where("favorites_store", "fav_id", s(st, "store_id")).size()),
                    "fav_time_text", date(s(f, "fav_time")));
        }), "favorites_list"));
        on("member_favorites_store", "favorites_del", r -> unfav("favorites_store", r.needMember(), r.need("store_id", "参数错误")));
    }

    private static final Map<String, String> STAGES = Map.of("signin", "签到", "pointvoucher", "兑换代金券",
            "order", "购物消费", "regist", "注册", "pointorder", "积分兑换");

    /** Changes the member's points and logs it. */
    static void addPoints(Map<String, Object> m, int delta, String stage, String desc) {
        m.put("member_points", String.valueOf((int) Store.num(m, "member_points") + delta));
        Store.insert("points_log", "pl_id", map("pl_memberid", s(m, "member_id"), "pl_points", String.valueOf(delta),
                "pl_stage", stage, "pl_desc", desc, "pl_addtime", Store.now()));
    }

    static double num(String v) { return Store.num(map("v", v), "v"); }

    static String today(int plusDays) { return LocalDate.now().plusDays(plusDays).toString(); }

    private static boolean signedToday(Map<String, Object> m) {
        return !Store.filter("signins", x -> s(x, "member_id").equals(s(m, "member_id")) && s(x, "date").equals(today(0))).isEmpty();
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private static int streak(Map<String, Object> m) {
        List<String> dates = Store.where("signins", "member_id", s(m, "member_id")).stream().map(x -> s(x, "date")).collect(Collectors.toList());
        int n = 0;
        for (int back = dates.contains(today(0)) ? 0 : -1; dates.contains(today(back)); back--) n++;
        return n;
    }

    private static String date(String unix) {
        if (num(unix) == 0) return "";
        return java.time.Instant.ofEpochSecond((long) num(unix)).atZone(java.time.ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String state(String state, String endDate) {
        return state.equals("1") && num(endDate) < num(Store.now()) ? "3" : state.isEmpty() ? "1" : state;
    }

    private static List<Map<String, Object>> templates(String gettype, String storeId) {
        return Store.filter("voucher_templates", t -> (gettype.equals("1") ? Store.num(t, "voucher_t_points") > 0 : Store.num(t, "voucher_t_points") <= 0)
                && (storeId.isEmpty() || s(t, "voucher_t_store_id").equals(storeId)));
    }

    private static Map<String, Object> template(Req r) {
        Map<String, Object> t = Store.find("voucher_templates", "voucher_t_id", r.need("voucher_id", "代金券不存在"));
        if (t == null) throw fail("代金券不存在");
        return t;
    }

    /** Why the member can't take this template now, or null. */
    private static String claimable(Map<String, Object> m, Map<String, Object> t) {
        if (Store.num(t, "voucher_t_end_date") < num(Store.now())) return "代金券已过期";
        if (Store.num(t, "voucher_t_giveout") >= Store.num(t, "voucher_t_total")) return "代金券已被领完";
        long mine = Store.filter("vouchers", v -> s(v, "voucher_owner_id").equals(s(m, "member_id"))
                && s(v, "voucher_t_id").equals(s(t, "voucher_t_id"))).size();
        if (Store.num(t, "voucher_t_eachlimit") > 0 && mine >= Store.num(t, "voucher_t_eachlimit")) return "您已领取过该代金券";
        return null;
    }

    /** Gives the member a voucher of the template (checking the limits when asked); returns the template. */
    static Map<String, Object> giveVoucher(Map<String, Object> m, Map<String, Object> t, boolean check) {
        String why = t == null ? "代金券不存在" : claimable(m, t);
        if (why != null && (check || t == null)) throw fail(why);
        t.put("voucher_t_giveout", String.valueOf((int) Store.num(t, "voucher_t_giveout") + 1));
        Store.insert("vouchers", "voucher_id", map("voucher_code", Store.digits(12), "voucher_t_id", s(t, "voucher_t_id"),
                "voucher_owner_id", s(m, "member_id"), "voucher_state", "1", "voucher_active_date", Store.now()));
        return t;
    }

    /** Goods totals by store of a cart_id list "id|num,..." (cart ids when ifcart is "1", else goods ids). */
    private static Map<String, Double> cartTotals(String cartId, String ifcart) {
        Map<String, Double> out = new HashMap<>();
        for (String item : cartId.isEmpty() ? new String[0] : cartId.split(",")) {
            String[] p = item.split("\\|");
            Map<String, Object> c = ifcart.equals("1") ? Store.find("cart", "cart_id", p[0]) : null;
            Map<String, Object> g = Store.find("goods", "goods_id", c != null ? s(c, "goods_id") : p[0]);
            double num = p.length > 1 ? num(p[1]) : Store.num(c, "goods_num");
            if (g != null) out.merge(s(g, "store_id"), Store.num(g, "goods_price") * num, Double::sum);
        }
        return out;
    }

    private static List<Object> log(String table, Map<String, Object> m, String timeField) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : Store.filter(table, x -> s(x, table.equals("pd_log") ? "lg_member_id" : "member_id").equals(s(m, "member_id")))) {
            Map<String, Object> row = new java.util.LinkedHashMap<>(l);
            row.put(timeField + "_text", date(s(l, timeField)));
            out.add(0, row);
        }
        return out;
    }

    private static List<Object> favorites(String table, Map<String, Object> m, java.util.function.Function<Map<String, Object>, Object> show) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : Store.where(table, "member_id", s(m, "member_id"))) {
            Object row = show.apply(f);
            if (row != null) out.add(0, row);
        }
        return out;
    }

    /** Removes the member's favourites of the comma-joined ids. */
    private static String unfav(String table, Map<String, Object> m, String ids) {
        List<String> del = Arrays.asList(ids.split(","));
        if (!Store.remove(table, f -> s(f, "member_id").equals(s(m, "member_id")) && del.contains(s(f, "fav_id")))) throw fail("收藏不存在");
        return "1";
    }
}
