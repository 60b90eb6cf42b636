/*
 * Claims a red packet and then a voucher in the claim centre opened from the home menu. It checks
 * the answer toasts, the server's tables and the lists the use button opens, and that a repeat
 * claim is refused. claim clears the recorded toasts before clicking, so the next toast is the
 * claim's own answer. A second test has the server issue a new key for the same member, then
 * expects the session to end and the login screen to open.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.ui.mine.HongBaoListActivity;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.mine.VoucherListActivity;
import com.lorriza.zdm_new.ui.activity.redpacket.PacketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.shopserver.ShopServer;


/** The red packet and voucher claim centre, opened from the home menu. */
public class PacketTest extends ShopTestBase {

    /** Clicks the claim button of the list's first row and waits for the answer's toast. */
    private static String claim(PacketActivity packet, int listId, int buttonId) {
        RecyclerView list = packet.findViewById(listId);
        await("a claimable row", () -> list.isShown() && list.getChildCount() > 0);
        // Without the reset, a toast left from earlier would satisfy the wait below at once.
        ShadowToast.reset();
        click(list.getChildAt(0).findViewById(buttonId));
        await("the claim's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void claimRedPacketAndVoucherThenUseOpensMyLists() {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        View root = main.getWindow().getDecorView();
        await("the home menu", () -> withText(root, "红包") != null);
        // The clickable menu item is the parent of its label text.
        click((View) withText(root, "红包").getParent());
        PacketActivity packet = next(PacketActivity.class);
        View page = packet.getWindow().getDecorView();

        await("the count", () -> withText(page, "可用红包（共1张）") != null);
        assertEquals("领取成功", claim(packet, R.id.rlv_red_packet, R.id.btn_item_packet_use));
        assertTrue(table("redpackets").contains("\"rpacket_title\":\"店庆全场红包\""));
        assertEquals("您已领取过该红包，不可重复领取", claim(packet, R.id.rlv_red_packet, R.id.btn_item_packet_use));
        // Splitting on the template-and-owner fragment yields one more piece than its matches. A
        // result of 1 means the refused second claim added no row.
        assertEquals(1, table("redpackets").split("\"rpacket_t_id\":\"4\",\"rpacket_owner_id\":\"1\"").length - 1);
        click(packet.findViewById(R.id.btn_use_packet_red));
        View mine = next(HongBaoListActivity.class).getWindow().getDecorView();
        await("in my red packets", () -> withText(mine, "店庆全场红包") != null);

        click((View) withText(page, "代金券").getParent());
        await("the voucher tab", () -> withText(page, "可用代金券（共1张）") != null);
        assertEquals("领取成功", claim(packet, R.id.rlv_card_packet, R.id.btn_item_packet_use_card));
        assertTrue(table("vouchers").contains("\"voucher_title\":\"自营店满100减10\""));
        // On the voucher tab the same button id opens the voucher list.
        click(packet.findViewById(R.id.btn_use_packet_red));
        View vouchers = next(VoucherListActivity.class).getWindow().getDecorView();
        await("in my vouchers", () -> withText(vouchers, "自营店满100减10") != null);
    }

    @Test
    public void aLoginElsewhereEndsTheSessionAtTheNextCall() {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        View root = main.getWindow().getDecorView();
        await("the home menu", () -> withText(root, "红包") != null);
        // A new key issued for this member leaves the key loginAs stored stale, as a login on
        // another device would.
        ShopServer.hook("key", "username", "zhangsan");
        click((View) withText(root, "红包").getParent());
        next(PacketActivity.class);
        toast("账号已在其他设备登录");
        // The app clears its stored key and opens the login screen.
        assertEquals("", MyShopApplication.getInstance().getLoginKey());
        next(LoginActivity.class);
    }
}
