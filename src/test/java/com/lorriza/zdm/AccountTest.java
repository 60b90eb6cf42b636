/*
 * Robolectric tests that drive the Mine tab's account screens end to end. Each test starts the
 * main screen through LoginTest's startMain and mineTab, clicks real views, and waits with await
 * for the asynchronous server replies. It then checks both the screens and the server's stored
 * tables through table() and ShopServer.hook. The helpers settings, registerScreen and askSmsCode
 * give the shared entry routes and the captcha step that comes before any SMS code. Tests that
 * need a member call loginAs first, so the screens they open show that member's data.
 */
package com.lorriza.zdm;

import static com.lorriza.zdm.LoginTest.backToMain;
import static com.lorriza.zdm.LoginTest.mineTab;
import static com.lorriza.zdm.LoginTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.custom.ClearDialog;
import com.lorriza.zdm.custom.NickSettingDialog;
import com.lorriza.zdm.custom.VCodeDialog;
import com.lorriza.zdm.ui.mine.AdvertistMentActivity;
import com.lorriza.zdm.ui.mine.AdvertistWebviewActivity;
import com.lorriza.zdm.ui.mine.FeekBaskActivity;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.mine.MemeberInfoActivity;
import com.lorriza.zdm.ui.mine.MessageActivity;
import com.lorriza.zdm.ui.mine.MineFragment;
import com.lorriza.zdm.ui.mine.NoticeActivity;
import com.lorriza.zdm.ui.mine.RegistActivity;
import com.lorriza.zdm.ui.mine.SettingActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.shopserver.ShopServer;

/** The Mine tab's account jobs, from the app's start against the server stand-in. */
public class AccountTest extends ShopTestBase {

    /**
     * Sets the field's text directly, as a user typing would leave it, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Mine tab -> settings, for the member logged in before (or nobody). */
    private static SettingActivity settings() {
        MineFragment mine = mineTab(startMain());
        click(mine.getView().findViewById(R.id.btnSetting));
        // The settings screen must be the activity the settings button started, or the route is
        // wrong.
        return next(SettingActivity.class);
    }

    /** Mine tab -> login -> register. */
    private static RegistActivity registerScreen() {
        click(mineTab(startMain()).getView().findViewById(R.id.btn_login_regist));
        // Register is reached through the login screen, the way a new user gets there from the
        // Mine tab.
        click(next(LoginActivity.class).findViewById(R.id.btnRegister));
        return next(RegistActivity.class);
    }

    /** Asks for the SMS code: types the image captcha the server drew into the dialog and confirms. */
    private static void askSmsCode(RegistActivity reg, String phone) {
        type(reg, R.id.etPhone, phone);
        click(reg.findViewById(R.id.btnGetSmsCaptcha));
        VCodeDialog dialog = (VCodeDialog) ShadowDialog.getLatestDialog();
        // codeKey is filled only when the captcha reply arrives; until then there is no key to
        // look the expected answer up with.
        await("captcha image key", () -> !dialog.codeKey.isEmpty());
        ((EditText) dialog.findViewById(R.id.etCode)).setText(ShopServer.hook("captcha", "codekey", dialog.codeKey));
        // Confirming the dialog is what sends the SMS code request; callers then wait for the
        // server to hold a code for the phone.
        click(dialog.findViewById(R.id.tv_sure));
    }

    @Test
    public void registerWithCaptchaAndSmsCodeThenLogInWithIt() {
        RegistActivity reg = registerScreen();
        String phone = "13912345678";
        askSmsCode(reg, phone);
        // The hook lookup stays empty until the server has recorded an SMS code for this phone, so
        // the wait also proves the request went out.
        await("SMS code sent", () -> !ShopServer.hook("sms", "phone", phone).isEmpty());
        type(reg, R.id.etSmsCaptcha, ShopServer.hook("sms", "phone", phone));
        type(reg, R.id.etPassword, "secret88");
        // The agreement box must be ticked, or submitting stops with a toast
        // (registerFormIsChecked tests that path).
        click(reg.findViewById(R.id.btnAgree));
        click(reg.findViewById(R.id.btnRegSubmit));
        // The register screen finishing marks success; the members table must then hold the phone
        // as the member name.
        await("registered", reg::isFinishing);
        assertTrue(table("members").contains("\"member_name\":\"" + phone + "\""));
        backToMain();
        MineFragment mine = mineTab(LoginTest.main.get());
        TextView name = mine.getView().findViewById(R.id.tvMemberName);
        // After registering, the Mine tab shows the phone as the member name with no fresh login.
        await("Mine tab shows the new member", () -> phone.equals(name.getText().toString()));

        // Clearing only the login key makes the app see nobody logged in, so the new account can
        // go through the normal login screen.
        MyShopApplication.getInstance().setLoginKey("");   // a later visit, logged out
        backToMain();
        click(mine.getView().findViewById(R.id.btn_login_regist));
        LoginActivity login = next(LoginActivity.class);
        LoginTest.login(login, phone, "secret88");
        await("logged in with the new member", login::isFinishing);
        // A non-empty key after login shows the password set at registration is accepted.
        assertFalse(MyShopApplication.getInstance().getLoginKey().isEmpty());
    }

