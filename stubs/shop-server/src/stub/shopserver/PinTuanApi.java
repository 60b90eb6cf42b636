// Stands in for the shop's server (test/start-command only, not the real server): group buying
// (act=indexpt). Seed tables: "pintuan_classes" {id, title}; "pintuan_goods" (a goods on group
// sale: goods_id, class_id, collection_people_total, collection_goods_price, collection_goods_storage,
// collection_goods_salenum); "pintuan_specials" {id, title, pic_url, goods_ids}; "pintuan_home"
// (the modules of the first page, their goods_ids turned into group-buy goods).
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PinTuanApi {
    private PinTuanApi() { }

    static void register() {
        on("indexpt", "getFist", r -> {
            List<Object> classes = new ArrayList<>();
            for (Map<String, Object> c : Store.table("pintuan_classes")) classes.add(map("id", s(c, "id"), "title", s(c, "title")));
            return classes;
        });
        // the first page: banners, specials and the hot goods (paged by newcurpage/newpagesize)
        on("indexpt", "gethotFist", r -> {
            List<Object> modules = new ArrayList<>();
            for (Map<String, Object> m : Store.table("pintuan_home")) {
                Map<String, Object> module = Store.urls(GoodsApi.cast(m.get("module")));
                Object ids = module.remove("goods_ids");
                if (ids != null) module.put("array", page(r, goods((List<?>) ids)));
                modules.add(map("type", s(m, "type"), "module", module));
            }
            return modules;
        });
        // a category's group-buy goods, one page ([] past the last)
        on("indexpt", "getGoodsList", r -> {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> p : Store.where("pintuan_goods", "class_id", r.need("id", "分类不存在"))) ids.add(p.get("goods_id"));
            return page(r, goods(ids));
        });
        // a special: its picture and one page of its goods
        on("indexpt", "getZlList", r -> {
            Map<String, Object> special = Store.find("pintuan_specials", "id", r.need("id", "专辑不存在"));
            if (special == null) throw Resp.fail("专辑不存在");
            return map("pic_url", Store.img(s(special, "pic_url")), "title", s(special, "title"),
                    "goods_list", page(r, goods((List<?>) special.get("goods_ids"))));
        });
    }

    /** The group-buy goods of these ids, on sale, as PinTuanGoodBean reads them. */
    private static List<Object> goods(List<?> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> p = Store.find("pintuan_goods", "goods_id", id), g = Store.find("goods", "goods_id", id);
            if (p == null || g == null || !s(g, "goods_state").equals("1")) continue;
            Map<String, Object> item = GoodsApi.item(g);
            for (String f : new String[]{"collection_people_total", "collection_goods_price", "collection_goods_storage", "collection_goods_salenum"})
                item.put(f, s(p, f));
            item.put("collection_flag", "1");
            out.add(item);
        }
        return out;
    }

    private static List<Object> page(Req r, List<Object> all) {
        int size = Math.max(1, r.num("newpagesize", 20)), cur = Math.max(1, r.num("newcurpage", 1));
        return new ArrayList<>(all.subList(Math.min(all.size(), (cur - 1) * size), Math.min(all.size(), cur * size)));
    }
}
