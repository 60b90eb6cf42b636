/*
 * Exercises the home tab against the seeded shop server. It covers the three labels, the modules
 * on each label's page, and the goods and special pages those modules open. It also covers the
 * header buttons, search and the newcomer red packet. Rows of a RecyclerView exist only once
 * bound, so row scrolls to a position and waits for its holder, and allRows joins every row's
 * texts that way. homePage waits for the pager's three pages and for the chosen label's module
 * list to hold items before a test reads it.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.zdm.bracode.ui.CaptureActivity;
import com.lorriza.zdm.ui.home.GoodListActity;
import com.lorriza.zdm.ui.home.SearchActivity;
import com.lorriza.zdm.ui.home.SubjectWebActivity;
import com.lorriza.zdm.ui.mine.HongBaoListActivity;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.mine.MessageActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.ui.activity.redpacket.InformBookActivity;
import com.lorriza.zdm_new.ui.activity.redpacket.ShopFlowActivity;
import com.lorriza.zdm_new.ui.fragment.packetFragment.PacketAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The home tab, its modules, search and the goods list, the newcomer red packet. */
public class HomeTest extends ShopTestBase {

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the visible window, so the position is scrolled to
        // and its holder awaited before itemView is read; a position past the item count times
        // out.
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of every row of the list, scrolled through. */
    static String allRows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // The item count is re-read on each pass, so rows added while scrolling, such as a next
        // page, are visited too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) sb.append(texts(row(list, i)));
        return sb.toString();
    }

    /** The module list of the home page's first label, once loaded. */
    static RecyclerView homePage(MainFragmentManager main) {
        return homePage(main, 0);
    }

    /** The module list of the home page's label at position (its page shown), once loaded. */
    static RecyclerView homePage(MainFragmentManager main, int position) {
        ViewPager pager = main.findViewById(R.id.vp_home);
        // The adapter appears only after the labels load, so both its presence and a count of
        // exactly 3 are awaited; a seed with another label count would time out here.
        await("home labels", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Selecting the page makes the pager create that fragment's view, which the wait below
        // needs.
        pager.setCurrentItem(position);
        RecyclerView[] list = new RecyclerView[1];
        // The lambda both tests and stores: the module list is assigned into the one-element array
        // while its count is checked, since a lambda cannot assign a local. The fragment's view
        // stays null until the pager builds it.
        await("label " + position + "'s modules", () -> ((PacketAdapter) pager.getAdapter()).getItem(position).getView() != null
                && (list[0] = ((PacketAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.rlv_home_lab)).getAdapter().getItemCount() > 0);
        return list[0];
    }

    @Test
    public void homeTabShowsTheSeededLabelsAndEveryModuleWithAllItsGoods() {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        RecyclerView list = homePage(main);
        String labels = texts(main.findViewById(R.id.magic_home_title));
        // texts ends each shown text with a newline, hence the trailing newline after the third
        // label.
        assertEquals("推荐\n美妆\n母婴\n", labels);

        String page = allRows(list);
        for (String shown : new String[]{"签到", "拼团", "新人红包 15 元已上线", "主题精选", "为你推荐", "热销商品", "猜你喜欢",
                "氨基酸洁面乳 120ml", "保湿修护面霜 50g", "婴儿配方奶粉 1段 800g", "复合维生素片 60粒", "每日坚果 30包", "拉拉裤 L码 52片"})
            assertTrue(shown + " in\n" + page, page.contains(shown));
        // "guess you like": one row per liked goods of the member
        assertTrue(page, page.substring(page.indexOf("猜你喜欢")).split("%好评").length > 3);

        // Each homePage call switches the pager to that label first, so the two pages are read one
        // after the other.
        String beauty = allRows(homePage(main, 1)), baby = allRows(homePage(main, 2));
        for (String shown : new String[]{"美妆精选", "口红专场", "丝绒哑光口红 02 豆沙", "限时特惠", "保湿修护面霜 50g"})
            assertTrue(shown + " in\n" + beauty, beauty.contains(shown));
        for (String shown : new String[]{"母婴精选", "奶粉", "纸尿裤", "拉拉裤 XL码 44片", "婴儿配方奶粉 2段 800g"})
            assertTrue(shown + " in\n" + baby, baby.contains(shown));
    }

    @Test
    public void tappingAGoodsOfAModuleOpensItsDetail() {
        RecyclerView list = homePage(startApp());
        // "为你推荐" holds goods 1, 3, 6, 10: two a row, the second row's right one is goods 10
        View secondRow = row(list, 6);
        assertTrue(texts(secondRow), texts(secondRow).contains("复合维生素片 60粒"));
        click(secondRow.findViewById(R.id.rl_item));
        GoodsDetailsActivity detail = next(GoodsDetailsActivity.class);
        // The detail screen gets the goods id as the string extra goods_id.
        assertEquals("10", detail.getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void modulesOpenSpecialsAndTheGoodsListPagedFromTheServer() {
        MainFragmentManager main = startApp();
        RecyclerView list = homePage(main);
        click(row(list, 4).findViewById(R.id.iv_type2));   // 主题精选: a special page
        WebView special = next(SubjectWebActivity.class).findViewById(R.id.webView);
        assertEquals("https://shop.example/wap/special.html?app=1&special_id=2", shadowOf(special).getLastLoadedUrl());

        click(row(list, 4).findViewById(R.id.iv_type1));   // keyword "": every goods on sale, 10 a page
        GoodsListFragmentManager goods = next(GoodsListFragmentManager.class);
        RecyclerView grid = goods.findViewById(R.id.recycleview);
        // The list first holds one page of 10. Scrolling to row 9 makes it fetch the next page,
        // bringing the total to 12.
        await("first page", () -> grid.getAdapter().getItemCount() == 10);
        grid.smoothScrollToPosition(9);
        await("second page: all 12 goods on sale", () -> grid.getAdapter().getItemCount() == 12);
        // Position 10 is the first row of the second page.
        click(row(grid, 10).findViewById(R.id.llGoodsItem));
        assertTrue(next(GoodsDetailsActivity.class).getIntent().hasExtra("goods_id"));

        // 母婴's category module: the goods of 奶粉 and the categories below it only
        click(row(homePage(main, 2), 2).findViewById(R.id.ll_item));
        RecyclerView milk = next(GoodsListFragmentManager.class).findViewById(R.id.recycleview);
        await("milk goods", () -> milk.getAdapter().getItemCount() > 0);
        String shown = allRows(milk);
        // Exactly 2 rows shows the list was narrowed to the category and those below it, not every
        // goods on sale.
        assertEquals(shown, 2, milk.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("婴儿配方奶粉 1段 800g") && shown.contains("婴儿配方奶粉 2段 800g"));
    }

    @Test
    public void theHeaderButtonsAndTheNoticeModulesOpenTheirScreens() {
        loginAs("zhangsan");
        MainFragmentManager main = startApp();
        RecyclerView list = homePage(main);
        // next consumes each started intent, so every later check sees the screen its own click
        // started.
        click(main.findViewById(R.id.iv_message));
        next(MessageActivity.class);
        click(main.findViewById(R.id.btnCameraD));
        // the camera is not rebuilt: a goods link it read is handed to the scanner screen
        next(CaptureActivity.class).handleDecode("https://www.shop.example/wap/tmpl/product_detail.html?goods_id=3");
        assertEquals("3", next(GoodsDetailsActivity.class).getIntent().getStringExtra("goods_id"));

        click(withText(row(list, 2), "新人红包 15 元已上线"));
        WebView page = next(SubjectWebActivity.class).findViewById(R.id.webView);
        assertEquals("https://www.shop.example/wap/tmpl/member/vredpacket.html", shadowOf(page).getLastLoadedUrl());
        // Row 3 holds two buttons: one opens the shopping-flow screen, the other the notice
        // screen.
        click(row(list, 3).findViewById(R.id.tv_shop_flow_btn));
        next(ShopFlowActivity.class);
        click(row(list, 3).findViewById(R.id.tv_inform_book_btn));
        next(InformBookActivity.class);

        // 热销商品 shows 11 goods and "more", which lists them all on the 特卖 page
        RecyclerView hot = row(list, 7).findViewById(R.id.goods_recyclerview_grid);
        // 12 items are the 11 goods plus the more cell at position 11.
        assertEquals(12, hot.getAdapter().getItemCount());
        click(row(hot, 11).findViewById(R.id.iv_more));
        RecyclerView sale = next(GoodListActity.class).findViewById(R.id.recycleview);
        // The sale list holds only the 11 goods, without a more cell.
        assertEquals(11, sale.getAdapter().getItemCount());
        assertTrue(texts(row(sale, 10)).contains("复合维生素片 60粒"));
    }

    @Test
    public void aSearchListsTheMatchingGoodsOnly() {
        MainFragmentManager main = startApp();
        click(main.findViewById(R.id.etSearchText));
        SearchActivity search = next(SearchActivity.class);
        click(search.findViewById(R.id.tv_sousuo));
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        // An empty search is refused with a toast and starts no screen.
        assertFalse(shadowOf(search).getNextStartedActivity() != null);

        ((EditText) search.findViewById(R.id.etSearch)).setText("口红");
        click(search.findViewById(R.id.tv_sousuo));
        GoodsListFragmentManager goods = next(GoodsListFragmentManager.class);
        RecyclerView grid = goods.findViewById(R.id.recycleview);
        await("results", () -> grid.getAdapter().getItemCount() > 0);
        String shown = allRows(grid);
        // Exactly the 2 lipsticks match the keyword.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("丝绒哑光口红 01 正红") && shown.contains("丝绒哑光口红 02 豆沙"));
    }

    @Test
    public void theNewcomerRedPacketIsClaimedOnceAndThenListed() {
        LoginActivity login = LoginTest.loginFromMineTab();   // logged out at the start; lisi logs in
        LoginTest.login(login, "lisi", "lisi6666");
        await("logged in", login::isFinishing);
        // The main screen that loginFromMineTab kept is reused here, not a new one.
        MainFragmentManager main = LoginTest.main.get();
        tab(main, R.id.main_tab_home);
        // The login screen has closed, so the main screen is brought back to the front before the
        // popup is awaited.
        LoginTest.backToMain();
        View popup = main.findViewById(R.id.ll_popu);
        await("the newcomer popup", () -> popup.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_hongbao).getVisibility());

        click(main.findViewById(R.id.iv_popu));
        // The popup hides at once, before the server's answer arrives as a toast.
        assertEquals(View.GONE, popup.getVisibility());
        toast("领取成功");
        View mine = next(HongBaoListActivity.class).getWindow().getDecorView();   // my red packets list them
        await("listed", () -> withText(mine, "新人专享红包") != null && withText(mine, "新人无门槛红包") != null);
        // The table's text is kept so the refused second claim can be compared against it.
        String held = table("redpackets");
        assertTrue(held, held.contains("新人专享红包") && held.contains("新人无门槛红包"));

        // once: the icon opens the popup again, a second claim is refused
        click(main.findViewById(R.id.iv_hongbao));
        click(main.findViewById(R.id.iv_popu));
        toast("您已兑换，请在我的红包中查看");
        // An unchanged table shows the second claim added no red packet.
        assertEquals(held, table("redpackets"));
    }
}
