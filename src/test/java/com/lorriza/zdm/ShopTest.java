/*
 * Runs the shopping flows end to end through the app's screens: category browsing, the goods page
 * with its spec popup, vouchers, favourite, parameters, evaluations, store and history, the cart's
 * totals, and checkout with address, voucher, red packet, pick-up point or a virtual goods' phone.
 * It then covers the cashier, the paid page and the address form. Each test optionally logs in,
 * starts the app and clicks its way forward, waiting for loaded views. It checks both the screens
 * and the server rows read through rows(), and it uses ShopServer.markPaid where a payment would
 * be made. The private helpers at the end chain together: goodsPage searches and opens the first
 * hit, specPopup opens a spec popup from that page, addFirstStageForPickUp and checkoutOneStore
 * build on them, and row and item pick views out of cart and RecyclerView lists.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.bean.PayPlatform;
import com.lorriza.zdm.ui.cart.CartFragment;
import com.lorriza.zdm.ui.home.SearchActivity;
import com.lorriza.zdm.ui.home.SelectVoucherActivity;
import com.lorriza.zdm.ui.mine.CashierDeskActivity;
import com.lorriza.zdm.ui.mine.CollectionFragmentMagager;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.mine.OrderDetailsActivity;
import com.lorriza.zdm.ui.mine.OrderListActivity;
import com.lorriza.zdm.ui.mine.SelectHongBaoActivity;
import com.lorriza.zdm.ui.store.PaySuccessActivity;
import com.lorriza.zdm.ui.store.newStoreInFoActivity;
import com.lorriza.zdm.ui.type.AddressADDActivity;
import com.lorriza.zdm.ui.type.AddressListActivity;
import com.lorriza.zdm.ui.type.BuyStep1Activity;
import com.lorriza.zdm.ui.type.GoodsBrowseActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm.ui.type.GoodsParamActivity;
import com.lorriza.zdm.ui.type.VBuyStep1Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.shopserver.ShopServer;

/** Category, goods detail, cart, checkout and the cashier, from the app's start against the server stand-in. */
public class ShopTest extends ShopTestBase {

    @Test
    public void categoryOpensItsGoods() {
        // No login: the category tab loads without one.
        MainFragmentManager main = startApp();
        View v = tab(main, R.id.main_tab_category);
        LinearLayout roots = v.findViewById(R.id.llGoodsClassRoot);
        GridView recommended = v.findViewById(R.id.gvBrand);
        // Five first-level classes, the first of which is the recommended entry. Its grid of six
        // is waited for separately.
        await("first level", () -> roots.getChildCount() == 5);
        assertEquals("为您推荐", text(roots.getChildAt(0), R.id.tvGoodsClassName));
        await("recommended", () -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 6);

        click(v.findViewById(R.id.tv_sousuo));
        // The search entry with nothing typed in gives this toast instead of opening a search.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        click(roots.getChildAt(2));   // 母婴用品: its second level, each with its third
        LinearLayout second = v.findViewById(R.id.llGoodsClass);
        // The baby-goods class has two second-level classes, and the first, 奶粉, holds two
        // third-level entries.
        await("second level", () -> second.getChildCount() == 2);
        assertEquals("奶粉", text(second.getChildAt(0), R.id.tvGoodsClassName));
        assertEquals(2, ((GridView) second.getChildAt(0).findViewById(R.id.gvGoodsClass)).getAdapter().getCount());
        click(second.getChildAt(0).findViewById(R.id.btnGoodsClass));
        GoodsListFragmentManager goods = next(GoodsListFragmentManager.class);
        // The second-level button opens the goods list with that class's gc_id, "6", and the class
        // name as the title.
        assertEquals("6", goods.getIntent().getStringExtra("gc_id"));
        assertEquals("奶粉", text(goods, R.id.tv_common_header_title));

        click(roots.getChildAt(4));   // 家居日用: none
        // The home goods class has no second level, so the list empties.
        await("no second level", () -> second.getChildCount() == 0);
    }

