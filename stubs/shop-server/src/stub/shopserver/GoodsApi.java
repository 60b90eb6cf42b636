// Stands in for the shop's server (test/start-command only, not the real server): goods categories,
// the goods item shape the lists read (GoodBean / ArrayBean), "guess you like", and a goods' page:
// its detail with the specs of its goods_commonid group, body, evaluations and pick-up points
// ("chains" of its store with the goods' stock there in "chain_stock").
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.nio.charset.StandardCharsets;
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
        on("goods", "goods_detail", GoodsApi::detail);
        on("goods", "goods_body", r -> Resp.bytes(("<html><body><h3>" + s(onSale(r), "goods_name") + "</h3><p>"
                + s(onSale(r), "goods_jingle") + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        on("goods", "goods_evaluate", r -> Resp.page(r, Store.where("goods_evaluations", "goods_id", s(onSale(r), "goods_id")).stream()
                .map(e -> { Map<String, Object> m = Store.find("members", "member_id", s(e, "member_id"));
                    return map("geval_id", s(e, "geval_id"), "geval_scores", s(e, "scores"), "geval_content", s(e, "content"),
                            "geval_addtime", s(e, "time"), "geval_frommembername", s(m, "member_name"),
                            "member_avatar", Store.img(s(m, "member_avatar")), "geval_image", new ArrayList<>()); })
                .collect(Collectors.toList()), "goods_eval_list"));
        on("goods", "avaiableChains", r -> chains(s(onSale(r), "store_id"), r.p("goods_id")));
    }

    /** The goods_id of the call, on sale; else the error the app shows. */
    static Map<String, Object> onSale(Req r) {
        Map<String, Object> g = Store.find("goods", "goods_id", r.p("goods_id").trim());
        if (g == null || !s(g, "goods_state").equals("1")) throw Resp.fail("商品已下架或不存在");
        return g;
    }

    /** A store's pick-up points, each with the stock of the goods there (those without any are left out). */
    static List<Object> chains(String storeId, String goodsId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : Store.where("chains", "store_id", storeId)) {
            Map<String, Object> st = Store.filter("chain_stock", x -> s(x, "chain_id").equals(s(c, "chain_id")) && s(x, "goods_id").equals(goodsId))
                    .stream().findFirst().orElse(null);
            if (st != null) {
                Map<String, Object> m = new java.util.LinkedHashMap<>(c);
                m.put("chain_img", Store.img(s(c, "chain_img")));
                m.put("stock", s(st, "stock"));
                out.add(m);
            }
        }
        return out;
    }

    /**
     * goods_info (the item, the chosen spec and all specs of its goods_commonid group: spec_name
     * {spec id: name}, spec_value {spec id: {value id: value}}, goods_spec {value id: value}),
     * spec_list {"valueId|valueId": goods_id}, goods_image, store_info, the store's free vouchers,
     * is_favorate and the evaluation summary. A member's look is kept in the browse history.
     */
    @SuppressWarnings("unchecked")
    static Object detail(Req r) {
        Map<String, Object> g = onSale(r), info = item(g);
        String id = s(g, "goods_id"), me = r.memberId();
        if (!me.isEmpty()) {
            Store.remove("goods_browse", b -> s(b, "member_id").equals(me) && s(b, "goods_id").equals(id));
            Store.insert("goods_browse", null, map("member_id", me, "goods_id", id, "browsetime", Store.now()));
        }
        Map<String, String> specIds = new java.util.HashMap<>(), valueIds = new java.util.HashMap<>();
        Map<String, Object> specName = map(), specValue = map(), specList = map(), goodsSpec = map();
        List<Map<String, Object>> group = Store.where("goods", "goods_commonid", s(g, "goods_commonid"));
        group.sort(Comparator.comparingDouble(x -> Store.num(x, "goods_id")));
        for (Map<String, Object> v : group) {
            List<Integer> ids = new ArrayList<>();
            ((Map<String, Object>) v.getOrDefault("goods_spec", map())).forEach((k, val) -> {
                String sid = specIds.computeIfAbsent(k, x -> String.valueOf(specIds.size() + 1));
                String vid = valueIds.computeIfAbsent(k + "\0" + val, x -> String.valueOf(valueIds.size() + 1));
                specName.put(sid, k);
                ((Map<String, Object>) specValue.computeIfAbsent(sid, x -> map())).put(vid, val);
                ids.add(Integer.valueOf(vid));
                if (v == g) goodsSpec.put(vid, val);
            });
            specList.put(ids.stream().sorted().map(String::valueOf).collect(Collectors.joining("|")), s(v, "goods_id"));
        }
        info.putAll(map("goods_spec", goodsSpec, "spec_name", specName, "spec_value", specValue, "goods_attr", g.get("goods_attr"),
                "goods_tax", s(g, "goods_tax"), "is_fcode", flag(g, "is_fcode"), "is_virtual", flag(g, "is_virtual")));
        Map<String, Object> store = Store.find("stores", "store_id", s(g, "store_id"));
        List<Object> vouchers = Store.filter("voucher_templates", t -> s(t, "voucher_t_store_id").equals(s(g, "store_id"))
                && Store.num(t, "voucher_t_points") == 0 && Store.num(t, "voucher_t_end_date") > Long.parseLong(Store.now()))
                .stream().map(t -> map("voucher_t_id", s(t, "voucher_t_id"), "voucher_t_title", s(t, "voucher_t_title"),
                        "voucher_t_desc", s(t, "voucher_t_title"), "voucher_t_price", s(t, "voucher_t_price"),
                        "voucher_t_limit", s(t, "voucher_t_limit"), "voucher_t_start_date", s(t, "voucher_t_start_date"),
                        "voucher_t_end_date", s(t, "voucher_t_end_date"), "voucher_t_store_id", s(t, "voucher_t_store_id")))
                .collect(Collectors.toList());
        return map("goods_info", info, "goods_image", Store.img(s(g, "goods_image")), "spec_list", specList,
                "store_info", map("store_id", s(store, "store_id"), "store_name", s(store, "store_name"), "member_id", s(store, "member_id"), "member_name", s(store, "member_name")),
                "voucher", vouchers, "is_favorate", !Store.filter("favorites", f -> s(f, "member_id").equals(me) && s(f, "fav_id").equals(id)).isEmpty(),
                "goods_evaluate_info", evaluation(id));
    }

    /** A yes/no field of a row: "1" or "0". */
    private static String flag(Map<String, Object> row, String field) { return s(row, field).equals("1") ? "1" : "0"; }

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