    @Test
    public void registerFormIsChecked() {
        RegistActivity reg = registerScreen();
        // A seven-digit phone number must be refused by the local check with a toast.
        type(reg, R.id.etPhone, "1391234");
        click(reg.findViewById(R.id.btnGetSmsCaptcha));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        askSmsCode(reg, "13912345678");
        await("SMS code sent", () -> !ShopServer.hook("sms", "phone", "13912345678").isEmpty());
        // A code that is not the one sent; only the server can refuse it, after the local checks
        // pass.
        type(reg, R.id.etSmsCaptcha, "000000x");
        // A five-character password fails the local length check before anything else is tried.
        type(reg, R.id.etPassword, "12345");
        click(reg.findViewById(R.id.btnRegSubmit));
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.etPassword, "secret88");
        click(reg.findViewById(R.id.btnRegSubmit));
        // With a valid password the next local check is the unticked agreement.
        assertEquals("请同意用户注册协议", ShadowToast.getTextOfLatestToast());
        click(reg.findViewById(R.id.btnAgree));
        click(reg.findViewById(R.id.btnRegSubmit));
        // The wrong SMS code gets past every local check and is refused by the server, so the
        // screen stays open.
        toast("动态码错误或已过期，重新输入");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void nicknameChangeIsKeptByTheServer() {
        loginAs("zhangsan");
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.rl_member_info));
        MemeberInfoActivity info = next(MemeberInfoActivity.class);
        // Waiting for the loaded nickname ensures the later change is made on top of the fetched
        // profile.
        await("profile loaded", () -> "张三".equals(text(info, R.id.tv_nickname)));
        click(info.findViewById(R.id.rl_nick));
        NickSettingDialog dialog = (NickSettingDialog) ShadowDialog.getLatestDialog();
        dialog.etNick.setText("小张");
        click(dialog.btnSure);
        await("new nickname shown", () -> "小张".equals(text(info, R.id.tv_nickname)));
        // The members table must hold the new nickname, so the change reached the server rather
        // than the screen alone.
        assertTrue(table("members").contains("\"member_nickname\":\"小张\""));
        // The signature must be unchanged after the nickname update.
        assertEquals("爱生活，爱购物", text(info, R.id.tv_sign));   // the other fields stay
    }

    @Test
    public void feedbackWithAPictureIsStoredAndItsFormChecked() throws Exception {
        loginAs("zhangsan");
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.rlFeed));
        FeekBaskActivity feed = next(FeekBaskActivity.class);
        // The two empty-field checks come in order: content first, then type once content is
        // filled.
        click(feed.findViewById(R.id.btnFeed));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(feed, R.id.etFeed, "希望增加夜间模式");
        click(feed.findViewById(R.id.btnFeed));
        assertEquals("反馈类型不能为空", ShadowToast.getTextOfLatestToast());

        click(feed.findViewById(R.id.relative_reason));
        // The reason list lives in a popup window, reached through the application's latest popup.
        ListView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.show_reason_list);
        // Position and id 5 are passed so the list's item click handler picks that row; tv_show
        // must then show its label.
        reasons.performItemClick(null, 5, 5);
        assertEquals("产品建议", text(feed, R.id.tv_show));

        click(feed.findViewById(R.id.ll_update));   // the picker returns one picture
        // The test writes a real 40x30 PNG so the upload has a decodable file to send.
        File pic = new File(feed.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pic.getPath());
        Intent asked = shadowOf(feed).getNextStartedActivityForResult().intent;
        // The picked path is returned in the "result" string list extra, answering the exact
        // intent the upload area started for a result.
        shadowOf(feed).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));

        click(feed.findViewById(R.id.btnFeed));
        toast("反馈成功");
        // Success must both toast and close the feedback screen.
        assertTrue(feed.isFinishing());
        String stored = table("feedback");
        assertTrue(stored, stored.contains("\"feedback\":\"希望增加夜间模式\"") && stored.contains("\"feedback_type\":\"产品建议\""));
        // The stored row must hold an upload path, showing the picture was sent along with the
        // text.
        assertTrue(stored, stored.contains("/data/upload/feedback/"));
    }

    @Test
    public void logoutClearsTheKeyAndTheTabsRefresh() {
        loginAs("zhangsan");
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.btnLogout));
        // Confirms the logout dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the confirmation run before the key and screens are checked.
        idleFor(50);
        assertEquals("", MyShopApplication.getInstance().getLoginKey());
        assertTrue(settings.isFinishing());
        next(LoginActivity.class);
        // Some broadcast sent during the test must carry the action "20".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "20".equals(i.getAction())));
        backToMain();
        View tab = mineTab(LoginTest.main.get()).getView();
        // With the key cleared, the Mine tab must show its logged-out layout and hide the
        // logged-in one.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fl_no_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.fl_login).getVisibility());
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        // A 20 KB cache file ensures the displayed cache size is above zero before clearing.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[20 * 1024]);
        }
        SettingActivity settings = settings();
        String before = text(settings, R.id.tv_clear);
        // The size label must not read 0K, so the junk file is counted.
        assertFalse(before, before.equals("0K"));
        click(settings.findViewById(R.id.rl_clear));
        ClearDialog dialog = (ClearDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_sure));
        toast("清除完成");
        assertFalse(junk.exists());   // the size is not checked: pictures the home tab loads may land meanwhile
    }

    @Test
    public void launchAdvertOpensItsPageWhoseGoodsLinkOpensTheGoods() {
        String page = "https://www.shop.example/wap/tmpl/activity.html";
        // The advert hook sets the launch advert the splash screen will fetch, with its picture
        // and the page it opens.
        ShopServer.hook("advert", "pic", "ad/launch.png", "nav", "3", "url", page);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AdvertistMentActivity ad = next(AdvertistMentActivity.class);
        // The countdown label's suffix shows the advert timer is running before the tap.
        await("countdown shown", () -> text(ad, R.id.splash_pages_next).endsWith("秒跳过"));
        click(ad.findViewById(R.id.image));
        AdvertistWebviewActivity web = next(AdvertistWebviewActivity.class);
        WebView view = web.findViewById(R.id.webviewID);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The web client must take over a goods detail link, returning true and starting
        // GoodsDetailsActivity with the link's goods_id.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://www.shop.example/wap/tmpl/product_detail.html?goods_id=2&from=ad"));
        Intent goods = shadowOf(web).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("goods_id"));

        Robolectric.buildActivity(SplashActivity.class).setup();   // left alone, the advert ends in the main screen
        next(AdvertistMentActivity.class);
        // Without a tap, the second splash run must reach MainFragmentManager after the advert.
        next(MainFragmentManager.class);
    }

    @Test
    public void messagesShowTheNewestOfEachKindAndNoticesList() throws Exception {
        loginAs("zhangsan");
        click(mineTab(startMain()).getView().findViewById(R.id.btnIm));
        MessageActivity messages = next(MessageActivity.class);
        // Waiting on the notice line makes sure the message summary has loaded before the other
        // rows are read.
        await("messages loaded", () -> text(messages, R.id.tv_desc).equals("每月8日会员日，全场满99减10"));
        assertEquals("1", text(messages, R.id.tv_message));
        assertEquals("您的订单8000000000000101还未付款", text(messages, R.id.tv_desc1));
        assertEquals("王五的小屋在笔记中提到了你", text(messages, R.id.tv_desc2));
        // Each line must hold the newest message of its kind from the messages table.
        assertEquals("奶粉收到了吗？", text(messages, R.id.tv_desc3));

        click(messages.findViewById(R.id.rl_item));
        NoticeActivity notices = next(NoticeActivity.class);
        // The notice list's RecyclerView id is taken from another package's R class, where its
        // layout is defined.
        RecyclerView list = notices.findViewById(com.yindamen.ydm.R.id.recycleview);
        // The notice list must show two rows once loaded.
        await("notices listed", () -> list.getAdapter().getItemCount() == 2);
        JSONArray rows = new JSONArray(table("messages"));   // the notices now count as read
        for (int i = 0; i < rows.length(); i++) {
            // Only notice_type rows must read "1"; rows of other kinds are not checked.
            if (rows.getJSONObject(i).getString("type").equals("notice_type")) assertEquals("1", rows.getJSONObject(i).getString("read"));
        }
    }
}
