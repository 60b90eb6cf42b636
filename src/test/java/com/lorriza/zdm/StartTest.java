/*
 * Checks the app's start through helpers from ShopTestBase. The first test takes the main screen
 * from startApp and sends it broadcasts one by one, checking which tab fragment is shown after
 * each. The second hooks a launch advert into ShopServer, builds the splash screen and clicks the
 * advert image, expecting the main screen to open on the cart tab.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.lorriza.zdm.ui.cart.CartFragment;
import com.lorriza.zdm.ui.mine.AdvertistMentActivity;
import com.lorriza.zdm.ui.mine.MineFragment;
import com.lorriza.zdm_new.ui.fragment.homeFragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.shopserver.ShopServer;

/** The start: the launcher opens the main screen, whose tabs follow the app's broadcasts. */
public class StartTest extends ShopTestBase {

    @Test
    public void launcherOpensMainScreenAndBroadcastsSwitchTabs() {
        MainFragmentManager main = startApp();
        assertTrue(shown(main) instanceof HomeFragment);

        String[] actions = {"3", "1", "7", "9"};   // "7": the order list's "an order changed", the tab stays
        // tabs[i] is the fragment expected after actions[i], so the two arrays must stay the same
        // length and in step. For example, "1" moves the cart tab to the mine tab, and "7" then
        // leaves the mine tab shown.
        Class<?>[] tabs = {CartFragment.class, MineFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < actions.length; i++) {
            main.sendBroadcast(new Intent(actions[i]));
            // Gives the broadcast time to be handled before the shown fragment is checked.
            idleFor(50);
            // The action is the assertion message, so a failure names the broadcast that left the
            // wrong tab.
            assertTrue(actions[i], tabs[i].isInstance(shown(main)));
        }
    }

    @Test
    public void launchAdvertToTheCartOpensTheCartTab() {
        // The hooked advert carries nav "2", which this test expects to lead to the cart tab
        // (checked against TAB_CART below).
        ShopServer.hook("advert", "pic", "ad/launch.png", "nav", "2", "url", "");
        // setup drives the splash activity through its lifecycle up to resumed and visible.
        Robolectric.buildActivity(SplashActivity.class).setup();
        click(next(AdvertistMentActivity.class).findViewById(R.id.image));
        MainFragmentManager main = next(MainFragmentManager.class);
        assertEquals(MainFragmentManager.TAB_CART, main.getCurrentTab());
        assertTrue(shown(main) instanceof CartFragment);
    }
}