    @Test
    public void specGoesIntoTheCartWhoseQuantityAndTotalsChange() throws JSONException {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        View cart = tab(main, R.id.main_tab_cart);
        await("cart", () -> row(cart, "氨基酸洁面乳 120ml") != null);
        TextView total = cart.findViewById(R.id.tvTotalNum);
        // Worked total: 59 × 2 = 118, and 118 × 1.091 = 128.738, shown as 128.74. Adding the other
        // store's 238 gives 366.74.
        assertEquals("¥366.74", total.getText().toString());   // 59 x 2 + 9.1% tax, 238; the sold-out goods not counted

        click(row(cart, "氨基酸洁面乳 120ml").findViewById(R.id.tvGoodsName));
        GoodsDetailsActivity detail = next(GoodsDetailsActivity.class);
        View page = detail.findViewById(R.id.llMain);
        await("goods", () -> text(page, R.id.tvGoodsName).equals("氨基酸洁面乳 120ml"));
        click(page.findViewById(R.id.btnAddCart));
        // The spec popup is not part of the activity's views, so it is taken from the
        // application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView specs = popup.getContentView().findViewById(R.id.gridview);
        // Each spec cell is made by the adapter's getView, and the cell reading 200ml gets its
        // specValuesID clicked.
        for (int i = 0; i < specs.getAdapter().getCount(); i++) {
            View spec = specs.getAdapter().getView(i, null, specs);
            if (text(spec, R.id.specValuesID).equals("200ml")) click(spec.findViewById(R.id.specValuesID));
        }
        // Choosing a spec reloads the page as the 200ml goods and shows a new popup. The later
        // steps therefore use that second popup, not the first.
        await("the 200ml goods", () -> text(page, R.id.tvGoodsName).equals("氨基酸洁面乳 200ml"));
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(popup, again);
        await("delivery chosen", () -> again.getContentView().findViewById(R.id.sendBtn).isSelected());
        click(again.getContentView().findViewById(R.id.btn_sure));
        toast("添加购物车成功");
        // Goods 2, the 200ml one, is in zhangsan's cart at quantity 1.
        assertEquals("1", cartRow("2").getString("goods_num"));

        ((CartFragment) shown(main)).onRefresh();   // pull to refresh
        // The cart only shows the new row after the refresh above.
        await("the new goods", () -> row(cart, "氨基酸洁面乳 200ml") != null);
        click(row(cart, "氨基酸洁面乳 200ml").findViewById(R.id.btnAppCommonAdd));
        // 89 × 2 = 178, and 178 × 1.091 = 194.198, shown as 194.20. So 366.74 + 194.20 = 560.94.
        await("new totals", () -> total.getText().toString().equals("¥560.94"));   // + 89 x 2 with its tax
        assertEquals("2", text(row(cart, "氨基酸洁面乳 200ml"), R.id.tvAppCommonCount));
        // The own store's part: 128.74 + 194.20 = 322.94.
        assertEquals("¥322.94", text(((ViewGroup) cart.findViewById(R.id.llCartList)).getChildAt(0), R.id.tvSum));   // the store's part
        assertEquals("2", cartRow("2").getString("goods_num"));
    }

    @Test
    public void aStoresSelectAllAndItsGoodsTotalCountThatStoreOnly() {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        View cart = tab(main, R.id.main_tab_cart);
        await("cart", () -> row(cart, "氨基酸洁面乳 120ml") != null);
        View own = ((ViewGroup) cart.findViewById(R.id.llCartList)).getChildAt(0);
        TextView total = cart.findViewById(R.id.tvTotalNum);
        click(own.findViewById(R.id.btnSelectAll));   // the own store's goods off, the other store's stay on
        // With the own store off, only the other store's 238.00 is counted.
        assertEquals("¥238.00", total.getText().toString());
        click(row(cart, "氨基酸洁面乳 120ml").findViewById(R.id.btnSelect));
        // Ticking the one 120ml row brings back 128.74 + 238 = 366.74. The store's subtotal below
        // counts only its own 128.74.
        assertEquals("¥366.74", total.getText().toString());
        assertEquals("¥128.74", text(own, R.id.tvSum));   // the store's part, without the other store's goods
    }

    @Test
    public void goodsPageVouchersFavouriteParametersEvaluationsStoreAndHistory() throws JSONException {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        View cart = tab(main, R.id.main_tab_cart);
        await("cart", () -> row(cart, "氨基酸洁面乳 120ml") != null);
        click(row(cart, "氨基酸洁面乳 120ml").findViewById(R.id.ivGoodsImage));
        GoodsDetailsActivity detail = next(GoodsDetailsActivity.class);
        View page = detail.findViewById(R.id.llMain);
        await("goods", () -> text(page, R.id.tvGoodsPrice).equals("¥59.00"));
        // The goods has one evaluation, shown with its rate of good reviews and its count.
        assertEquals("好评率 0%  共1条", text(page, R.id.tvGoodsEvaluate));

        click(page.findViewById(R.id.llStoreVoucher));
        // The store voucher list sits in a popup; the first voucher's take button is used twice.
        ViewGroup vouchers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llVoucherList);
        View take = vouchers.getChildAt(0).findViewById(R.id.btnVoucherGet);
        click(take);
        toast("领取成功");
        click(take);
        toast("您已领取过该代金券");
        // The second take is refused, so zhangsan holds exactly one voucher.
        assertEquals(1, rows("vouchers", "voucher_owner_id", "1").length());

