// Stands in for the shop's server (test/start-command only, not the real server): the launch advert,
// the home page's labels (tabs) and the modules of each label, from the seed's home tables.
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
        on("indexnew", "getTwoClass", r -> {
            List<Object> modules = new ArrayList<>();
            for (Map<String, Object> m : Store.where("home_modules", "label_id", r.p("id")))
                modules.add(map("type", s(m, "type"), "module_name", s(m, "module_name"), "tid", s(m, "tid"),
                        "oldkey", s(m, "oldkey"), "module", module(s(m, "type"), m.get("module"), r)));
            return modules;
        });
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
