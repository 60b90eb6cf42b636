// Stands in for the shop's server (test/start-command only, not the real server): the member's
// orders ("orders" rows as checkout makes them: order_id, order_sn, pay_sn, buyer_id, store_id,
// order_state, evaluation_state, order_amount, add_time, goods [{goods_id, goods_num, goods_price}],
// and when known shipping_fee, reciver_name/phone/addr, order_message, express_name, shipping_code,
// deliver_log, delete_state), their refunds ("refunds": refund_id, order_id, buyer_id, refund_type
// "1" money / "2" goods, refund_state "1" asked / "3" done, ...) and reviews ("goods_evaluations").
// Every action answers datas "1"; the merchant's side (shipping, refund handling) is not rebuilt.
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.MemberApi.ORDER_CANCELLED;
import static stub.shopserver.MemberApi.ORDER_DONE;
import static stub.shopserver.MemberApi.ORDER_NEW;
import static stub.shopserver.MemberApi.ORDER_PAID;
import static stub.shopserver.MemberApi.ORDER_SENT;
import static stub.shopserver.Resp.fail;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderApi {
    private static final Map<String, String> STATE_DESC = Map.of(ORDER_CANCELLED, "已取消", ORDER_NEW, "待付款",
            ORDER_PAID, "待发货", ORDER_SENT, "待收货", ORDER_DONE, "交易完成");
    private static final Map<String, String> STATE_TYPES = Map.of("state_new", ORDER_NEW, "state_pay", ORDER_PAID,
            "state_send", ORDER_SENT, "state_noeval", ORDER_DONE);

    private OrderApi() { }

    static void register() {
        // state_type "" all, state_new / state_pay / state_send / state_noeval; one group per pay_sn
        on("member_order", "order_list", r -> {
            String me = s(r.needMember(), "member_id"), type = r.p("state_type");
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            List<Map<String, Object>> orders = Store.filter("orders", o -> s(o, "buyer_id").equals(me) && !s(o, "delete_state").equals("1")
                    && (type.isEmpty() || s(o, "order_state").equals(STATE_TYPES.get(type)) && (!type.equals("state_noeval") || s(o, "evaluation_state").equals("0"))));
            orders.sort((a, b) -> Double.compare(Store.num(b, "add_time"), Store.num(a, "add_time")));
            for (Map<String, Object> o : orders) {
                Map<String, Object> g = groups.computeIfAbsent(s(o, "pay_sn"), sn -> map("pay_sn", sn, "pay_amount", 0.0,
                        "add_time", time(s(o, "add_time")), "order_list", new ArrayList<>()));
                if (s(o, "order_state").equals(ORDER_NEW)) g.put("pay_amount", (double) g.get("pay_amount") + Store.num(o, "order_amount"));
                cast(g.get("order_list")).add(listed(o));
            }
            groups.values().forEach(g -> g.put("pay_amount", (double) g.get("pay_amount") == 0 ? "0" : Store.price((double) g.get("pay_amount"))));
            return Resp.page(r, new ArrayList<>(groups.values()), "order_group_list");
        });
        on("member_order", "order_info", r -> {
            Map<String, Object> o = order(r), st = Store.find("stores", "store_id", s(o, "store_id"));
            Map<String, Object> info = map("order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"), "pay_sn", s(o, "pay_sn"),
                    "store_id", s(o, "store_id"), "store_name", s(st, "store_name"), "store_phone", st == null || s(st, "store_phone").isEmpty() ? null : s(st, "store_phone"),
                    "order_state", s(o, "order_state"), "state_desc", stateDesc(o), "order_type", type(o),
                    "reciver_name", s(o, "reciver_name"), "reciver_phone", s(o, "reciver_phone"), "reciver_addr", s(o, "reciver_addr"),
                    "shipping_fee", Store.price(Store.num(o, "shipping_fee")), "goods_amount", Store.price(goodsAmount(o)),
                    "order_amount", Store.price(Store.num(o, "order_amount")), "yh_price", Store.price(Math.max(0, goodsAmount(o) + Store.num(o, "shipping_fee") - Store.num(o, "order_amount"))),
                    "order_tax_price", Store.price(Store.num(o, "order_tax_price")),
                    "payment_name", s(o, "order_state").equals(ORDER_NEW) || s(o, "order_state").equals(ORDER_CANCELLED) ? "未支付" : "在线付款",
                    "add_time", time(s(o, "add_time")), "payment_time", time(s(o, "payment_time")), "shipping_time", time(s(o, "shipping_time")),
                    "finnshed_time", time(s(o, "finnshed_time")), "order_message", s(o, "order_message"), "invoice", s(o, "invoice"),
                    "goods_list", goods(o, "image_url"), "chain", map("chain_name", s(o, "chain_name"), "chain_phone", s(o, "chain_phone"),
                            "area_info", s(o, "chain_area_info"), "chain_address", s(o, "chain_address")));
            return map("order_info", info);
        });
        on("member_order", "order_cancel", r -> act(r, ORDER_NEW, "该订单不能取消", o -> {
            o.put("order_state", ORDER_CANCELLED);
            Store.where("vouchers", "voucher_order_id", s(o, "order_id")).forEach(v -> v.putAll(map("voucher_state", "1", "voucher_order_id", "")));
        }));
        on("member_order", "order_receive", r -> act(r, ORDER_SENT, "该订单不能确认收货", o -> {
            o.put("order_state", ORDER_DONE);
            o.put("finnshed_time", Store.now());
        }));
        on("member_order", "order_delete", r -> act(r, ORDER_CANCELLED, "只能删除已取消的订单", o -> o.put("delete_state", "1")));
        on("member_order", "search_deliver", r -> {
            Map<String, Object> o = order(r);
            if (Store.num(o, "order_state") < Store.num(map("s", ORDER_SENT), "s")) throw fail("订单尚未发货");
            return map("express_name", s(o, "express_name"), "shipping_code", s(o, "shipping_code"),
                    "deliver_info", o.get("deliver_log") instanceof List ? o.get("deliver_log") : new ArrayList<>());
        });
        on("member_order", "order_verification_code", r -> {
            Map<String, Object> o = order(r);
            if (!type(o).equals("3")) throw fail("该订单不是门店自提订单");
            return map("verifyUrl", Store.img("verify/" + s(o, "order_sn") + ".png"));
        });

        // refunds of a whole paid order not yet sent
        on("member_refund", "refund_all_form", r -> {
            Map<String, Object> o = refundable(r);
            return map("order", map("order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"),
                    "store_name", s(Store.find("stores", "store_id", s(o, "store_id")), "store_name"),
                    "allow_refund_amount", Store.price(Store.num(o, "order_amount"))), "goods_list", goods(o, "goods_img_360"), "gift_list", new ArrayList<>());
        });
        on("member_refund", "refund_all_post", r -> {
            Map<String, Object> o = refundable(r);
            String message = r.need("buyer_message", "请填写退款说明");
            Store.insert("refunds", "refund_id", map("refund_sn", Store.digits(16), "order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"),
                    "buyer_id", s(o, "buyer_id"), "store_id", s(o, "store_id"), "goods_id", "0", "refund_type", "1", "refund_state", "1",
                    "refund_amount", Store.price(Store.num(o, "order_amount")), "reason_info", "取消订单，全部退款",
                    "buyer_message", message, "seller_state", "待审核", "admin_state", "待处理", "add_time", Store.now()));
            return "1";
        });
        on("member_refund", "get_refund_list", r -> Resp.page(r, refunds(r, "1"), "refund_list"));
        on("member_return", "get_return_list", r -> Resp.page(r, refunds(r, "2"), "return_list"));
        on("member_refund", "get_refund_info", r -> refundInfo(r, "refund_id", "refund"));
        on("member_return", "get_return_info", r -> refundInfo(r, "return_id", "return"));

        on("member_evaluate", "index", r -> {
            Map<String, Object> o = evaluable(r, "0");
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> l : lines(o))
                goods.add(map("rec_id", s(l, "rec_id"), "goods_id", s(l, "goods_id"), "goods_name", s(l, "goods_name"), "goods_image_url", s(l, "goods_image_url")));
            return map("store_info", map("store_name", s(Store.find("stores", "store_id", s(o, "store_id")), "store_name")), "order_goods", goods);
        });
        // goods[rec_id][score|comment|anony]
        on("member_evaluate", "save", r -> {
            Map<String, Object> o = evaluable(r, "0");
            for (Map<String, Object> l : lines(o)) {
                String k = "goods[" + s(l, "rec_id") + "]";
                int score = r.num(k + "[score]", 5);
                if (score < 1 || score > 5) throw fail("评分应为1到5分");
                Store.insert("goods_evaluations", "geval_id", map("goods_id", s(l, "goods_id"), "member_id", s(o, "buyer_id"),
                        "order_id", s(o, "order_id"), "rec_id", s(l, "rec_id"), "scores", String.valueOf(score),
                        "content", r.p(k + "[comment]").isEmpty() ? "好评" : r.p(k + "[comment]"), "anony", r.p(k + "[anony]"), "time", Store.now()));
            }
            o.put("evaluation_state", "1");
            return "1";
        });
        on("member_evaluate", "again", r -> {
            Map<String, Object> o = evaluable(r, "1");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : Store.where("goods_evaluations", "order_id", s(o, "order_id"))) {
                Map<String, Object> g = Store.find("goods", "goods_id", s(e, "goods_id"));
                out.add(map("geval_id", s(e, "geval_id"), "geval_goodsname", s(g, "goods_name"),
                        "geval_goodsimage", Store.img(s(g, "goods_image")), "geval_content", s(e, "content")));
            }
            return map("evaluate_goods", out);
        });
        on("member_evaluate", "save_again", r -> {
            Map<String, Object> o = evaluable(r, "1");
            for (Map<String, Object> e : Store.where("goods_evaluations", "order_id", s(o, "order_id")))
                e.put("content_again", r.p("goods[" + s(e, "geval_id") + "][comment]"));
            o.put("evaluation_again_state", "1");
            return "1";
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> cast(Object o) { return (List<Object>) o; }

    /** Unix seconds as "yyyy-MM-dd HH:mm:ss" (the detail screen parses it back), "" for none. */
    static String time(String unix) {
        double t = Store.num(map("t", unix), "t");
        return t == 0 ? "" : Instant.ofEpochSecond((long) t).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The caller's own order of order_id (not deleted). */
    private static Map<String, Object> order(Req r) {
        String me = s(r.needMember(), "member_id");
        Map<String, Object> o = Store.find("orders", "order_id", r.p("order_id"));
        if (o == null || !s(o, "buyer_id").equals(me) || s(o, "delete_state").equals("1")) throw fail("订单不存在");
        return o;
    }

    /** An action allowed in one state: changes the order and answers "1". */
    private static String act(Req r, String state, String error, java.util.function.Consumer<Map<String, Object>> change) {
        Map<String, Object> o = order(r);
        if (!s(o, "order_state").equals(state) || locked(o)) throw fail(error);
        change.accept(o);
        return "1";
    }

    private static String type(Map<String, Object> o) { return s(o, "order_type").isEmpty() ? "1" : s(o, "order_type"); }

    private static String stateDesc(Map<String, Object> o) {
        return type(o).equals("3") && s(o, "order_state").equals(ORDER_PAID) ? "待核销" : STATE_DESC.getOrDefault(s(o, "order_state"), "");
    }

    private static Map<String, Object> refundOf(Map<String, Object> o) {
        return Store.filter("refunds", f -> s(f, "order_id").equals(s(o, "order_id")) && s(f, "goods_id").equals("0")).stream().findFirst().orElse(null);
    }

    private static boolean locked(Map<String, Object> o) {
        Map<String, Object> f = refundOf(o);
        return f != null && !s(f, "refund_state").equals("3");
    }

    /** The goods lines with rec_id, name, picture and spec filled from the goods table where absent. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> o) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> goods = o.get("goods") instanceof List ? (List<Object>) o.get("goods") : new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            Map<String, Object> l = new LinkedHashMap<>((Map<String, Object>) goods.get(i));
            Map<String, Object> g = Store.find("goods", "goods_id", s(l, "goods_id"));
            l.putIfAbsent("rec_id", s(o, "order_id") + "0" + (i + 1));
            l.putIfAbsent("goods_name", s(g, "goods_name"));
            l.put("goods_image_url", Store.img(l.containsKey("goods_image") ? s(l, "goods_image") : s(g, "goods_image")));
            if (!(l.get("goods_spec") instanceof String)) {
                StringBuilder spec = new StringBuilder();
                Object sp = l.containsKey("goods_spec") ? l.get("goods_spec") : g == null ? null : g.get("goods_spec");
                if (sp instanceof Map) ((Map<String, Object>) sp).forEach((k, v) -> spec.append(spec.length() > 0 ? " " : "").append(k).append("：").append(v));
                l.put("goods_spec", spec.toString());
            }
            out.add(l);
        }
        return out;
    }

    private static double goodsAmount(Map<String, Object> o) {
        return lines(o).stream().mapToDouble(l -> Store.num(l, "goods_price") * Store.num(l, "goods_num")).sum();
    }

    /** An order as the order list reads it (OrderList), with the actions its state allows. */
    private static Map<String, Object> listed(Map<String, Object> o) {
        String state = s(o, "order_state");
        Map<String, Object> refund = refundOf(o);
        Map<String, Object> m = map("order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"), "pay_sn", s(o, "pay_sn"),
                "store_id", s(o, "store_id"), "store_name", s(Store.find("stores", "store_id", s(o, "store_id")), "store_name"),
                "add_time", time(s(o, "add_time")), "order_amount", Store.price(Store.num(o, "order_amount")),
                "shipping_fee", Store.price(Store.num(o, "shipping_fee")), "order_type", type(o), "state_desc", stateDesc(o),
                "if_cancel", String.valueOf(state.equals(ORDER_NEW)), "if_receive", String.valueOf(state.equals(ORDER_SENT) && !locked(o)),
                "if_lock", String.valueOf(locked(o)), "if_evaluation", String.valueOf(state.equals(ORDER_DONE) && s(o, "evaluation_state").equals("0")),
                "if_refund_cancel", String.valueOf(state.equals(ORDER_PAID) && refund == null),
                "if_deliver", String.valueOf(state.equals(ORDER_SENT) || state.equals(ORDER_DONE)),
                "take_code", s(o, "take_code"), "extend_order_goods", goods(o, "goods_image_url"));
        if (refund != null) m.put("refund_all", map("refund_id", s(refund, "refund_id"), "refund_amount", s(refund, "refund_amount"),
                "refund_state", s(refund, "refund_state")));
        return m;
    }

    private static Map<String, Object> refundable(Req r) {
        Map<String, Object> o = order(r);
        if (!s(o, "order_state").equals(ORDER_PAID)) throw fail("该订单不能申请退款");
        if (refundOf(o) != null) throw fail("该订单已申请退款");
        return o;
    }

    /** The goods of an order as the order list, order page and refunds read them (the picture under pic). */
    private static List<Object> goods(Map<String, Object> o, String pic) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : lines(o))
            out.add(map("rec_id", s(l, "rec_id"), "goods_id", s(l, "goods_id"), "goods_name", s(l, "goods_name"), "goods_price", s(l, "goods_price"),
                    "goods_num", s(l, "goods_num"), "goods_spec", s(l, "goods_spec"), pic, s(l, "goods_image_url")));
        return out;
    }

    private static List<Object> refunds(Req r, String type) {
        String me = s(r.needMember(), "member_id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : Store.filter("refunds", f -> s(f, "buyer_id").equals(me) && s(f, "refund_type").equals(type))) {
            Map<String, Object> o = Store.find("orders", "order_id", s(f, "order_id"));
            out.add(0, map("refund_id", s(f, "refund_id"), "order_sn", s(f, "order_sn"),
                    "store_name", s(Store.find("stores", "store_id", s(f, "store_id")), "store_name"), "admin_state", s(f, "admin_state"),
                    "refund_amount", s(f, "refund_amount"), "add_time", time(s(f, "add_time")), "goods_list", o == null ? new ArrayList<>() : goods(o, "goods_img_360")));
        }
        return out;
    }

    private static Map<String, Object> refundInfo(Req r, String idParam, String name) {
        String me = s(r.needMember(), "member_id");
        Map<String, Object> f = Store.find("refunds", "refund_id", r.p(idParam));
        if (f == null || !s(f, "buyer_id").equals(me) || !s(f, "refund_type").equals(name.equals("refund") ? "1" : "2")) throw fail("记录不存在");
        Map<String, Object> o = Store.find("orders", "order_id", s(f, "order_id"));
        Map<String, Object> out = new LinkedHashMap<>(f);
        out.put("add_time", time(s(f, "add_time")));
        return map(name, out, "goods_list", o == null ? new ArrayList<>() : goods(o, "goods_img_360"));
    }

    /** The caller's finished order, reviewed ("1") or not yet ("0"). */
    private static Map<String, Object> evaluable(Req r, String evaluated) {
        Map<String, Object> o = order(r);
        if (!s(o, "order_state").equals(ORDER_DONE) || !s(o, "evaluation_state").equals(evaluated)
                || evaluated.equals("1") && s(o, "evaluation_again_state").equals("1")) throw fail("该订单不能评价");
        return o;
    }
}
