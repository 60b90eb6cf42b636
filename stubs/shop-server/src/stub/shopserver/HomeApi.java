// Stands in for the shop's server (test/start-command only, not the real server): the launch advert,
// the home page's labels (tabs) and the modules of each label, from the seed's home tables; the
// goods list (search, category, brand).
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HomeApi {
    private HomeApi() { }

    static void register() {
        // launch advert: empty fields when the seed has none (the app then opens the main screen)
        on("index", "app_index_ad", r -> {
            Map<String, Object> ad = Store.table("app_index_ad").isEmpty() ? null : Store.table("app_index_ad").get(0);
            return map("app_index_ad_pic", Store.img(s(ad, "app_index_ad_pic")),
                    "app_index_ad_nav_location", s(ad, "app_index_ad_nav_location"), "app_index_ad_url", s(ad, "app_index_ad_url"));
        });
        on("indexnew", "getFist", r -> {
            List<Object> labels = new ArrayList<>();
            for (Map<String, Object> l : Store.table("home_labels")) labels.add(map("id", s(l, "id"), "title", s(l, "title")));
            return labels;
        });
        // the goods list and search: goods on sale matching the keyword (name or jingle), in the
        // category gc_id or one below it, of the brand b_id; paged by curpage/page
        on("goods", "goods_list", r -> {
            String keyword = r.p("keyword").trim(), gcId = r.p("gc_id"), bId = r.p("b_id");
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> g : GoodsApi.onSale())
                if ((s(g, "goods_name") + " " + s(g, "goods_jingle")).contains(keyword)
                        && (gcId.isEmpty() || inClass(s(g, "gc_id"), gcId)) && (bId.isEmpty() || s(g, "brand_id").equals(bId)))
                    goods.add(GoodsApi.item(g));
            return Resp.page(r, goods, "goods_list");
        });
        on("indexnew", "getTwoClass", r -> {
            List<Object> modules = new ArrayList<>();
            for (Map<String, Object> m : Store.where("home_modules", "label_id", r.p("id")))
                modules.add(map("type", s(m, "type"), "module_name", s(m, "module_name"), "tid", s(m, "tid"),
                        "oldkey", s(m, "oldkey"), "module", module(s(m, "type"), m.get("module"), r)));
            return modules;
        });
    }

    /** Whether category gcId is the category ancestor or one below it. */
    private static boolean inClass(String gcId, String ancestor) {
        for (int depth = 0; !gcId.isEmpty() && !gcId.equals("0") && depth < 10; depth++) {
            if (gcId.equals(ancestor)) return true;
            gcId = s(Store.find("categories", "gc_id", gcId), "gc_parent_id");
        }
        return false;
    }

    /** A module's body with image names as URLs and its goods_ids turned into goods items. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> module(String type, Object seed, Req r) {
        Map<String, Object> m = Store.urls((Map<String, Object>) seed);
        List<Object> ids = (List<Object>) m.remove("goods_ids");
        if (ids != null) {
            List<Object> goods = new ArrayList<>();
            for (Object id : ids) {
                Map<String, Object> g = Store.find("goods", "goods_id", id);
                if (g != null) goods.add(GoodsApi.item(g));
            }
            m.put("array", goods);
        }
        // "guess you like" holds the liked goods of the member calling (the Retrofit path sends the key)
        if (type.equals("module_ulike")) m.put("array", r.member() == null ? new ArrayList<>() : GoodsApi.liked(r.member()));
        return m;
    }
}
