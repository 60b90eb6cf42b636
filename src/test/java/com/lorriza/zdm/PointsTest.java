/*
 * Drives the Mine tab through its screens and checks each result twice, on the screen and in the
 * server's table rows: daily sign-in, trading points for a voucher, cancelling, deleting,
 * receiving, reviewing and refunding orders, deleting favourites, and listing vouchers and red
 * packets by state. Each test logs in as one member and starts the app, in that order, then opens
 * screens by clicking and waits for a loaded view before it reads or clicks anything. The view
 * helpers walk the activity's own view tree. The row and points helpers read the tables through
 * rows(), so a test can check what the server stored after a click.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.ui.mine.CollectionFragmentMagager;
import com.lorriza.zdm.ui.mine.HongBaoListActivity;
import com.lorriza.zdm.ui.mine.OrderExchangeActivity;
import com.lorriza.zdm.ui.mine.OrderExchangeListActivity;
import com.lorriza.zdm.ui.mine.OrderListActivity;
import com.lorriza.zdm.ui.mine.PointChangeCouponActivity;
import com.lorriza.zdm.ui.mine.PointLogActivity;
import com.lorriza.zdm.ui.mine.QiandaoGetAwardActivity;
import com.lorriza.zdm.ui.mine.VoucherListActivity;
import com.lorriza.zdm.ui.type.EvaluateActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.shopserver.ShopServer;

/** Mine tab: points and daily sign-in, vouchers for points, orders and favourites. */
public class PointsTest extends ShopTestBase {

    /** Logged in as the member, the app started and the Mine tab shown. */
    private static MainFragmentManager mineTab(String member) {
        // The login is made before startApp, so the started app belongs to the member. A test that
        // logs in after the app has started has to refresh the screen itself.
        loginAs(member);
        MainFragmentManager main = startApp();
        tab(main, R.id.main_tab_mine);
        return main;
    }