        click(page.findViewById(R.id.llGoodsFav));
        await("favourite", () -> text(page, R.id.tvGoodsFav).equals("已收藏"));
        assertEquals("1", rows("favorites", "member_id", "1").getJSONObject(0).getString("fav_id"));

        click(page.findViewById(R.id.llGoodsParam));
        GoodsParamActivity params = next(GoodsParamActivity.class);
        ListView attrs = params.findViewById(R.id.listViewID);
        // The list wraps its adapter with headers or footers. The first parameter is read from the
        // wrapped adapter, as a string.
        assertEquals("成分：氨基酸表活", ((HeaderViewListAdapter) attrs.getAdapter()).getWrappedAdapter().getItem(0));

        click(page.findViewById(R.id.tvTabEvaluate));
        // The evaluation list may not exist until the tab has been opened, so the wait checks for
        // null before counting its items.
        await("evaluations", () -> page.findViewById(R.id.rvGoodsEvaluate) != null
                && ((RecyclerView) page.findViewById(R.id.rvGoodsEvaluate)).getAdapter().getItemCount() == 1);
        // Goes back to the goods tab, where the store entry is clicked.
        click(page.findViewById(R.id.tvTabGoods));

        click(page.findViewById(R.id.llGoodsStore));
        newStoreInFoActivity store = next(newStoreInFoActivity.class);
        await("store", () -> text(store, R.id.tvStoreName).equals("自营旗舰店"));
        click(store.findViewById(R.id.btnStoreFav));
        await("followed", () -> text(store, R.id.btnStoreFav).equals("已关注"));
        // Following the store adds zhangsan's row to the store favourites table.
        assertEquals("1", rows("favorites_store", "member_id", "1").getJSONObject(0).getString("fav_id"));

        View mine = tab(main, R.id.main_tab_mine);
        click(mine.findViewById(R.id.llZuji));
        ListView seen = next(GoodsBrowseActivity.class).findViewById(R.id.lvGoodsBrowse);
        // The goods page visited above is the single history entry.
        await("browsed", () -> seen.getAdapter().getCount() == 1);

