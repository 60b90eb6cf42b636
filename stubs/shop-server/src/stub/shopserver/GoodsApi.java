// Stands in for the shop's server (test/start-command only, not the real server): goods categories,
// the goods item shape the lists read (GoodBean / ArrayBean) and "guess you like".
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class GoodsApi {
    private GoodsApi() { }

    static void register() {
        on("goods_class", "", r -> map("class_list", classes("gc_parent_id", "0", false)));
        on("goods_class", "get_gc_recommend", r -> map("class_list", classes("gc_recommend", "1", false)));
        on("goods_class", "get_child_all", r -> map("class_list", classes("gc_parent_id", r.need("gc_id", "分类不存在"), true)));
        on("likegoods", "", r -> liked(r.needMember()));
    }

    /** Categories whose field equals value: {gc_id, gc_name, gc_image_url[, child: [same, with child]]}. */
    private static List<Object> classes(String field, String value, boolean withChildren) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : Store.where("categories", field, value)) {
            Map<String, Object> m = map("gc_id", s(c, "gc_id"), "gc_name", s(c, "gc_name"), "gc_image_url", Store.img(s(c, "gc_image")));
            if (withChildren) m.put("child", classes("gc_parent_id", s(c, "gc_id"), false));
            out.add(m);
        }
        return out;
    }

    /** Goods on sale (goods_state "1"). */
    public static List<Map<String, Object>> onSale() { return Store.where("goods", "goods_state", "1"); }

    /** A goods row as the lists read it (GoodBean, ArrayBean: goods_evaluate_info/goods_yh_title always set). */
    public static Map<String, Object> item(Map<String, Object> g) {
        Map<String, Object> store = Store.find("stores", "store_id", s(g, "store_id"));
        String price = Store.price(Store.num(g, "goods_price"));
        return map("goods_id", s(g, "goods_id"), "goods_commonid", s(g, "goods_commonid"), "store_id", s(g, "store_id"),
                "store_name", s(store, "store_name"), "is_own_shop", s(store, "is_own_shop"), "gc_id", s(g, "gc_id"),
                "goods_name", s(g, "goods_name"), "goods_jingle", s(g, "goods_jingle"),
                "goods_price", price, "goods_promotion_price", price,
                "goods_marketprice", Store.price(Store.num(g, "goods_marketprice")),
                "goods_image", s(g, "goods_image"), "goods_image_url", Store.img(s(g, "goods_image")),
                "goods_salenum", s(g, "goods_salenum"), "goods_storage", s(g, "goods_storage"),
                "goods_tax_price", Store.price(Store.num(g, "goods_price") * (1 + Store.num(g, "goods_tax") / 100)),
                "goods_evaluate_info", evaluation(s(g, "goods_id")), "goods_yh_title", map("yh_label", s(g, "yh_label")));
    }

    /** From the goods_evaluations table: {good, normal, bad, all, good_percent, good_star}; none = 100%. */
    static Map<String, Object> evaluation(String goodsId) {
        List<Map<String, Object>> all = Store.where("goods_evaluations", "goods_id", goodsId);
        long good = all.stream().filter(e -> Store.num(e, "scores") >= 4).count();
        long bad = all.stream().filter(e -> Store.num(e, "scores") <= 2).count();
        double stars = all.stream().mapToDouble(e -> Store.num(e, "scores")).average().orElse(5);
        return map("good", String.valueOf(good), "normal", String.valueOf(all.size() - good - bad), "bad", String.valueOf(bad),
                "all", String.valueOf(all.size()), "good_percent", String.valueOf(all.isEmpty() ? 100 : Math.round(100.0 * good / all.size())),
                "good_star", String.valueOf(Math.round(stars)));
    }

    /**
     * "Guess you like" for a member: goods on sale not in the cart, those of the categories the member
     * carted, bought or favourited first, then by sales; at most 10.
     */
    public static List<Object> liked(Map<String, Object> member) {
        String id = s(member, "member_id");
        Set<String> inCart = Store.where("cart", "buyer_id", id).stream().map(c -> s(c, "goods_id")).collect(Collectors.toSet());
        Set<String> seen = new java.util.HashSet<>(inCart);
        Store.where("favorites", "member_id", id).forEach(f -> seen.add(s(f, "fav_id")));
        for (Map<String, Object> o : Store.where("orders", "buyer_id", id))
            if (o.get("goods") instanceof List) for (Object og : (List<?>) o.get("goods")) seen.add(s(cast(og), "goods_id"));
        Set<String> cats = seen.stream().map(g -> s(Store.find("goods", "goods_id", g), "gc_id")).collect(Collectors.toSet());
        return onSale().stream().filter(g -> !inCart.contains(s(g, "goods_id")))
                .sorted(Comparator.comparing((Map<String, Object> g) -> !cats.contains(s(g, "gc_id")))
                        .thenComparing(g -> -Store.num(g, "goods_salenum")))
                .limit(10).map(GoodsApi::item).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }
}
