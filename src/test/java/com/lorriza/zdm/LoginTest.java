/*
 * Signs in through the Mine tab's login screen and checks the session the application stores and
 * the member data the tab then shows. It also checks the toasts for a wrong password and for blank
 * fields. startMain keeps the main screen's ActivityController in a static field, so backToMain
 * can pause and resume that same screen once the login screen finishes. HomeTest reuses these
 * helpers too. loginFromMineTab must run first, since it starts the app and sets that field.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login from the Mine tab: a seeded member signs in and the tab fills; bad input is refused. */
public class LoginTest extends ShopTestBase {

    /** The Mine tab of the main screen, chosen by its bottom-bar button. */
    static MineFragment mineTab(MainFragmentManager main) {
        tab(main, R.id.main_tab_mine);
        // The shown fragment is cast to MineFragment, so a tab switch that did not take fails here
        // with a ClassCastException.
        return (MineFragment) shown(main);
    }

    /**
     * Set by startMain and read by backToMain and by HomeTest; it holds the last main screen
     * built.
     */
    static ActivityController<MainFragmentManager> main;

    /** startApp, keeping the main screen's controller to bring it back to the front later. */
    static MainFragmentManager startMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] started = new Intent[1];
        // The splash screen starts the main screen itself; that intent is awaited and reused, so
        // the built screen gets the same extras.
        await("the main screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        main = Robolectric.buildActivity(MainFragmentManager.class, started[0]).setup();
        return main.get();
    }

    /** The main screen comes back to the front (the screen on top of it closed). */
    static void backToMain() {
        // Pause then resume replays what the screen gets when one above it closes; the short idle
        // lets its posted work and callbacks run.
        main.pause().resume();
        idleFor(50);
    }

    /** Types the name and password into the login screen and taps its login button. */
    static void login(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login.findViewById(R.id.btnLogin));
    }

    static LoginActivity loginFromMineTab() {
        MineFragment mine = mineTab(startMain());
        // No one is logged in at the start, so the not-logged-in panel must show.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.fl_no_login).getVisibility());
        click(mine.getView().findViewById(R.id.btn_login_regist));
        return next(LoginActivity.class);
    }

    @Test
    public void seededMemberLogsInAndMineTabFills() {
        LoginActivity login = loginFromMineTab();
        login(login, "zhangsan", "abc12345");
        await("login screen closed", login::isFinishing);
        // A non-empty login key and member id 1 show the server's answer was stored in the
        // application.
        assertFalse(MyShopApplication.getInstance().getLoginKey().isEmpty());
        assertEquals("1", MyShopApplication.getInstance().getMemberID());

        backToMain();
        View tab = mineTab(main.get()).getView();
        TextView name = tab.findViewById(R.id.tvMemberName);
        // The member-name field shows the phone number and fills from a server call, so it is
        // awaited.
        await("Mine tab filled", () -> "13800000001".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fl_login).getVisibility());
        assertEquals("爱生活，爱购物", ((TextView) tab.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("1", ((TextView) tab.findViewById(R.id.tv_follow)).getText().toString());
        TextView unpaid = tab.findViewById(R.id.tv_count1);
        assertEquals(View.VISIBLE, unpaid.getVisibility());
        assertEquals("张三", MyShopApplication.getInstance().getNickName());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndEmptyFieldsAreRefused() {
        LoginActivity login = loginFromMineTab();

        login(login, "zhangsan", "wrong-password");
        // The server's error is toasted; the screen stays open and no key is stored.
        toast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertTrue(MyShopApplication.getInstance().getLoginKey().isEmpty());

        // Whitespace-only fields are refused with their own toasts, which are read without
        // waiting.
        login(login, "   ", "abc12345");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login(login, "zhangsan", "   ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