        click(mine.findViewById(R.id.rl_collection));   // my favourites: the goods added above, deleted there
        CollectionFragmentMagager favs = next(CollectionFragmentMagager.class);
        View faved = favs.getWindow().getDecorView();
        await("my favourite", () -> withText(faved, "氨基酸洁面乳 120ml") != null);
        click(favs.findViewById(R.id.tv_edit));
        // Edit mode, tick the goods, then btn_cancel asks for confirmation; the dialog's sure
        // button deletes the favourite.
        click(favs.findViewById(R.id.iv_select));
        click(favs.findViewById(R.id.btn_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        toast("删除成功");
        await("no favourite left", () -> withText(faved, "氨基酸洁面乳 120ml") == null);
        // No favourite rows remain for member 1 once the goods is deleted.
        assertEquals(0, rows("favorites", "member_id", "1").length());
    }

    @Test
    public void checkoutMakesAnUnpaidOrderForTheChosenAddressThenTheCashierAndThePaidPage() throws JSONException {
        loginAs("zhangsan");
        BuyStep1Activity buy = checkoutTheCart(startApp());
        // Checkout opens with zhangsan's first address.
        assertEquals("收货人：张三", text(buy, R.id.tvAddressName));

        click(buy.findViewById(R.id.llAddress));
        AddressListActivity addresses = next(AddressListActivity.class);
        ListView list = addresses.findViewById(R.id.listViewID);
        await("addresses", () -> list.getAdapter().getCount() == 2);
        // The second address row is made by the adapter and clicked. returnResult then hands the
        // choice back to the checkout, which shows the company address.
        click(list.getAdapter().getView(1, null, list));
        returnResult(addresses, buy);
        assertEquals("收货人：张三公司", text(buy, R.id.tvAddressName));

        click(buy.findViewById(R.id.btnSubmitOrder));
        CashierDeskActivity cashier = next(CashierDeskActivity.class);
        String paySn = cashier.getIntent().getStringExtra("pay_sn");
        JSONArray orders = rows("orders", "pay_sn", paySn);
        // One pay number covers two orders, one per store in the cart. Both are in state "10" and
        // carry the chosen address's receiver.
        assertEquals(2, orders.length());
        for (int i = 0; i < 2; i++) {
            assertEquals("10", orders.getJSONObject(i).getString("order_state"));
            assertEquals("张三公司", orders.getJSONObject(i).getString("reciver_name"));
        }
        // The cart kept only the sold-out goods, which is not ordered.
        assertEquals(1, rows("cart", "buyer_id", "1").length());   // the sold-out goods stays

        assertEquals("366.74", text(cashier, R.id.order_sum_number));
        ListView methods = cashier.findViewById(R.id.cashier_list);
        // Four payment platforms are listed, the first being Alipay. Choosing it only shows a
        // toast.
        assertEquals(4, methods.getAdapter().getCount());
        assertEquals("支付宝支付", ((PayPlatform) methods.getAdapter().getItem(0)).platformName);
        methods.performItemClick(null, 0, 0);
        toast("暂不支持支付宝支付，订单未支付");
        methods.performItemClick(null, 1, 1);   // WeChat: the SDK gets the server's parameters
        idleFor(500);
        // Choosing WeChat leaves the order in state "10". The state changes only through markPaid
        // below.
        assertEquals("10", rows("orders", "pay_sn", paySn).getJSONObject(0).getString("order_state"));

        ShopServer.markPaid(paySn);   // as the payment would, then its result broadcast
        cashier.sendBroadcast(new Intent("7"));
        PaySuccessActivity paid = next(PaySuccessActivity.class);
        View page = paid.getWindow().getDecorView();
        await("paid order", () -> text(page, R.id.tv_price).equals("¥366.74"));
        assertEquals("收货人:张三公司", text(page, R.id.tv_name));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.all_bg).getVisibility());
        // The second child of prepare_award_bg is the one clicked to draw a prize.
        click(((ViewGroup) paid.findViewById(R.id.prepare_award_bg)).getChildAt(1));
        await("prize", () -> paid.findViewById(R.id.get_award_bg).getVisibility() == View.VISIBLE);
        // Any card type from 0 to 3 is accepted. Type "0" shows the no-prize title and has an
        // empty card name; every other type shows its card name as the prize.
        JSONObject prize = rows("order_draws", "pay_sn", paySn).getJSONObject(0);   // one of the paid page's prizes, shown
        String type = prize.getString("card_type");
        assertTrue(type, type.matches("[0-3]"));
        if (type.equals("0")) assertEquals("真遗憾没中奖~再接再厉", text(paid, R.id.award_title));
        else assertEquals(prize.getString("card_name"), text(paid, R.id.award_price));
        assertEquals(type.equals("0"), prize.getString("card_name").isEmpty());
    }

    @Test
    public void aNewOrdersPayCountdownGoesBySeconds() {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        click(checkoutTheCart(main).findViewById(R.id.btnSubmitOrder));
        // Submitting the order opens the cashier. The test then goes to the new order's detail
        // through the order list.
        next(CashierDeskActivity.class);

        click(tab(main, R.id.main_tab_mine).findViewById(R.id.rlOrderNew));
        OrderListActivity orders = next(OrderListActivity.class);
        await("the new order", () -> withText(orders.getWindow().getDecorView(), "婴儿配方奶粉 1段 800g") != null);
        click(withText(orders.getWindow().getDecorView(), "婴儿配方奶粉 1段 800g"));
        // The detail screen is built from the next started intent by Robolectric's controller,
        // rather than by next(), so that the test can pause and resume it.
        ActivityController<OrderDetailsActivity> shown = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        OrderDetailsActivity detail = shown.get();
        await("the countdown", () -> text(detail, R.id.btn_time).startsWith("付款"));
        shown.pause().resume();   // back from another screen: the order loads again
        idleFor(1000);   // every load answered
        // Without both waits, the text could still come from an earlier load's countdown, and the
        // three-second difference below would not hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // and the last load's countdown shown
        int before = seconds(text(detail, R.id.btn_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of main-looper time take exactly three seconds off the shown countdown.
        assertEquals(before - 3, seconds(text(detail, R.id.btn_time)));
    }

    /** zhangsan's whole cart taken to the checkout's first step, its total shown. */
    private static BuyStep1Activity checkoutTheCart(MainFragmentManager main) {
        // Submits every selected cart row and waits until step 1 shows the whole cart's 366.74.
        View cart = tab(main, R.id.main_tab_cart);
        await("cart", () -> row(cart, "氨基酸洁面乳 120ml") != null);
        click(cart.findViewById(R.id.btSubmit));
        BuyStep1Activity buy = next(BuyStep1Activity.class);
        await("step 1", () -> text(buy, R.id.tvOrderTotal).equals("¥366.74"));
        return buy;
    }

    private static int seconds(String pay) {   // "付款mm:ss"
        // The two-character prefix is cut off, and minutes and seconds are added: "付款12:34" gives
        // 12 × 60 + 34 = 754.
        String[] mmss = pay.substring(2).split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    @Test
    public void checkoutWithVoucherRedPacketAndPickUp() throws JSONException {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        View cart = tab(main, R.id.main_tab_cart);
        await("cart", () -> row(cart, "氨基酸洁面乳 120ml") != null);
        click(row(cart, "氨基酸洁面乳 120ml").findViewById(R.id.tvGoodsName));   // the store's voucher, taken on the goods page
        View page = next(GoodsDetailsActivity.class).findViewById(R.id.llMain);
        await("goods", () -> page.findViewById(R.id.llStoreVoucher).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.llStoreVoucher));
        ViewGroup vouchers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llVoucherList);
        click(vouchers.getChildAt(0).findViewById(R.id.btnVoucherGet));
        // The store voucher must be taken on the goods page before checkout can offer it.
        toast("领取成功");

        click(cart.findViewById(R.id.btSubmit));
        BuyStep1Activity buy = next(BuyStep1Activity.class);
        View order = buy.getWindow().getDecorView();
        ViewGroup stores = buy.findViewById(R.id.llStoreList);
        await("step 1", () -> text(order, R.id.tvOrderTotal).equals("¥366.74"));

        click(stores.getChildAt(0).findViewById(R.id.llStoreVoucher));
        SelectVoucherActivity voucher = next(SelectVoucherActivity.class);
        click(item(voucher.findViewById(R.id.recycleview_user), 0).findViewById(R.id.ll_coupon_main));
        returnResult(voucher, buy);
        // The voucher takes 10 off: 366.74 − 10 = 356.74.
        await("voucher used", () -> text(order, R.id.tvOrderTotal).equals("¥356.74"));

        click(buy.findViewById(R.id.llRedPacket));
        SelectHongBaoActivity packet = next(SelectHongBaoActivity.class);
        RecyclerView usable = packet.findViewById(R.id.recycleview_user);
        // zhangsan has exactly one usable red packet.
        await("packets", () -> usable.getAdapter().getItemCount() == 1);
        click(item(usable, 0).findViewById(R.id.ll_coupon_main));
        returnResult(packet, buy);
        // The packet takes another 20 off: 356.74 − 20 = 336.74.
        await("packet used", () -> text(order, R.id.tvOrderTotal).equals("¥336.74"));

        click(stores.getChildAt(1).findViewById(R.id.llShipping));   // the baby store: pick up
        await("pick-up points", () -> stores.getChildCount() == 2
                && text(stores.getChildAt(1), R.id.tvShippingType).equals("门店自提"));
        ListView points = stores.getChildAt(1).findViewById(R.id.lvChain);
        // The second store's pick-up mode lists two pick-up points.
        assertEquals(2, points.getAdapter().getCount());
        click(buy.findViewById(R.id.btnSubmitOrder));
        // Submitting without a point chosen is refused. The first point is then chosen and the
        // order submitted.
        assertEquals("请选择自提点", ShadowToast.getTextOfLatestToast());
        points.performItemClick(null, 0, 0);
        click(buy.findViewById(R.id.btnSubmitOrder));

        String paySn = next(CashierDeskActivity.class).getIntent().getStringExtra("pay_sn");
        JSONArray made = rows("orders", "pay_sn", paySn);
        // The own store's order: 128.74 − 10 − 20 = 98.74.
        assertEquals("98.74", made.getJSONObject(0).getString("order_amount"));   // less the voucher and the packet
        // The second store's order is of type "3", tied to pick-up point 1.
        assertEquals("3", made.getJSONObject(1).getString("order_type"));
        assertEquals("1", made.getJSONObject(1).getString("chain_id"));
        // Both the red packet and the voucher are in state "2" after ordering. Below, cancelling
        // the order puts the voucher back to "1".
        assertEquals("2", rows("redpackets", "rpacket_id", "90").getJSONObject(0).getString("rpacket_state"));
        assertEquals("2", rows("vouchers", "voucher_owner_id", "1").getJSONObject(0).getString("voucher_state"));

        click(tab(main, R.id.main_tab_mine).findViewById(R.id.rlOrderNew));   // my orders to pay: this order, cancelled there
        View orders = next(OrderListActivity.class).getWindow().getDecorView();
        assertEquals("待付款", ((TextView) near(orders, "¥98.74", R.id.textOrderSuccess)).getText().toString());
        click(near(orders, "¥98.74", R.id.trace_order));
        // Cancelling is found by the order's state on the server turning to "0". The list then
        // drops the order.
        await("cancelled", () -> "0".equals(rows("orders", "pay_sn", paySn).optJSONObject(0).optString("order_state")));
        await("gone from the orders to pay", () -> withText(orders, "¥98.74") == null);
        assertEquals("1", rows("vouchers", "voucher_owner_id", "1").getJSONObject(0).getString("voucher_state"));   // its voucher back
    }

    @Test
    public void buyNowAtQuantityOneOfAGoodsWithoutPickUpPoints() {
        loginAs("zhangsan");
        View spec = specPopup(goodsPage(startApp(), "每日坚果"), R.id.btnBuyNow);
        await("delivery chosen", () -> spec.findViewById(R.id.sendBtn).isSelected());
        click(spec.findViewById(R.id.btn_buy));
        BuyStep1Activity buy = next(BuyStep1Activity.class);
        // 每日坚果 is bought at quantity one, and checkout shows its 79.90.
        await("step 1", () -> text(buy, R.id.tvOrderTotal).equals("¥79.90"));
    }

    @Test
    public void aPickUpPointChosenForTheCartIsTheCheckoutsChoice() throws JSONException {
        loginAs("lisi");
        MainFragmentManager main = startApp();
        // Point index 1 on the goods page is pick-up point 2 in the stored order.
        addFirstStageForPickUp(main, 1);
        BuyStep1Activity buy = checkoutOneStore(main, "婴儿配方奶粉 1段 800g");
        // The pick-up choice made when adding to the cart carries over as the checkout's shipping
        // type.
        assertEquals("门店自提", text(buy, R.id.tvShippingType));
        click(buy.findViewById(R.id.btnSubmitOrder));
        String paySn = next(CashierDeskActivity.class).getIntent().getStringExtra("pay_sn");
        assertEquals("2", rows("orders", "pay_sn", paySn).getJSONObject(0).getString("chain_id"));
    }

    @Test
    public void pickUpStaysWhileAPointStocksTheGoodsAndTheChosenPointsStockCapsTheQuantity() throws JSONException {
        loginAs("lisi");
        MainFragmentManager main = startApp();
        View second = specPopup(goodsPage(main, "2段"), R.id.btnBuyNow);   // the first point stocks 3, the second none
        ListView points = second.findViewById(R.id.addressLV);
        await("pick-up points", () -> points.getAdapter().getCount() == 2);
        // Pick-up comes preselected because a point stocks the goods.
        assertTrue(second.findViewById(R.id.pickBtn).isShown() && second.findViewById(R.id.pickBtn).isSelected());
        points.performItemClick(null, 1, 1);
        click(second.findViewById(R.id.btn_sure));
        // The second point has none of the goods, so confirming with it is refused. The toast ends
        // with that point's stock, 0.
        assertEquals("库存不足，请重新选择0", ShadowToast.getTextOfLatestToast());

        View xl = specPopup(goodsPage(main, "XL码"), R.id.btnAddCart);   // only the second point stocks it
        await("pick-up points", () -> ((ListView) xl.findViewById(R.id.addressLV)).getAdapter().getCount() == 2);
        // Confirming without choosing a point still files the cart row under point 2, the only one
        // stocking XL.
        click(xl.findViewById(R.id.btn_sure));
        toast("添加购物车成功");
        assertEquals("2", rows("cart", "goods_id", "9").getJSONObject(0).getString("chain_id"));
    }

    @Test
    public void aCartMixingAPickUpRowWithGoodsNoPointStocksIsDelivered() {
        loginAs("lisi");
        MainFragmentManager main = startApp();
        // 1段 goes in for pick-up at the first point, then nappies that no point stocks go in with
        // delivery.
        addFirstStageForPickUp(main, 0);
        View other = specPopup(goodsPage(main, "L码 52片"), R.id.btnAddCart);
        await("delivery chosen", () -> other.findViewById(R.id.sendBtn).isSelected());
        click(other.findViewById(R.id.btn_sure));
        toast("添加购物车成功");
        BuyStep1Activity buy = checkoutOneStore(main, "拉拉裤 L码 52片");
        // The mixed cart is checked out as delivery.
        assertEquals("快递配送", text(buy, R.id.tvShippingType));
        click(buy.findViewById(R.id.btnSubmitOrder));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());   // lisi has none; no point is asked for
    }

    @Test
    public void aVirtualGoodsIsBoughtForThePhoneGiven() throws JSONException {
        loginAs("zhangsan");
        View spec = specPopup(goodsPage(startApp(), "礼品卡"), R.id.btnBuyNow);
        await("delivery chosen", () -> spec.findViewById(R.id.sendBtn).isSelected());
        click(spec.findViewById(R.id.btn_buy));
        VBuyStep1Activity buy = next(VBuyStep1Activity.class);
        await("the goods", () -> text(buy, R.id.tvOrderTotal).equals("¥100.00"));
        EditText phone = buy.findViewById(R.id.etBuyerPhone);
        // The phone field starts with zhangsan's number.
        assertEquals("13800000001", phone.getText().toString());
        phone.setText("1380000");
        click(buy.findViewById(R.id.btnSubmitOrder));
        // The seven-digit number is refused. The full one is saved on the order, which is created
        // in state "10" for 100.00.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000009");
        click(buy.findViewById(R.id.btnSubmitOrder));
        CashierDeskActivity cashier = next(CashierDeskActivity.class);
        JSONObject order = rows("orders", "pay_sn", cashier.getIntent().getStringExtra("pay_sn")).getJSONObject(0);
        assertEquals("10", order.getString("order_state"));
        assertEquals("13900000009", order.getString("buyer_phone"));
        assertEquals("100.00", text(cashier, R.id.order_sum_number));
    }

    @Test
    public void loggedOutCartEmptyChoiceDeletionsAndTheAddressForm() throws JSONException {
        MainFragmentManager main = startApp();
        View cart = tab(main, R.id.main_tab_cart);
        // Logged out, the cart shows its login panel.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.llNoLogin).getVisibility());
        click(cart.findViewById(R.id.btnLogin));
        next(LoginActivity.class);
        loginAs("zhangsan");
        ((CartFragment) shown(main)).onRefresh();
        await("cart", () -> row(cart, "婴儿配方奶粉 1段 800g") != null);
        assertEquals(View.GONE, cart.findViewById(R.id.llNoLogin).getVisibility());
        // Toggling choose-all unticks every row, so submitting is refused.
        click(cart.findViewById(R.id.btChooseAllBtn));
        click(cart.findViewById(R.id.btSubmit));
        assertEquals("请选择想要购买的商品", ShadowToast.getTextOfLatestToast());

        click(row(cart, "婴儿配方奶粉 1段 800g").findViewById(R.id.btnDel));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("是否删除商品？", ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
        click(sure.findViewById(R.id.tv_sure));
        await("deleted", () -> row(cart, "婴儿配方奶粉 1段 800g") == null && row(cart, "氨基酸洁面乳 120ml") != null);
        // Deleting the 1段 row leaves zhangsan two cart rows.
        assertEquals(2, rows("cart", "buyer_id", "1").length());

        View mine = tab(main, R.id.main_tab_mine);
        click(mine.findViewById(R.id.rlAddress));
        AddressListActivity addresses = next(AddressListActivity.class);
        click(addresses.findViewById(R.id.btn_add_address));
        AddressADDActivity form = next(AddressADDActivity.class);
        String[] refusals = {"请输入收货人姓名", "请输入正确的手机号码", "请选择所在地区", "请输入详细地址"};
        // Each pass fills one more field before saving, so the refusals come in order. Nothing
        // filled gives the name refusal, the name the phone refusal, the phone the area refusal,
        // and the area the address refusal.
        for (String refusal : refusals) {
            if (refusal.equals("请输入正确的手机号码")) ((EditText) form.findViewById(R.id.etTrueName)).setText("李四");
            if (refusal.equals("请选择所在地区")) ((EditText) form.findViewById(R.id.etMobPhone)).setText("13900000009");
            if (refusal.equals("请输入详细地址")) {
                click(form.findViewById(R.id.tvArea));
                for (int level = 0; level < 3; level++) {
                    // A one-element array lets the lambda store the dialog it found for use after
                    // the wait.
                    AlertDialog[] shown = new AlertDialog[1];
                    await("area level " + level, () -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing());
                    // Picks items 0, 0 and 1 over the three levels, which gives 浙江省 杭州市 滨江区.
                    shadowOf(shown[0]).clickOnItem(level == 2 ? 1 : 0);
                    idleFor(50);
                }
                assertEquals("浙江省 杭州市 滨江区", text(form, R.id.tvArea));
            }
            click(form.findViewById(R.id.btnSaveAddress));
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.etAddress)).setText("江南大道1号");
        click(form.findViewById(R.id.btnSaveAddress));
        await("saved", () -> form.isFinishing());
        JSONObject saved = rows("addresses", "true_name", "李四").getJSONObject(0);
        // The chosen district and city are stored by id: area 112, city 11.
        assertEquals("112", saved.getString("area_id"));
        assertEquals("11", saved.getString("city_id"));

        // The list is reloaded with the result, now holding three addresses, and the new third one
        // is deleted.
        returnResult(form, addresses);
        ListView list = addresses.findViewById(R.id.listViewID);
        await("three addresses", () -> list.getAdapter().getCount() == 3);
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.btnDel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        toast("删除成功");
        assertEquals(0, rows("addresses", "true_name", "李四").length());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The goods page of the first goods that the home page's search finds for the keyword, once shown. */
    private static View goodsPage(MainFragmentManager main, String keyword) {
        // The home page's search field opens the search screen, whose button runs the search on
        // the keyword.
        click(main.findViewById(R.id.etSearchText));
        SearchActivity search = next(SearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText(keyword);
        click(search.findViewById(R.id.tv_sousuo));
        RecyclerView found = next(GoodsListFragmentManager.class).findViewById(R.id.recycleview);
        await("found", () -> found.getAdapter().getItemCount() > 0);
        click(HomeTest.row(found, 0).findViewById(R.id.llGoodsItem));
        View page = next(GoodsDetailsActivity.class).findViewById(R.id.llMain);
        // Waits until the page's goods name contains the keyword, so a page still loading is not
        // returned.
        await("the goods", () -> text(page, R.id.tvGoodsName).contains(keyword));
        return page;
    }

    /** Adds 婴儿配方奶粉 1段 to the cart for pick-up at the goods page's point of that index. */
    private static void addFirstStageForPickUp(MainFragmentManager main, int point) {
        View spec = specPopup(goodsPage(main, "1段"), R.id.btnAddCart);
        ListView points = spec.findViewById(R.id.addressLV);
        await("pick-up points", () -> points.getAdapter().getCount() == 2);
        // Picks the point by position in the popup's list of two before confirming.
        points.performItemClick(null, point, point);
        click(spec.findViewById(R.id.btn_sure));
        toast("添加购物车成功");
    }

    /** Checks out the whole cart once it shows the goods of that name; the checkout, once its one store shows. */
    private static BuyStep1Activity checkoutOneStore(MainFragmentManager main, String goods) {
        View cart = tab(main, R.id.main_tab_cart);
        ((CartFragment) shown(main)).onRefresh();
        await("cart", () -> row(cart, goods) != null);
        click(cart.findViewById(R.id.btSubmit));
        BuyStep1Activity buy = next(BuyStep1Activity.class);
        ViewGroup stores = buy.findViewById(R.id.llStoreList);
        // Returns only once step 1 lists exactly one store.
        await("step 1", () -> stores.getChildCount() == 1);
        return buy;
    }

    /** The spec popup that the goods page's button opens. */
    private static View specPopup(View page, int button) {
        click(page.findViewById(button));
        // Returns the content view of the popup the button opened, taken as the application's
        // latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The cart's goods row of that name, or null. */
    private static View row(View cart, String name) {
        // Searches every store block's goods list and matches the name exactly. It returns null
        // when no row matches.
        ViewGroup stores = cart.findViewById(R.id.llCartList);
        for (int i = 0; i < stores.getChildCount(); i++) {
            ViewGroup goods = stores.getChildAt(i).findViewById(R.id.llCartGoodsList);
            for (int j = 0; j < goods.getChildCount(); j++) {
                if (text(goods.getChildAt(j), R.id.tvGoodsName).equals(name)) return goods.getChildAt(j);
            }
        }
        return null;
    }

    /** A RecyclerView's item at position, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static View item(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound outside the list's own layout. The item therefore
        // exists even when the RecyclerView has not laid it out, and clicks run the listeners
        // bound by the adapter.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** zhangsan's cart row of a goods. */
    private static JSONObject cartRow(String goodsId) throws JSONException {
        // Buyer 1 is zhangsan. A missing goods fails the test with an AssertionError instead of
        // returning null.
        JSONArray mine = rows("cart", "buyer_id", "1");
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getString("goods_id").equals(goodsId)) return mine.getJSONObject(i);
        }
        throw new AssertionError("no cart row of goods " + goodsId);
    }
}
