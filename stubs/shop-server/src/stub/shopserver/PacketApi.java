// Stands in for the shop's server (test/start-command only, not the real server): red packets.
// Templates ("redpacket_templates", newcomer ones with rpacket_t_newcomer "1"), the newcomer popup
// ("redpacket_newcomer": title, pic_url, sus_pic_url) and the packets members hold ("redpackets":
// rpacket_id, rpacket_t_id, rpacket_owner_id, rpacket_state "1" unused / "2" used / "3" expired).
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class PacketApi {
    private PacketApi() { }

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
        // a newcomer claims the newcomer packets tid ("1,2"): each one once
        on("member_redpacket", "wapRedpacketListSave", r -> {
            Map<String, Object> member = r.needMember();
            String me = s(member, "member_id");
            if (!newcomer(me)) throw Resp.fail("仅限新用户领取");
            int claimed = 0;
            for (String tid : r.need("tid", "红包不存在").split(",")) {
                Map<String, Object> t = Store.find("redpacket_templates", "rpacket_t_id", tid.trim());
                if (t == null || !s(t, "rpacket_t_newcomer").equals("1")) throw Resp.fail("红包不存在");
                if (holds(me, tid.trim()) || Store.num(t, "rpacket_t_giveout") >= Store.num(t, "rpacket_t_total")) continue;
                t.put("rpacket_t_giveout", String.valueOf((long) Store.num(t, "rpacket_t_giveout") + 1));
                Store.insert("redpackets", "rpacket_id", map("rpacket_code", Store.digits(12), "rpacket_t_id", s(t, "rpacket_t_id"),
                        "rpacket_title", s(t, "rpacket_t_title"), "rpacket_desc", s(t, "rpacket_t_title"),
                        "rpacket_price", s(t, "rpacket_t_price"), "rpacket_limit", s(t, "rpacket_t_limit"),
                        "rpacket_start_date", s(t, "rpacket_t_start_date"), "rpacket_end_date", s(t, "rpacket_t_end_date"),
                        "rpacket_owner_id", me, "rpacket_owner_name", s(member, "member_name"),
                        "rpacket_state", "1", "rpacket_active_date", Store.now()));
                claimed++;
            }
            if (claimed == 0) throw Resp.fail("红包已领取，不可再兑换了");
            return "领取成功";
        });
    }

    /** A member with no order (but cancelled ones) is a newcomer. */
    static boolean newcomer(String memberId) {
        return Store.filter("orders", o -> s(o, "buyer_id").equals(memberId)
                && !s(o, "order_state").equals(MemberApi.ORDER_CANCELLED)).isEmpty();
    }

    static boolean holds(String memberId, String templateId) {
        return !Store.filter("redpackets", p -> s(p, "rpacket_owner_id").equals(memberId) && s(p, "rpacket_t_id").equals(templateId)).isEmpty();
    }
}
