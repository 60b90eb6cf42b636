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
            boolean newcomer = Store.filter("orders", o -> s(o, "buyer_id").equals(me)
                    && !s(o, "order_state").equals(MemberApi.ORDER_CANCELLED)).isEmpty();
            List<Map<String, Object>> templates = Store.where("redpacket_templates", "rpacket_t_newcomer", "1");
            boolean unclaimed = templates.stream().anyMatch(t -> Store.filter("redpackets", p -> s(p, "rpacket_owner_id").equals(me)
                    && s(p, "rpacket_t_id").equals(s(t, "rpacket_t_id"))).isEmpty());
            Map<String, Object> popup = Store.urls(Store.table("redpacket_newcomer").isEmpty() ? map() : Store.table("redpacket_newcomer").get(0));
            return map("is_newcomers", newcomer ? 1 : 0, "status", newcomer && unclaimed ? 1 : 0,
                    "title", s(popup, "title"), "pic_url", s(popup, "pic_url"), "sus_pic_url", s(popup, "sus_pic_url"),
                    "redpacketIds", templates.stream().map(t -> s(t, "rpacket_t_id")).collect(Collectors.joining(",")));
        });
    }
}
