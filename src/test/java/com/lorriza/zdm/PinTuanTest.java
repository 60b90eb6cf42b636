/*
 * Enters group buying from the home page's menu and checks its tabbed home, a category tab, a
 * goods page with its payment popup, and a special. openGroupBuying walks from the app start to
 * the loaded tab strip, and page waits for one tab's list by position. Rows are read through the
 * home tests' row and allRows helpers.
 */
package com.lorriza.zdm;

import static com.lorriza.zdm.HomeTest.allRows;
import static com.lorriza.zdm.HomeTest.homePage;
import static com.lorriza.zdm.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.view.SlideTab.SlideTabStrip;
import com.lorriza.zdm.ui.pingtuan.PinTuanDetialActivity;
import com.lorriza.zdm.ui.pingtuan.PinTuanSpecialActivity;
import com.lorriza.zdm.ui.pingtuan.PingTuanHomeActivtiy;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Group buying, entered from the home page's "拼团" menu. */
public class PinTuanTest extends ShopTestBase {

    /** From the start: the home menu's "拼团" opens the group-buy home; its tabs once loaded. */
    static PingTuanHomeActivtiy openGroupBuying() {
        // Row 1 of the home page's list is the menu, and the label's parent is the clickable menu
        // item.
        View menu = row(homePage(startApp()), 1);
        click((View) withText(menu, "拼团").getParent());
        PingTuanHomeActivtiy home = next(PingTuanHomeActivtiy.class);
        SlideTabStrip tabs = home.findViewById(R.id.category);
        // The strip's text ends each tab name with a newline, so this matches exactly these three
        // tabs in this order.
        await("group-buy tabs", () -> "精选\n美妆拼团\n母婴拼团\n".equals(texts(tabs)));
        return home;
    }

    /** The list of the page shown at position (the tab strip's page there), once loaded. */
    static RecyclerView page(PingTuanHomeActivtiy home, int position) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        SlideTabStrip tabs = home.findViewById(R.id.category);
        // The array carries the list found inside the wait's lambda out to the return.
        RecyclerView[] list = new RecyclerView[1];
        // The wait holds until the pager is on that position, that page's fragment has a view and
        // its list has items, so the returned list is never empty.
        await("page " + position, () -> pager.getCurrentItem() == position && tabs.getFragment(position).getView() != null
                && (list[0] = tabs.getFragment(position).getView().findViewById(R.id.recycleview)).getAdapter().getItemCount() > 0);
        return list[0];
    }

    @Test
    public void groupBuyHomeShowsTheSeededModules() {
        PingTuanHomeActivtiy home = openGroupBuying();
        RecyclerView modules = page(home, 0);
        // banners, the special, the recommended goods (one row each)
        assertEquals(5, modules.getAdapter().getItemCount());
        String shown = allRows(modules);
        for (String s : new String[]{"母婴拼团节", "氨基酸洁面乳 120ml", "2人团", "婴儿配方奶粉 1段 800g", "拉拉裤 L码 52片", "5人团"})
            assertTrue(s + " in\n" + shown, shown.contains(s));

        ViewFlipper banners = row(modules, 0).findViewById(R.id.viewflipper);   // its two banners take turns
        int first = banners.getDisplayedChild();
        // With two banners each turn flips the displayed child between 0 and 1, so one turn within
        // 4 s leaves 1 - first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1 - first, banners.getDisplayedChild());
        home.getWindowManager().removeViewImmediate(home.getWindow().getDecorView());   // the screen left: they stop
        // Once detached from the window the banners get no further turns, so after another 4 s the
        // child is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1 - first, banners.getDisplayedChild());
    }

    @Test
    public void aCategoryTabShowsOnlyThatCategorysGoodsAndAGoodsOpensItsPage() {
        PingTuanHomeActivtiy home = openGroupBuying();
        click(withText(home.findViewById(R.id.category), "母婴拼团"));
        // Tapping the third tab moves the pager to position 2.
        RecyclerView grid = page(home, 2);
        String shown = allRows(grid);
        // Only the two goods of that category are listed, and the face-wash goods must be absent.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("婴儿配方奶粉 1段 800g") && shown.contains("拉拉裤 L码 52片"));
        assertFalse(shown, shown.contains("洁面乳"));

        // The goods page loads its product page into a WebView, with the goods id in the URL.
        click(row(grid, 0).findViewById(R.id.ll_main));
        PinTuanDetialActivity detail = next(PinTuanDetialActivity.class);
        WebView web = detail.findViewById(R.id.webView);
        assertEquals("https://www.shop.example/wap/tmpl/indexpt/pt_product.html?&id=6", shadowOf(web).getLastLoadedUrl());

        // the page's pay link opens the payment choice (payment itself is not rebuilt)
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "lorriza://pintuan/pay?pay_sn=123&order_sn=456&pay_price=199.00"));
        // The lorriza scheme link is handled instead of loaded: shouldOverrideUrlLoading returns
        // true and the payment popup opens. Its price label puts the ¥ sign before pay_price.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        assertEquals("\u00a5199.00", ((TextView) pay.getContentView().findViewById(R.id.tv_price)).getText().toString());
        ImageView close = pay.getContentView().findViewById(R.id.iv_close);   // dark on the white panel, and closes it
        // The icon is a GradientDrawable, so its fill colour can be read, and it must have a
        // luminance below 0.5.
        assertTrue(Color.luminance(((GradientDrawable) close.getDrawable()).getColor().getDefaultColor()) < 0.5f);
        click(close);
        assertFalse(pay.isShowing());
    }

    @Test
    public void aSpecialListsItsGoods() {
        RecyclerView modules = page(openGroupBuying(), 0);
        // Row 1 of the modules holds the special, and its title's parent is the clickable item.
        click((View) withText(row(modules, 1), "母婴拼团节").getParent());
        PinTuanSpecialActivity special = next(PinTuanSpecialActivity.class);
        // The special is opened with its id passed as a string extra.
        assertEquals("1", special.getIntent().getStringExtra("id"));
        RecyclerView grid = special.findViewById(R.id.recycleview);
        // The special's grid is expected to list exactly its two goods.
        await("the special's goods", () -> grid.getAdapter().getItemCount() == 2);
        String shown = allRows(grid);
        assertTrue(shown, shown.contains("婴儿配方奶粉 1段 800g") && shown.contains("拉拉裤 L码 52片"));
    }
}
