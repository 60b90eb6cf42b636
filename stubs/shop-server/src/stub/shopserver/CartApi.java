// Stands in for the shop's server (test/start-command only, not the real server): the member's cart
// ("cart" table rows: cart_id, buyer_id, goods_id, goods_num, shipping_type), grouped by store.
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CartApi {
    private CartApi() { }

    static void register() {
        on("member_cart", "cart_list", r -> map("cart_list", cartList(r.needMember())));
        on("member_cart", "cart_count", r -> map("cart_count", String.valueOf(Store.where("cart", "buyer_id", s(r.needMember(), "member_id")).size())));
        // the same goods and delivery in the cart again adds to its quantity; pick-up ("1") needs a point with stock
        on("member_cart", "cart_add", r -> {
            String me = s(r.needMember(), "member_id"), type = r.p("shipping_type").equals("1") ? "1" : "0";
            Map<String, Object> g = GoodsApi.onSale(r);
            int num = r.num("quantity", 0);
            if (num < 1) throw Resp.fail("购买数量不正确");
            Map<String, Object> c = Store.filter("cart", x -> s(x, "buyer_id").equals(me) && s(x, "goods_id").equals(s(g, "goods_id"))
                    && s(x, "shipping_type").equals(type) && s(x, "chain_id").equals(type.equals("1") ? r.p("chain_id") : "")).stream().findFirst().orElse(null);
            num += c == null ? 0 : (int) Store.num(c, "goods_num");
            if (type.equals("1") && GoodsApi.chains(s(g, "store_id"), s(g, "goods_id")).stream()
                    .noneMatch(x -> s(GoodsApi.cast(x), "chain_id").equals(r.p("chain_id")))) throw Resp.fail("请选择自提门店");
            checkStock(g, num);
            if (c == null) Store.insert("cart", "cart_id", map("buyer_id", me, "goods_id", s(g, "goods_id"), "goods_num", String.valueOf(num),
                    "shipping_type", type, "chain_id", type.equals("1") ? r.p("chain_id") : ""));
            else c.put("goods_num", String.valueOf(num));
            return "1";
        });
        on("member_cart", "cart_edit_quantity", r -> {
            Map<String, Object> c = mine(r), g = Store.find("goods", "goods_id", s(c, "goods_id"));
            int num = r.num("quantity", 0);
            if (num < 1) throw Resp.fail("购买数量不正确");
            checkStock(g, num);
            c.put("goods_num", String.valueOf(num));
            return map("goods_price", Store.price(Store.num(g, "goods_price")), "quantity", String.valueOf(num),
                    "total_price", Store.price(Store.num(g, "goods_price") * num));
        });
        on("member_cart", "cart_del", r -> {
            Map<String, Object> c = mine(r);
            Store.remove("cart", x -> x == c);
            return "1";
        });
    }

    /** The calling member's cart row cart_id. */
    private static Map<String, Object> mine(Req r) {
        String me = s(r.needMember(), "member_id");
        Map<String, Object> c = Store.find("cart", "cart_id", r.p("cart_id"));
        if (c == null || !s(c, "buyer_id").equals(me)) throw Resp.fail("购物车中没有该商品");
        return c;
    }

    static void checkStock(Map<String, Object> g, double num) {
        if (Store.num(g, "goods_storage") < num) throw Resp.fail("库存不足，最多可购买" + s(g, "goods_storage") + "件");
    }

    /** [{store_id, store_name, warehouse_name, supplier, goods_type, sum, voucher, free_freight, mansong, goods: [...]}] */
    @SuppressWarnings("unchecked")
    static List<Object> cartList(Map<String, Object> member) {
        Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
        for (Map<String, Object> c : Store.where("cart", "buyer_id", s(member, "member_id"))) {
            Map<String, Object> g = Store.find("goods", "goods_id", s(c, "goods_id"));
            if (g == null) continue;
            Map<String, Object> store = stores.computeIfAbsent(s(g, "store_id"), id -> {
                Map<String, Object> st = Store.find("stores", "store_id", id);
                return map("store_id", id, "store_name", s(st, "store_name"), "warehouse_name", s(st, "warehouse_name"),
                        "supplier", s(st, "supplier"), "goods_type", s(st, "goods_type"), "sum", 0.0, "order_tax_price", 0.0,
                        "voucher", "", "free_freight", "", "mansong", "", "goods", new ArrayList<>());
            });
            double price = Store.num(g, "goods_price"), num = Store.num(c, "goods_num"), tax = Store.num(g, "goods_tax");
            boolean buyable = s(g, "goods_state").equals("1") && Store.num(g, "goods_storage") >= num;
            StringBuilder spec = new StringBuilder();
            if (g.get("goods_spec") instanceof Map)
                ((Map<String, Object>) g.get("goods_spec")).forEach((k, v) -> spec.append(spec.length() > 0 ? " " : "").append(k).append("：").append(v));
            ((List<Object>) store.get("goods")).add(map("cart_id", s(c, "cart_id"), "goods_id", s(g, "goods_id"),
                    "goods_name", s(g, "goods_name"), "goods_spec", spec.toString(), "goods_image_url", Store.img(s(g, "goods_image")),
                    "goods_price", Store.price(price), "goods_num", s(c, "goods_num"), "goods_total", Store.price(price * num),
                    "goods_tax", s(g, "goods_tax"), "goods_tax_price", Store.price(price * (1 + tax / 100)),
                    "shipping_type", c.getOrDefault("shipping_type", "0"), "goods_state", buyable ? "1" : "0",
                    "goods_storage", s(g, "goods_storage")));
            if (buyable) {
                store.put("sum", (double) store.get("sum") + price * num);
                store.put("order_tax_price", (double) store.get("order_tax_price") + price * num * tax / 100);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : stores.values()) {
            st.put("sum", Store.price((double) st.get("sum")));
            st.put("order_tax_price", Store.price((double) st.get("order_tax_price")));
            out.add(st);
        }
        return out;
    }
}
