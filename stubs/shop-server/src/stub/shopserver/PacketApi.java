// Stands in for the shop's server (test/start-command only, not the real server): red packets.
// Templates ("redpacket_templates", newcomer ones with rpacket_t_newcomer "1"), the newcomer popup
// ("redpacket_newcomer": title, pic_url, sus_pic_url) and the packets members hold ("redpackets":
// rpacket_id, rpacket_t_id, rpacket_owner_id, rpacket_state "1" unused / "2" used / "3" expired).
// Voucher templates ("voucher_templates") and the vouchers members hold ("vouchers": voucher_id,
// voucher_t_id, voucher_owner_id, voucher_state "1" unused). A claimed packet carries its template's
// title, price, limit and dates (rpacket_title.., voucher_title.., store_name) as the mine lists read them.
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class PacketApi {
    private PacketApi() { }

    @SuppressWarnings("unchecked")
    static void register() {
        // newcomer state: is_newcomers 1 while the member has no order; status 1 while a newcomer
        // packet is still unclaimed; redpacketIds are the newcomer template ids (claimed as tid)
        on("member_redpacket", "get_member_info", r -> {
            String me = s(r.needMember(), "member_id");
            List<Map<String, Object>> templates = Store.where("redpacket_templates", "rpacket_t_newcomer", "1");
            boolean unclaimed = templates.stream().anyMatch(t -> !holds(me, s(t, "rpacket_t_id")));
            Map<String, Object> popup = Store.urls(Store.table("redpacket_newcomer").isEmpty() ? map() : Store.table("redpacket_newcomer").get(0));
            return map("is_newcomers", newcomer(me) ? 1 : 0, "status", newcomer(me) && unclaimed ? 1 : 0,
                    "title", s(popup, "title"), "pic_url", s(popup, "pic_url"), "sus_pic_url", s(popup, "sus_pic_url"),
                    "redpacketIds", templates.stream().map(t -> s(t, "rpacket_t_id")).collect(Collectors.joining(",")));
        });
        // the home popup: a newcomer claims the newcomer packets tid ("1,2"), each one once
        on("member_redpacket", "wapRedpacketListSave", r -> {
            Map<String, Object> m = r.needMember();
            String me = s(m, "member_id");
            if (!newcomer(me)) return refuse("仅限新用户领取");
            int claimed = 0;
            for (String tid : r.p("tid").split(",")) {
                Map<String, Object> t = Store.find("redpacket_templates", "rpacket_t_id", tid.trim());
                if (t == null || !s(t, "rpacket_t_newcomer").equals("1")) return refuse("红包不存在");
                if (holds(me, tid.trim()) || !open(t, "rpacket_t_")) continue;
                give(m, t, true);
                claimed++;
            }
            return claimed == 0 ? refuse("红包已领取，不可再兑换了") : "领取成功";
        });
        // the claim centre (PacketActivity's tabs): type 1 red packets, 2 vouchers; the free templates
        // still open (newcomer packets are claimed from the home popup, points ones are exchanged)
        on("member_redpacket", "get_redpacket_list", r -> {
            r.needMember();
            boolean red = !r.p("type").equals("2");
            String tp = red ? "rpacket_t_" : "voucher_t_";
            List<Map<String, Object>> rows = Store.filter(red ? "redpacket_templates" : "voucher_templates", t -> open(t, tp)
                    && Store.num(t, tp + "points") == 0 && !s(t, "rpacket_t_newcomer").equals("1")).stream().map(t -> {
                        Map<String, Object> row = map(tp + "id", s(t, tp + "id"), tp + "title", s(t, tp + "title"), tp + "price", s(t, tp + "price"),
                                tp + "limit", s(t, tp + "limit"), tp + "desc", s(t, tp + "desc"),
                                tp + "start_date_text", date(t, tp + "start_date"), tp + "end_date_text", date(t, tp + "end_date"));
                        if (!red) row.put("store_name", s(Store.find("stores", "store_id", s(t, "voucher_t_store_id")), "store_name"));
                        return row;
                    }).collect(Collectors.toList());
            Resp resp = Resp.page(r, rows, "redpacket_list");
            ((Map<String, Object>) resp.datas).put("data", map("total_num", rows.size()));
            return resp;
        });
        // claims template tid of the claim centre (type 1 a red packet, 2 a voucher)
        on("member_redpacket", "wapredpacketsave", r -> {
            boolean red = !r.p("type").equals("2");
            Map<String, Object> m = r.needMember(), t = Store.find(red ? "redpacket_templates" : "voucher_templates",
                    red ? "rpacket_t_id" : "voucher_t_id", r.p("tid"));
            String tp = red ? "rpacket_t_" : "voucher_t_", held = red ? "该红包" : "该代金券";
            if (t == null || !open(t, tp)) return refuse(held + "已领完或已过期");
            String me = s(m, "member_id");
            if (Store.filter(red ? "redpackets" : "vouchers", p -> s(p, red ? "rpacket_owner_id" : "voucher_owner_id").equals(me)
                    && s(p, tp + "id").equals(s(t, tp + "id"))).size() >= Store.num(t, tp + "eachlimit"))
                return refuse("您已领取过" + held + "，不可重复领取");
            give(m, t, red);
            return "领取成功";
        });
    }

    /** A member with no order (but cancelled ones) is a newcomer. */
    static boolean newcomer(String memberId) {
        return Store.filter("orders", o -> s(o, "buyer_id").equals(memberId)
                && !s(o, "order_state").equals(MemberApi.ORDER_CANCELLED)).isEmpty();
    }

    /** Whether the member holds a red packet of the template. */
    static boolean holds(String memberId, String templateId) {
        return !Store.filter("redpackets", p -> s(p, "rpacket_owner_id").equals(memberId) && s(p, "rpacket_t_id").equals(templateId)).isEmpty();
    }

    /** A refusal the Retrofit screens show (their code 400 means "not logged in" and shows nothing). */
    static Resp refuse(String error) { return Resp.code(300, map("error", error)); }

    /** A template still open: in its dates and not all given out (tp: "rpacket_t_" or "voucher_t_"). */
    static boolean open(Map<String, Object> t, String tp) {
        double now = Double.parseDouble(Store.now());
        return Store.num(t, tp + "start_date") <= now && now < Store.num(t, tp + "end_date")
                && Store.num(t, tp + "giveout") < Store.num(t, tp + "total");
    }

    /** A date field (unix seconds) as the app shows it: 2024.01.31. */
    static String date(Map<String, Object> row, String field) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date((long) Store.num(row, field) * 1000));
    }

    /** Gives member m a red packet (red) or voucher of template t: a new unused row in "redpackets"/"vouchers". */
    static Map<String, Object> give(Map<String, Object> m, Map<String, Object> t, boolean red) {
        String tp = red ? "rpacket_t_" : "voucher_t_", p = red ? "rpacket_" : "voucher_";
        t.put(tp + "giveout", String.valueOf((long) Store.num(t, tp + "giveout") + 1));
        Map<String, Object> row = map(p + "t_id", s(t, tp + "id"), p + "owner_id", s(m, "member_id"), p + "title", s(t, tp + "title"),
                p + "desc", s(t, tp + "desc"), p + "price", s(t, tp + "price"), p + "limit", s(t, tp + "limit"),
                p + "start_date", s(t, tp + "start_date"), p + "end_date", s(t, tp + "end_date"), p + "state", "1", p + "active_date", Store.now());
        if (!red) {
            row.put("voucher_store_id", s(t, "voucher_t_store_id"));
            row.put("store_id", s(t, "voucher_t_store_id"));
            row.put("store_name", s(Store.find("stores", "store_id", s(t, "voucher_t_store_id")), "store_name"));
        }
        return Store.insert(red ? "redpackets" : "vouchers", p + "id", row);
    }
}
