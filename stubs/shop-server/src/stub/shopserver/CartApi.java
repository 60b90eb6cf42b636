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
