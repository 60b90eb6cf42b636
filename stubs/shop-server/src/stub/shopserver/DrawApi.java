// Stands in for the shop's server (test/start-command only, not the real server): the lucky draw.
// "draw_settings" (one row: turntable_allow "1" open, rules, limit amount, picture), "draw_prizes"
// (the eight cells in wheel order: type 1 a red packet of template tid, 2 a voucher of template tid,
// 3 nothing, 4 points; weight: its share of the draws), "draw_chances" (member_id, draw_chance left)
// and "draw_records" (every draw: member_id, member_mobile, type, prize, time).
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.PacketApi.refuse;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class DrawApi {
    private DrawApi() { }

    static void register() {
        on("member_draw", "get_draw_info", r -> {
            Map<String, Object> m = r.needMember(), set = settings();
            return map("drawData", Store.table("draw_prizes").stream().map(p -> map("type", (long) Store.num(p, "type"),
                            "title", s(p, "title"), "imgurl", Store.img(s(p, "imgurl")))).collect(Collectors.toList()),
                    "draw_chance", (long) Store.num(Store.find("draw_chances", "member_id", s(m, "member_id")), "draw_chance"),
                    "turntable_allow", s(set, "turntable_allow"), "turntable_limit_amount", s(set, "turntable_limit_amount"),
                    "turntable_rule_text", s(set, "turntable_rule_text"), "turntable_basic_img", Store.img(s(set, "turntable_basic_img")));
        });
        // the latest wins of everyone (draws that won nothing left out), phones masked
        on("member_draw", "get_draw_record", r -> {
            r.needMember();
            return latest(Store.filter("draw_records", d -> !s(d, "type").equals("3"))).stream().map(d -> map("prize", s(d, "prize"),
                    "tel", List.of(s(d, "member_mobile").replaceAll("^(\\d{3})\\d{4}", "$1****")))).collect(Collectors.toList());
        });
        on("member_draw", "get_personal_record", r -> {
            String me = s(r.needMember(), "member_id");
            return latest(Store.where("draw_records", "member_id", me)).stream().map(d -> map("turn_content", s(d, "prize"),
                    "turn_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) Store.num(d, "time") * 1000))))
                    .collect(Collectors.toList());
        });
        // one draw: takes a chance, picks a prize by weight, gives it and records it
        on("member_draw", "add_raffle", r -> {
            Map<String, Object> m = r.needMember(), chances = Store.find("draw_chances", "member_id", s(m, "member_id"));
            if (!s(settings(), "turntable_allow").equals("1")) return refuse("抽奖活动未开启");
            if (Store.num(chances, "draw_chance") < 1) return refuse("您的抽奖次数已用完");
            chances.put("draw_chance", String.valueOf((long) Store.num(chances, "draw_chance") - 1));
            List<Map<String, Object>> prizes = Store.table("draw_prizes");
            int position = Store.pick(prizes);
            Map<String, Object> prize = prizes.get(position), given = null;
            String type = s(prize, "type");
            if (type.equals("1") || type.equals("2")) {
                Map<String, Object> t = Store.find(type.equals("1") ? "redpacket_templates" : "voucher_templates",
                        type.equals("1") ? "rpacket_t_id" : "voucher_t_id", s(prize, "tid"));
                given = PacketApi.give(m, t, type.equals("1"));
            } else if (type.equals("4")) {
                m.put("member_points", String.valueOf((long) (Store.num(m, "member_points") + Store.num(prize, "points"))));
            }
            Store.insert("draw_records", "draw_record_id", map("member_id", s(m, "member_id"), "member_mobile", s(m, "member_mobile"),
                    "type", type, "prize", s(prize, "title"), "time", Store.now()));
            String p = type.equals("1") ? "rpacket_" : "voucher_";
            return map("type", type, "position", position, "title", s(prize, "title"), "limit", s(given, p + "limit"),
                    "start_time", given == null ? "" : PacketApi.date(given, p + "start_date"),
                    "end_time", given == null ? "" : PacketApi.date(given, p + "end_date"));
        });
    }

    private static Map<String, Object> settings() {
        return Store.table("draw_settings").isEmpty() ? map() : Store.table("draw_settings").get(0);
    }

    /** Draw records newest first, at most 20. */
    private static List<Map<String, Object>> latest(List<Map<String, Object>> records) {
        List<Map<String, Object>> l = new ArrayList<>(records);
        Collections.reverse(l);
        return l.subList(0, Math.min(20, l.size()));
    }
}
