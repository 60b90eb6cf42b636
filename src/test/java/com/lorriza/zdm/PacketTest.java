package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.ui.mine.HongBaoListActivity;
import com.lorriza.zdm.ui.mine.VoucherListActivity;
import com.lorriza.zdm_new.ui.activity.redpacket.PacketActivity;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.shopserver.ShopServer;

/** The red packet and voucher claim centre, opened from the home menu. */
public class PacketTest extends ShopTestBase {

    /** The first view under root that matches, or null. */
    static View find(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    /** Clicks the claim button of the list's first row and waits for the answer's toast. */
    private static String claim(PacketActivity packet, int listId, int buttonId) {
        RecyclerView list = packet.findViewById(listId);
        await("a claimable row", () -> list.isShown() && list.getChildCount() > 0);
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
        await("the home menu", () -> text(root, "红包") != null);
        click((View) text(root, "红包").getParent());
        PacketActivity packet = next(PacketActivity.class);
        View page = packet.getWindow().getDecorView();

        await("the count", () -> text(page, "可用红包（共1张）") != null);
        assertEquals("领取成功", claim(packet, R.id.rlv_red_packet, R.id.btn_item_packet_use));
        assertTrue(ShopServer.hook("table", "name", "redpackets").contains("\"rpacket_title\":\"店庆全场红包\""));
        assertEquals("您已领取过该红包，不可重复领取", claim(packet, R.id.rlv_red_packet, R.id.btn_item_packet_use));
        assertEquals(1, ShopServer.hook("table", "name", "redpackets").split("\"rpacket_t_id\":\"4\",\"rpacket_owner_id\":\"1\"").length - 1);
        click(packet.findViewById(R.id.btn_use_packet_red));
        next(HongBaoListActivity.class);

        click((View) text(page, "代金券").getParent());
        await("the voucher tab", () -> text(page, "可用代金券（共1张）") != null);
        assertEquals("领取成功", claim(packet, R.id.rlv_card_packet, R.id.btn_item_packet_use_card));
        assertTrue(ShopServer.hook("table", "name", "vouchers").contains("\"voucher_title\":\"自营店满100减10\""));
        click(packet.findViewById(R.id.btn_use_packet_red));
        next(VoucherListActivity.class);
    }
}
