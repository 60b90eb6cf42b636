// Stands in for the shop's server (test/start-command only, not the real server): checkout and what
// it rests on. Addresses ("addresses", areas from "areas"), the order's vouchers ("vouchers" rows of
// voucher_templates: voucher_owner_id, voucher_state "1" unused / "2" used) and red packets
// ("redpackets" of redpacket_templates), buy step 1 (totals per store) and step 2 (one unpaid order
// per store in "orders", one pay_sn for all), the payment calls (the payment itself is a stand-in:
// the order stays unpaid), the paid page's order info and its lottery ("order_prizes"), favourites,
// the browse history and a store's page.
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.Resp.fail;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.num;
import static stub.shopserver.Store.price;
import static stub.shopserver.Store.s;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class BuyApi {
    /** Orders paying more than this may draw once in the lottery of the paid page. */
    static final double DRAW_AMOUNT = 99;

    private BuyApi() { }

    static void register() {
        on("member_address", "address_list", r -> map("address_list", Store.where("addresses", "member_id", s(r.needMember(), "member_id"))));
        on("member_address", "address_info", r -> map("address_info", address(r)));
        on("member_address", "address_del", r -> {
            Map<String, Object> a = address(r);
            Store.remove("addresses", x -> x == a);
            return "1";
        });
        on("member_address", "address_add", r -> {
            String me = s(r.needMember(), "member_id");
            if (Store.where("addresses", "member_id", me).size() >= 20) throw fail("最多只能添加20个收货地址");
            return map("address_id", s(Store.insert("addresses", "address_id", saveAddress(r, map("member_id", me))), "address_id"));
        });
        on("member_address", "address_edit", r -> {
            saveAddress(r, address(r));
            return "1";
        });
        on("area", "area_list", r -> map("area_list", Store.where("areas", "area_parent_id", r.p("area_id").isEmpty() ? "0" : r.p("area_id"))
                .stream().map(a -> map("area_id", s(a, "area_id"), "area_name", s(a, "area_name"))).collect(Collectors.toList())));

        on("member_buy", "buy_step1", r -> {
            Order o = new Order(r);
            return map("address_info", o.address, "store_list", o.stores, "order_amount", price(o.amount));
        });
        on("member_buy", "buy_step2", r -> step2(new Order(r), r));
        // a virtual goods (no delivery: its code goes to the buyer's phone): step 2 shows it, step 3 makes one unpaid order
        on("member_vr_buy", "buy_step2", r -> {
            Map<String, Object> g = virtual(r), st = Store.find("stores", "store_id", s(g, "store_id"));
            return map("goods_info", map("goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"), "goods_price", s(g, "goods_price"),
                    "goods_image_url", Store.img(s(g, "goods_image")), "goods_total", price(num(g, "goods_price") * r.num("quantity", 0)),
                    "store_name", s(st, "store_name")), "member_info", map("member_mobile", s(r.member(), "member_mobile")));
        });
        on("member_vr_buy", "buy_step3", r -> {
            Map<String, Object> g = virtual(r), m = r.member();
            String phone = r.p("buyer_phone").trim(), paySn = "5" + Store.digits(17), amount = price(num(g, "goods_price") * r.num("quantity", 0));
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
            Store.insert("orders", "order_id", map("order_sn", "8" + Store.digits(15), "pay_sn", paySn, "buyer_id", s(m, "member_id"),
                    "buyer_name", s(m, "member_name"), "store_id", s(g, "store_id"), "order_state", MemberApi.ORDER_NEW, "evaluation_state", "0",
                    "order_amount", amount, "goods_amount", amount, "shipping_fee", "0.00", "add_time", Store.now(), "buyer_phone", phone,
                    "reciver_name", s(m, "member_name"), "reciver_phone", phone, "goods", List.of(map("goods_id", s(g, "goods_id"),
                            "goods_num", String.valueOf(r.num("quantity", 0)), "goods_price", s(g, "goods_price")))));
            return map("pay_sn", paySn, "order_amount", amount);
        });
        on("member_buy", "pay_sn", r -> {
            List<Map<String, Object>> orders = orders(r, false);
            Map<String, Object> first = orders.get(0);
            return map("order_info", map("order_draw", drawable(orders, r) ? "1" : "0", "order_amount", price(total(orders)),
                    "draw_amount", price(DRAW_AMOUNT), "buyer_name", s(first, "reciver_name"),
                    "address", map("phone", s(first, "reciver_phone"), "address", s(first, "reciver_addr"))));
        });
        on("prize_after_order", "choujiang", r -> {
            List<Map<String, Object>> orders = orders(r, false);
            if (!drawable(orders, r)) throw fail("该订单不能抽奖");
            List<Map<String, Object>> prizes = Store.table("order_prizes");
            Map<String, Object> prize = prizes.get(Store.pick(prizes));
            String me = s(r.member(), "member_id"), type = s(prize, "card_type");
            if (type.equals("1")) packet(me, s(prize, "rpacket_t_id"));
            if (type.equals("2")) voucher(me, Store.find("voucher_templates", "voucher_t_id", s(prize, "voucher_t_id")));
            if (type.equals("3")) r.member().put("member_points", String.valueOf((long) (num(r.member(), "member_points") + num(prize, "points"))));
            Store.insert("order_draws", null, map("pay_sn", r.p("pay_sn"), "member_id", me, "card_type", type, "card_name", s(prize, "card_name")));
            return map("card_type", type, "card_name", s(prize, "card_name"));
        });

        on("member_payment", "payment_list", r -> {
            r.needMember();
            return map("payment_list", Store.where("payments", "payment_state", "1").stream().map(p -> s(p, "payment_code")).collect(Collectors.toList()));
        });
        // the payment SDKs get the server's parameters; nothing here pays the order
        on("member_payment", "wx_app_pay3", r -> {
            orders(r, true);
            Map<String, Object> wx = Store.find("payments", "payment_code", "wxpay");
            Map<String, Object> req = map("appid", s(wx, "appid"), "noncestr", Store.token(16), "package", "Sign=WXPay",
                    "partnerid", s(wx, "partnerid"), "prepayid", "wx" + Store.token(14), "timestamp", Store.now());
            // The sign is the uppercase MD5 of this map's toString form, with no merchant key,
            // unlike WeChat Pay's app signing, which hashes the parameters sorted by name as
            // key=value pairs joined with "&" and ending in the API key.
            req.put("sign", md5(req.toString()).toUpperCase());
            return req;
        });
        // The signStr carries only app_id, biz_content and method, and its sign is an MD5 of
        // pay_sn plus a random token, unlike Alipay's app-pay order string, which also needs
        // charset, sign_type, timestamp and version and is signed with the merchant's RSA key.
        on("member_payment", "alipay_native_pay", r -> map("signStr", "app_id=" + s(Store.find("payments", "payment_code", "alipay"), "appid")
                + "&biz_content={\"out_trade_no\":\"" + r.p("pay_sn") + "\",\"total_amount\":\"" + price(total(orders(r, true)))
                + "\"}&method=alipay.trade.app.pay&sign=" + md5(r.p("pay_sn") + Store.token(8))));
        on("member_payment", "pay_new", r -> Resp.bytes(("<html><body><p>订单 " + r.p("pay_sn") + " 应付 ¥" + price(total(orders(r, true)))
                + "</p><p>网页支付暂不可用，订单未支付</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));

        // red packets: rp_state unused / used / expire; with cart_id, used "1" marks the ones the order reaches
        // (the points area answers this call alike in PointsApi: where both are merged, keep one)
        on("member_redpacket", "redpacket_list", r -> {
            String me = s(r.needMember(), "member_id"), want = map("unused", "1", "used", "2", "expire", "3").getOrDefault(r.p("rp_state"), r.p("rp_state")).toString();
            double goods = r.p("cart_id").isEmpty() ? -1 : new Order(r).goods;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : Store.where("redpackets", "rpacket_owner_id", me)) {
                Map<String, Object> t = Store.find("redpacket_templates", "rpacket_t_id", s(p, "rpacket_t_id"));
                String state = s(p, "rpacket_state").equals("1") && num(t, "rpacket_t_end_date") < Long.parseLong(Store.now()) ? "3" : s(p, "rpacket_state");
                if (!want.isEmpty() && !want.equals(state)) continue;
                list.add(map("rpacket_id", s(p, "rpacket_id"), "rpacket_code", s(p, "rpacket_code"), "rpacket_t_id", s(t, "rpacket_t_id"),
                        "rpacket_title", s(t, "rpacket_t_title"), "rpacket_desc", s(t, "rpacket_t_title"), "rpacket_start_date", s(t, "rpacket_t_start_date"),
                        "rpacket_end_date", s(t, "rpacket_t_end_date"), "rpacket_price", s(t, "rpacket_t_price"), "rpacket_limit", s(t, "rpacket_t_limit"),
                        "rpacket_state", state, "rpacket_state_text", map("1", "未使用", "2", "已使用", "3", "已过期").get(state),
                        "used", goods >= 0 && goods >= num(t, "rpacket_t_limit") ? "1" : "0"));
            }
            return r.p("curpage").isEmpty() ? map("redpacket_list", list) : Resp.page(r, list, "redpacket_list");
        });
        on("member_voucher", "voucher_freeex", r -> {
            String me = s(r.needMember(), "member_id");
            Map<String, Object> t = Store.find("voucher_templates", "voucher_t_id", r.p("tid"));
            if (t == null || num(t, "voucher_t_points") > 0 || num(t, "voucher_t_end_date") < Long.parseLong(Store.now())) throw fail("代金券不存在");
            if (Store.filter("vouchers", v -> s(v, "voucher_owner_id").equals(me) && s(v, "voucher_t_id").equals(r.p("tid"))).size()
                    >= Math.max(1, num(t, "voucher_t_eachlimit"))) throw fail("您已领取过该代金券");
            if (num(t, "voucher_t_giveout") >= num(t, "voucher_t_total")) throw fail("代金券已领完");
            voucher(me, t);
            return "1";
        });

        on("member_favorites", "favorites_add", r -> fav("favorites", s(r.needMember(), "member_id"), s(GoodsApi.onSale(r), "goods_id"), "您已经收藏了该商品"));
        on("member_favorites_store", "favorites_add", r -> fav("favorites_store", s(r.needMember(), "member_id"), s(store(r), "store_id"), "您已经关注了该店铺"));
        on("store", "store_info", r -> {
            Map<String, Object> st = store(r);
            String id = s(st, "store_id"), me = r.memberId();
            return map("store_info", map("store_id", id, "store_name", s(st, "store_name"), "store_avatar", Store.img(s(st, "store_avatar")),
                    "store_collect", String.valueOf(Store.where("favorites_store", "fav_id", id).size()),
                    "is_favorate", Store.filter("favorites_store", f -> s(f, "fav_id").equals(id) && s(f, "member_id").equals(me)).size() > 0),
                    "rec_goods_list", GoodsApi.onSale().stream().filter(g -> s(g, "store_id").equals(id)).map(GoodsApi::item).collect(Collectors.toList()));
        });
        on("member_goodsbrowse", "browse_list", r -> {
            List<Map<String, Object>> seen = Store.where("goods_browse", "member_id", s(r.needMember(), "member_id"));
            List<Object> list = new ArrayList<>();
            for (int k = seen.size() - 1; k >= 0; k--) list.add(GoodsApi.item(Store.find("goods", "goods_id", s(seen.get(k), "goods_id"))));
            return Resp.page(r, list, "goodsbrowse_list");
        });
        on("member_goodsbrowse", "browse_clearall", r -> {   // the goods_id[n] sent, or all
            String me = s(r.needMember(), "member_id");
            List<String> ids = r.params.entrySet().stream().filter(e -> e.getKey().startsWith("goods_id[")).map(Map.Entry::getValue).collect(Collectors.toList());
            Store.remove("goods_browse", b -> s(b, "member_id").equals(me) && (ids.isEmpty() || ids.contains(s(b, "goods_id"))));
            return "1";
        });
    }

    /** Adds the goods or store id to the member's favourites (table), once. */
    private static String fav(String table, String me, String id, String twice) {
        if (!Store.filter(table, f -> s(f, "member_id").equals(me) && s(f, "fav_id").equals(id)).isEmpty()) throw fail(twice);
        Store.insert(table, null, map("member_id", me, "fav_id", id, "fav_time", Store.now()));
        return "1";
    }

    /** The calling member's address address_id. */
    private static Map<String, Object> address(Req r) {
        String me = s(r.needMember(), "member_id");
        Map<String, Object> a = Store.find("addresses", "address_id", r.p("address_id"));
        if (a == null || !s(a, "member_id").equals(me)) throw fail("地址不存在");
        return a;
    }

    private static Map<String, Object> saveAddress(Req r, Map<String, Object> a) {
        String name = r.need("true_name", "请输入收货人姓名"), phone = r.p("mob_phone").trim();
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        if (Store.find("areas", "area_id", r.p("area_id")) == null) throw fail("请选择所在地区");
        String detail = r.need("address", "请输入详细地址");
        if (r.p("is_default").equals("1")) Store.where("addresses", "member_id", s(a, "member_id")).forEach(x -> x.put("is_default", "0"));
        a.putAll(map("true_name", name, "area_id", r.p("area_id"), "city_id", r.p("city_id"), "area_info", r.p("area_info"),
                "address", detail, "mob_phone", phone, "tel_phone", "", "is_default", r.p("is_default").equals("1") ? "1" : "0",
                "identity_no", r.p("identity_no")));
        return a;
    }

    private static Map<String, Object> store(Req r) {
        Map<String, Object> st = Store.find("stores", "store_id", r.p("store_id"));
        if (st == null) throw fail("店铺不存在");
        return st;
    }

    /** The virtual goods of the call, on sale, at a quantity in stock; else the error the app shows. */
    private static Map<String, Object> virtual(Req r) {
        r.needMember();
        Map<String, Object> g = GoodsApi.onSale(r);
        if (!s(g, "is_virtual").equals("1")) throw fail("该商品不是虚拟商品");
        if (r.num("quantity", 0) < 1) throw fail("购买数量不正确");
        CartApi.checkStock(g, r.num("quantity", 0));
        return g;
    }

    /** The member's orders of pay_sn (only unpaid ones when unpaid): at least one, else the error. */
    private static List<Map<String, Object>> orders(Req r, boolean unpaid) {
        String me = s(r.needMember(), "member_id");
        List<Map<String, Object>> l = Store.filter("orders", o -> s(o, "buyer_id").equals(me) && s(o, "pay_sn").equals(r.p("pay_sn"))
                && (!unpaid || s(o, "order_state").equals(MemberApi.ORDER_NEW)));
        if (l.isEmpty()) throw fail(unpaid ? "订单不存在或已支付" : "订单不存在");
        return l;
    }

    private static double total(List<Map<String, Object>> orders) { return orders.stream().mapToDouble(o -> num(o, "order_amount")).sum(); }

    /** Paid (none unpaid or cancelled), over DRAW_AMOUNT and not drawn yet. */
    private static boolean drawable(List<Map<String, Object>> orders, Req r) {
        return orders.stream().noneMatch(o -> s(o, "order_state").equals(MemberApi.ORDER_NEW) || s(o, "order_state").equals(MemberApi.ORDER_CANCELLED))
                && total(orders) > DRAW_AMOUNT && Store.find("order_draws", "pay_sn", r.p("pay_sn")) == null;
    }

    static void packet(String member, String templateId) {
        Store.insert("redpackets", "rpacket_id", map("rpacket_code", Store.digits(12), "rpacket_t_id", templateId,
                "rpacket_owner_id", member, "rpacket_state", "1", "rpacket_active_date", Store.now()));
    }

    static void voucher(String member, Map<String, Object> t) {
        Store.insert("vouchers", "voucher_id", map("voucher_code", Store.digits(12), "voucher_t_id", s(t, "voucher_t_id"),
                "voucher_title", s(t, "voucher_t_title"), "voucher_price", s(t, "voucher_t_price"), "voucher_limit", s(t, "voucher_t_limit"),
                "voucher_store_id", s(t, "voucher_t_store_id"), "voucher_start_date", s(t, "voucher_t_start_date"),
                "voucher_end_date", s(t, "voucher_t_end_date"), "voucher_owner_id", member, "voucher_state", "1", "voucher_active_date", Store.now()));
        t.put("voucher_t_giveout", String.valueOf((long) num(t, "voucher_t_giveout") + 1));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An order being confirmed: its goods from cart_id ("cartId|num,..." with ifcart 1, else
     * "goodsId|num") grouped by store with the choices of the call (storeShipingType[id] "1"
     * pick-up at storeChain[id], storeVoucher[id] a voucher template the member holds, rptId a red
     * packet, address_id), priced per store (goods, tax, voucher) as step 1 shows them.
     */
    private static final class Order {
        final String me;
        final Map<String, Object> member, address;
        final List<Object> stores = new ArrayList<>();
        /** Per store as in stores: {the chosen voucher row or null, the store's total}. */
        final List<Object[]> picks = new ArrayList<>();
        final Map<String, List<Object[]>> byStore = new LinkedHashMap<>();
        double goods, amount, packetFee;
        Map<String, Object> packet;

        @SuppressWarnings("unchecked")
        Order(Req r) {
            member = r.needMember();
            me = s(member, "member_id");
            boolean cart = r.p("ifcart").equals("1");
            for (String part : r.need("cart_id", "请选择商品").split(",")) {
                String[] p = part.split("\\|");
                Map<String, Object> c = cart ? Store.find("cart", "cart_id", p[0]) : null;
                if (cart && (c == null || !s(c, "buyer_id").equals(me))) throw fail("购物车中没有该商品");
                Map<String, Object> g = Store.find("goods", "goods_id", cart ? s(c, "goods_id") : p[0]);
                double n = p.length > 1 ? num(map("n", p[1]), "n") : num(c, "goods_num");
                if (g == null || !s(g, "goods_state").equals("1")) throw fail("商品已下架或不存在");
                if (n < 1) throw fail("购买数量不正确");
                CartApi.checkStock(g, n);
                byStore.computeIfAbsent(s(g, "store_id"), k -> new ArrayList<>()).add(new Object[]{g, c, n});
            }
            Map<String, Object> a = Store.find("addresses", "address_id", r.p("address_id"));
            if (a == null || !s(a, "member_id").equals(me)) {
                List<Map<String, Object>> mine = Store.where("addresses", "member_id", me);
                a = mine.stream().filter(x -> s(x, "is_default").equals("1")).findFirst().orElse(mine.isEmpty() ? null : mine.get(0));
            }
            address = a;
            long now = Long.parseLong(Store.now());
            for (Map.Entry<String, List<Object[]>> e : byStore.entrySet()) {
                String sid = e.getKey();
                Map<String, Object> st = Store.find("stores", "store_id", sid);
                double fee = 0, tax = 0;
                List<Object> list = new ArrayList<>();
                List<Map<String, Object>> chains = new ArrayList<>(Store.where("chains", "store_id", sid));
                // the call's choices; before any, the cart rows' own (pick-up at their point)
                Map<String, Object> picked = e.getValue().stream().map(it -> (Map<String, Object>) it[1])
                        .filter(c -> s(c, "shipping_type").equals("1")).findFirst().orElse(null);
                // only the points that stock all of the store's goods
                for (Object[] it : e.getValue())
                    chains.removeIf(ch -> Store.filter("chain_stock", x -> s(x, "chain_id").equals(s(ch, "chain_id"))
                            && s(x, "goods_id").equals(s((Map<String, Object>) it[0], "goods_id")) && num(x, "stock") >= (double) it[2]).isEmpty());
                String type = r.p("storeShipingType[" + sid + "]").isEmpty() ? (picked == null || chains.isEmpty() ? "0" : "1") : r.p("storeShipingType[" + sid + "]");
                String chainId = r.p("storeChain[" + sid + "]").isEmpty() ? s(picked, "chain_id") : r.p("storeChain[" + sid + "]");
                for (Object[] it : e.getValue()) {
                    Map<String, Object> g = (Map<String, Object>) it[0], c = (Map<String, Object>) it[1];
                    double n = (double) it[2], pr = num(g, "goods_price"), t = pr * num(g, "goods_tax") / 100;
                    fee += pr * n;
                    tax += t * n;
                    list.add(map("cart_id", s(c, "cart_id"), "goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"),
                            "goods_price", price(pr), "goods_tax_price", s(g, "goods_tax"), "goods_tax", price(t),
                            "goods_image_url", Store.img(s(g, "goods_image")), "store_id", sid, "goods_num", String.valueOf((long) n),
                            "goods_spec", String.join(" ", ((Map<String, Object>) g.getOrDefault("goods_spec", map())).values().stream().map(String::valueOf).collect(Collectors.toList())),
                            "goods_total", price(pr * n), "shipping_type", type.equals("1") ? "1" : "0"));
                }
                final double goodsFee = fee;
                List<Object> vouchers = new ArrayList<>();
                Map<String, Object> chosen = null;
                double voucherFee = 0;
                for (Map<String, Object> v : Store.filter("vouchers", v -> s(v, "voucher_owner_id").equals(me) && s(v, "voucher_state").equals("1"))) {
                    Map<String, Object> t = Store.find("voucher_templates", "voucher_t_id", s(v, "voucher_t_id"));
                    if (!s(t, "voucher_t_store_id").equals(sid) || num(t, "voucher_t_end_date") < now) continue;
                    boolean usable = goodsFee >= num(t, "voucher_t_limit");
                    if (usable && chosen == null && s(v, "voucher_t_id").equals(r.p("storeVoucher[" + sid + "]"))) {
                        chosen = v;
                        voucherFee = Math.min(num(t, "voucher_t_price"), fee);
                    }
                    vouchers.add(map("voucher_id", s(v, "voucher_id"), "voucher_code", s(v, "voucher_code"), "voucher_t_id", s(t, "voucher_t_id"),
                            "voucher_title", s(t, "voucher_t_title"), "voucher_desc", s(t, "voucher_t_title"), "voucher_price", s(t, "voucher_t_price"),
                            "voucher_limit", s(t, "voucher_t_limit"), "voucher_start_date", s(t, "voucher_t_start_date"), "voucher_end_date", s(t, "voucher_t_end_date"),
                            "voucher_store_id", sid, "store_id", sid, "store_name", s(st, "store_name"), "voucher_state", usable ? "1" : "0", "used", "0"));
                }
                double total = fee + tax - voucherFee;
                goods += fee;
                amount += total;
                List<Object> chainList = chains.stream().map(ch -> {
                    Map<String, Object> m = new LinkedHashMap<>(ch);
                    m.put("chain_img", Store.img(s(ch, "chain_img")));
                    return m;
                }).collect(Collectors.toList());
                stores.add(map("storeID", sid, "storeName", s(st, "store_name"), "goods_list", list, "storeDefaultShippingType", type.equals("1") ? "1" : "0",
                        "chainList", chainList, "storeSelectedChainId", chains.stream().anyMatch(ch -> s(ch, "chain_id").equals(chainId)) ? chainId : "",
                        "voucherList", vouchers, "storeDefaultVoucherId", s(chosen, "voucher_t_id"), "storeTotalGoodsFee", price(fee),
                        "storeTotalTaxFee", price(tax), "storeTotalFreightFee", price(0), "storeTotalVoucherFee", voucherFee > 0 ? price(voucherFee) : "",
                        "storeTotalFee", price(total)));
                picks.add(new Object[]{chosen, total});
            }
            packet = Store.filter("redpackets", p -> s(p, "rpacket_owner_id").equals(me) && s(p, "rpacket_state").equals("1")
                    && s(p, "rpacket_id").equals(r.p("rptId"))).stream().findFirst().orElse(null);
            Map<String, Object> t = packet == null ? null : Store.find("redpacket_templates", "rpacket_t_id", s(packet, "rpacket_t_id"));
            if (t == null || goods < num(t, "rpacket_t_limit") || num(t, "rpacket_t_end_date") < now) packet = null;
            packetFee = packet == null ? 0 : Math.min(num(t, "rpacket_t_price"), amount);
            amount -= packetFee;
        }
    }

    /** Makes the orders of a confirmed Order, unpaid, under one new pay_sn; the cart rows and the voucher/packet are used up. */
    @SuppressWarnings("unchecked")
    private static Object step2(Order o, Req r) {
        List<Map<String, Object>> chains = new ArrayList<>();
        for (Object x : o.stores) {
            String sid = s((Map<String, Object>) x, "storeID"), chainId = r.p("storeChain[" + sid + "]");
            boolean pick = r.p("storeShipingType[" + sid + "]").equals("1");
            if (pick && (chainId.isEmpty() || !s((Map<String, Object>) x, "storeSelectedChainId").equals(chainId))) throw fail("请选择自提门店");
            if (!pick && o.address == null) throw fail("请选择收货地址");
            chains.add(pick ? Store.find("chains", "chain_id", chainId) : null);
        }
        String paySn = "5" + Store.digits(17);
        double packetLeft = o.packetFee;
        for (int k = 0; k < o.stores.size(); k++) {
            Map<String, Object> st = (Map<String, Object>) o.stores.get(k), v = (Map<String, Object>) o.picks.get(k)[0], chain = chains.get(k);
            String sid = s(st, "storeID");
            double fee = (double) o.picks.get(k)[1], off = Math.min(packetLeft, fee);
            packetLeft -= off;
            List<Object> goods = new ArrayList<>();
            for (Object[] it : o.byStore.get(sid)) {
                goods.add(map("goods_id", s((Map<String, Object>) it[0], "goods_id"), "goods_num", String.valueOf((long) (double) it[2]),
                        "goods_price", s((Map<String, Object>) it[0], "goods_price")));
                if (it[1] != null) Store.remove("cart", c -> c == it[1]);
            }
            Map<String, Object> order = Store.insert("orders", "order_id", map("order_sn", "8" + Store.digits(15), "pay_sn", paySn,
                    "buyer_id", o.me, "buyer_name", s(o.member, "member_name"), "store_id", sid, "order_state", MemberApi.ORDER_NEW,
                    "evaluation_state", "0", "order_amount", price(fee - off), "goods_amount", s(st, "storeTotalGoodsFee"),
                    "order_tax_price", s(st, "storeTotalTaxFee"), "shipping_fee", "0.00", "voucher_price", s(st, "storeTotalVoucherFee"),
                    "rpacket_price", price(off), "add_time", Store.now(), "order_message", r.p("pay_message[" + sid + "]"), "goods", goods));
            if (chain == null) order.putAll(map("order_type", "1", "reciver_name", s(o.address, "true_name"), "reciver_phone", s(o.address, "mob_phone"),
                    "reciver_addr", s(o.address, "area_info") + " " + s(o.address, "address")));
            else order.putAll(map("order_type", "3", "chain_id", s(chain, "chain_id"), "chain_name", s(chain, "chain_name"),
                    "chain_phone", s(chain, "chain_phone"), "chain_address", s(chain, "chain_address"), "chain_area_info", s(chain, "area_info"),
                    "take_code", Store.digits(6), "reciver_name", s(o.member, "member_name"), "reciver_phone", s(o.member, "member_mobile"),
                    "reciver_addr", s(chain, "chain_name") + " " + s(chain, "chain_address")));
            if (v != null) v.putAll(map("voucher_state", "2", "voucher_order_id", s(order, "order_id")));
        }
        if (o.packet != null) o.packet.putAll(map("rpacket_state", "2", "rpacket_used_date", Store.now()));
        return map("pay_sn", paySn, "order_amount", price(o.amount));
    }
}