    /** Every view of the id under root, in layout order. */
    private static List<View> all(View root, int id) {
        // Depth-first, pre-order walk. The root counts when its id matches, and a view that is not
        // a ViewGroup ends its branch. Hidden views are collected too, so callers filter with
        // isShown when only visible ones matter. An id with no match gives an empty list.
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /**
     * Only the activity's window is searched from its decor view. Dialogs live in their own
     * windows, which is why the tests reach their buttons through ShadowDialog instead.
     */
    private static List<View> all(Activity a, int id) { return all(a.getWindow().getDecorView(), id); }

    /** The first shown view of the id whose text is the given text. */
    private static View withText(Activity a, int id, String text) {
        // The view is cast to TextView, so the id must belong to a text view. Callers compare the
        // result with null to tell whether such a view is shown.
        return find(a.getWindow().getDecorView(), v -> v.getId() == id && v.isShown() && ((TextView) v).getText().toString().equals(text));
    }

    /** A row of a server table whose field has the value. */
    private static JSONObject row(String table, String field, String value) { return rows(table, field, value).optJSONObject(0); }

    /**
     * Assumes the member's row exists; getString would throw otherwise. The balance is compared as
     * a string, such as "355".
     */
    private static String points(String member) throws Exception { return row("members", "member_name", member).getString("member_points"); }

    @Test
    public void signInOnceAndThePointsGoUp() throws Exception {
        MainFragmentManager main = mineTab("zhangsan");
        click(main.findViewById(R.id.llPointLog));
        PointLogActivity log = next(PointLogActivity.class);
        // zhangsan starts with 350 points. The sign-in below adds 5.
        await("balance", () -> text(log, R.id.tvPoint).equals("350"));
        click(log.findViewById(R.id.tv_sign));
        QiandaoGetAwardActivity sign = next(QiandaoGetAwardActivity.class);
        // Several views share the rl_type3 id. Only today's slot is shown, so the wait and the
        // click both pick the shown one.
        await("today's slot", () -> all(sign, R.id.rl_type3).stream().anyMatch(View::isShown));

        // The switch toggles before the sign-in itself. Both its selected state and the
        // application's stored auto-sign value are checked.
        click(sign.findViewById(R.id.sign_tips));   // the auto-sign switch
        assertTrue(sign.findViewById(R.id.sign_tips).isSelected());
        assertEquals("ON", MyShopApplication.getInstance().getAutoSign());
        click(all(sign, R.id.rl_type3).stream().filter(View::isShown).findFirst().get());
        await("reward shown", () -> sign.findViewById(R.id.sign_success).isShown());
        // Reward of 5 points: 350 + 5 = 355. The screen is checked first, then the member's row in
        // the server table.
        assertEquals("5 积分", text(sign, R.id.sign_getpoint));
        await("points reloaded", () -> text(sign, R.id.myPoints).equals("355"));
        assertEquals("1", text(sign, R.id.sign_days));
        // Once today is signed, no slot is shown, so the screen offers nothing further to sign.
        assertFalse(all(sign, R.id.rl_type3).stream().anyMatch(View::isShown));
        assertEquals("355", points("zhangsan"));

        // The main activity is still alive under the sign-in screen, so its llPointLog can be
        // clicked again without restarting the app.
        sign.finish();   // the points log again: the new balance and its log row
        click(main.findViewById(R.id.llPointLog));
        PointLogActivity again = next(PointLogActivity.class);
        await("new balance", () -> text(again, R.id.tvPoint).equals("355"));
        // The points log must show both the new balance and a row reading "+5".
        await("sign-in logged", () -> withText(again, R.id.tvPoints, "+5") != null);
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        loginAs("lisi");
        MainFragmentManager main = startApp();
        RecyclerView list = HomeTest.homePage(main);
        // This time sign-in is reached from the home page's tile rather than from the points log.
        await("the home 签到 tile", () -> withText(list, "签到") != null);
        // The label sits inside the tile, so its parent view is what gets clicked.
        click((View) withText(list, "签到").getParent());
        QiandaoGetAwardActivity home = next(QiandaoGetAwardActivity.class);
        await("today's slot", () -> all(home, R.id.rl_type3).stream().anyMatch(View::isShown));
        click(all(home, R.id.rl_type3).stream().filter(View::isShown).findFirst().get());
        await("signed", () -> home.findViewById(R.id.sign_success).isShown());
        // lisi starts with 20 points (see the refused exchange below): 20 + 5 = 25.
        assertEquals("25", points("lisi"));

        home.finish();   // the same day from the points log: today is signed, no slot to sign again
        // Shows the Mine tab again before using its llPointLog, since the home tab was the one on
        // screen.
        tab(main, R.id.main_tab_mine);
        click(main.findViewById(R.id.llPointLog));
        click(next(PointLogActivity.class).findViewById(R.id.tv_sign));
        QiandaoGetAwardActivity sign = next(QiandaoGetAwardActivity.class);
        // Waits for the loaded state, one signed day and 25 points, before checking that no slot
        // is offered.
        await("today signed", () -> text(sign, R.id.sign_days).equals("1") && text(sign, R.id.myPoints).equals("25"));
        assertFalse("no slot to sign", all(sign, R.id.rl_type3).stream().anyMatch(View::isShown));
    }

    /** Points log -> exchange tab -> the 100-point voucher; then it is in my vouchers. */
    private static void exchange(String member) {
        // Opens the points log, then its exchange screen, then the voucher tab of that screen.
        click(mineTab(member).findViewById(R.id.llPointLog));
        click(next(PointLogActivity.class).findViewById(R.id.tv_point_change));
        PointChangeCouponActivity change = next(PointChangeCouponActivity.class);
        click(change.findViewById(R.id.tv_change_coupon));
        await("the points voucher", () -> withText(change, R.id.tv_jifen, "100积分") != null);
        // Climbs from the price label to its ll_show_main row. That way the iv_play clicked
        // belongs to the 100-point voucher, not to whichever row comes first.
        View row = (View) withText(change, R.id.tv_jifen, "100积分").getParent();
        while (row.getId() != R.id.ll_show_main) row = (View) row.getParent();
        click(all(row, R.id.iv_play).get(0));
    }

    @Test
    public void exchangePointsForAVoucherAndSeeItInMyVouchers() throws Exception {
        exchange("zhangsan");
        toast("兑换成功");
        // 350 − 100 = 250. The new voucher belongs to owner id 1, zhangsan, and comes from
        // template id 2.
        assertEquals("250", points("zhangsan"));
        assertEquals("2", row("vouchers", "voucher_owner_id", "1").getString("voucher_t_id"));

        // mineTab logs in and starts the app again, so the voucher list is loaded anew.
        MainFragmentManager main = mineTab("zhangsan");
        click(main.findViewById(R.id.llVoucherList));
        VoucherListActivity mine = next(VoucherListActivity.class);
        await("my voucher", () -> withText(mine, R.id.tv_coupon_title, "母婴店满200减30") != null);
    }

    @Test
    public void exchangeIsRefusedWhenPointsAreShort() throws Exception {
        // lisi's 20 points are fewer than the 100 asked. The toast reports the refusal, the
        // balance stays at 20, and no voucher row exists for owner 2.
        exchange("lisi");
        toast("积分不足，兑换失败");
        assertEquals("20", points("lisi"));
        assertEquals(null, row("vouchers", "voucher_owner_id", "2"));
    }

    @Test
    public void seeTheUnpaidOrderAndCancelIt() throws Exception {
        click(mineTab("zhangsan").findViewById(R.id.rlOrderNew));
        OrderListActivity orders = next(OrderListActivity.class);
        await("the unpaid order", () -> withText(orders, R.id.textOrderSuccess, "待付款") != null);
        // Besides its state label, the unpaid order must show its total of ¥118.00.
        assertTrue(withText(orders, R.id.textOrderAllPrice, "¥118.00") != null);

        click(withText(orders, R.id.trace_order, "取消订单"));
        // Waits on the server row, whose order_state becomes "0" after the cancel.
        await("cancelled", () -> "0".equals(row("orders", "order_id", "1").optString("order_state")));
        // Switches to the all-states tab, where the cancelled order is still listed.
        click(orders.findViewById(R.id.rl_state_all));
        await("shown cancelled", () -> withText(orders, R.id.textOrderSuccess, "已取消") != null);

        // Only shown delete buttons are clicked. With the single cancelled order, this opens one
        // confirm dialog.
        for (View v : all(orders, R.id.delete_order)) if (v.isShown()) click(v);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        await("deleted", () -> withText(orders, R.id.textOrderSuccess, "已取消") == null);
        // The order's row stays in the table; only its delete_state turns to "1", while the screen
        // drops the order.
        assertEquals("1", row("orders", "order_id", "1").getString("delete_state"));
    }

    @Test
    public void deleteAFavouriteGoods() throws Exception {
        click(mineTab("wangwu").findViewById(R.id.rl_collection));
        CollectionFragmentMagager favs = next(CollectionFragmentMagager.class);
        // wangwu starts with two favourite goods.
        await("two favourites", () -> all(favs, R.id.textGoodsName).size() == 2);

        // Edit mode makes the select boxes usable. The first goods is ticked, and btn_cancel then
        // asks for confirmation in a dialog.
        click(favs.findViewById(R.id.tv_edit));
        click(all(favs, R.id.iv_select).get(0));
        click(favs.findViewById(R.id.btn_cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_sure));
        toast("删除成功");
        await("one left", () -> all(favs, R.id.textGoodsName).size() == 1);
        // Favourite 1 is removed from the table while favourite 6 stays, matching the one row left
        // on screen.
        assertEquals(null, row("favorites", "fav_id", "1"));
        assertTrue(row("favorites", "fav_id", "6") != null);
    }

    @Test
    public void receiveAnOrderThenReviewIt() {
        click(mineTab("zhangsan").findViewById(R.id.rlOrderSend));
        OrderListActivity sent = next(OrderListActivity.class);
        await("the sent order", () -> withText(sent, R.id.sure_now, "确认收货") != null);
        click(withText(sent, R.id.sure_now, "确认收货"));
        // Receiving is confirmed through a platform AlertDialog, so its positive button is
        // clicked.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Order 2's state becomes "40" on the server. The list then drops the order from the
        // to-receive tab.
        await("received", () -> "40".equals(row("orders", "order_id", "2").optString("order_state")));
        await("gone from the to-receive tab", () -> withText(sent, R.id.sure_now, "确认收货") == null);

        // The to-review tab lists the received order with a 评价 button.
        click(sent.findViewById(R.id.rl_state_noeval));
        await("to review", () -> withText(sent, R.id.sure_now, "评价") != null);
        click(withText(sent, R.id.sure_now, "评价"));
        EvaluateActivity review = next(EvaluateActivity.class);
        // An enabled submit button is taken as the sign that the order's goods have loaded.
        await("its goods", () -> review.findViewById(R.id.btn_submit).isEnabled());
        List<View> goods = all(review, R.id.rb_score);
        assertEquals(1, goods.size());   // order 2, the newest to review
        // One RatingBar per goods. Each gets 4 stars, and the text goes into the first comment
        // box.
        for (View v : goods) ((RatingBar) v).setRating(4);
        ((EditText) all(review, R.id.et_comment).get(0)).setText("很好");
        click(review.findViewById(R.id.btn_submit));
        toast("评价成功");
        // The order is flagged as evaluated, and the stored evaluation carries the score of 4 and
        // the text.
        assertEquals("1", row("orders", "order_id", "2").optString("evaluation_state"));
        assertEquals("4", row("goods_evaluations", "content", "很好").optString("scores"));
    }

    @Test
    public void refundAPaidOrder() {
        // Order 1's pay number is marked paid before the order list opens, so the order shows
        // under the paid tab with a refund button.
        ShopServer.markPaid("500000000000000101");
        click(mineTab("zhangsan").findViewById(R.id.rlOrderNotakes));
        OrderListActivity paid = next(OrderListActivity.class);
        await("the paid order", () -> withText(paid, R.id.trace_order, "退款") != null);
        click(withText(paid, R.id.trace_order, "退款"));
        OrderExchangeActivity refund = next(OrderExchangeActivity.class);
        await("the form", () -> text(refund, R.id.tv_refund_amount).equals("退款金额：¥118.00"));
        // A first submit with an empty reason is refused with a toast. The second submit, with the
        // reason filled in, goes through.
        click(refund.findViewById(R.id.btn_submit));
        toast("请填写退款说明");
        ((EditText) refund.findViewById(R.id.et_buyer_message)).setText("不想要了");
        click(refund.findViewById(R.id.btn_submit));
        toast("退款申请已提交");
        // The refund row stores the order's full amount, 118.00.
        assertEquals("118.00", row("refunds", "order_id", "1").optString("refund_amount"));
        click(mineTab("zhangsan").findViewById(R.id.rlRefund));
        OrderExchangeListActivity refunds = next(OrderExchangeListActivity.class);
        await("in my refunds", () -> withText(refunds, R.id.tv_refund_amount, "退款金额：¥118.00") != null);
    }

    @Test
    public void myVouchersAndRedPacketsByState() {
        MainFragmentManager main = mineTab("wangwu");
        click(main.findViewById(R.id.llVoucherList));
        VoucherListActivity vouchers = next(VoucherListActivity.class);
        // The unused tab is selected on opening. Since an empty list has no view to wait for,
        // idleFor gives it time to load before its emptiness is checked.
        await("unused listed", () -> vouchers.findViewById(R.id.rl_all).isSelected());
        idleFor(500);
        assertTrue("its one voucher is used", all(vouchers, R.id.tv_coupon_title).isEmpty());
        // The rl_income tab lists the used vouchers.
        click(vouchers.findViewById(R.id.rl_income));
        await("the used voucher", () -> withText(vouchers, R.id.tv_coupon_title, "自营店满100减10") != null);

        // The main activity stays under the voucher list, so its red packet entry can still be
        // clicked.
        click(main.findViewById(R.id.llRedpacketList));
        HongBaoListActivity packets = next(HongBaoListActivity.class);
        await("the unused packet", () -> withText(packets, R.id.tv_coupon_title, "积分兑换红包") != null);
        ((RecyclerView) packets.findViewById(R.id.listViewID)).fling(0, 5000);   // stops at its last row: no more pages
        idleFor(500);
        // After the fling and a pause, still exactly one packet is listed.
        assertEquals(1, all(packets, R.id.tv_coupon_title).size());
        click(packets.findViewById(R.id.rl_income));
        // Switching tabs reloads the list: the used tab is empty, and the unused tab shows the
        // packet again.
        await("none used", () -> all(packets, R.id.tv_coupon_title).isEmpty());
        click(packets.findViewById(R.id.rl_all));
        await("unused again", () -> withText(packets, R.id.tv_coupon_title, "积分兑换红包") != null);
    }
}
