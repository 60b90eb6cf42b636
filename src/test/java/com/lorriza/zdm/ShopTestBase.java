package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorriza.zdm.common.MyShopApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.shopserver.ShopServer;

/**
 * Base of the app's Robolectric tests: the shop server stand-in (stubs/shop-server) is running and
 * back at its seed data before each test. Test hooks: {@code ShopServer.hook("sms", "phone", p)},
 * {@code hook("captcha", "codekey", k)}, {@code hook("key", "username", u)} (login datas), {@code hook("table", "name", t)}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    @Before
    public void startShopServer() {
        ShopServer.start();   // inside the sandbox, so its TLS uses the sandbox's provider
        // Each test starts from the seed, so orders, carts and favourites made by one test never
        // reach another.
        ShopServer.reset();
    }

    /**
     * Runs the main looper like a real main loop (posted work, timers, network callbacks) until the
     * condition holds; false if it still does not after timeoutMs.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is in real time, because server answers arrive on other threads.
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before any looping, so a condition already true returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            idleFor(10);
        }
        return true;
    }

    /** idleUntil with 20 s, failing the test with the message when the condition never holds. */
    public static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting: " + what, idleUntil(condition, 20_000));
    }

    /** Runs the main looper for ms of real time, advancing its clock alike. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // The looper's clock advances 5 ms per step while 5 ms of real time pass, so timers
            // and network answers keep pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // On interrupt, the flag is restored and the wait ends early.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the app as the launcher does and returns the main screen it opens (no launch advert in the seed). */
    public static MainFragmentManager startApp() {
        // The splash screen's setup starts the main screen, which next() then creates.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(MainFragmentManager.class);
    }

    /**
     * The screen the app started last, created and resumed as the system would (waits for it up to 20 s,
     * running the main loop); fails unless it is of the given class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out once.
        await("a started " + expected.getSimpleName(), () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start and resume with the app's own intent, so its extras reach the
        // screen.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Clicks the view and runs the main loop briefly. */
    public static void click(View view) {
        // performClick is false when the view has no click listener, which fails the test.
        assertTrue("clickable: " + view, view.performClick());
        idleFor(50);
    }

    /** Logs the seeded member in without the login screen (a key issued by the server, as login would). */
    public static void loginAs(String username) {
        try {
            // The hook answers with the login data: the key and the member's user id.
            org.json.JSONObject datas = new org.json.JSONObject(ShopServer.hook("key", "username", username));
            MyShopApplication app = MyShopApplication.getInstance();
            app.setLoginKey(datas.getString("key"));
            app.setMemberID(datas.getString("userid"));
            app.setUserName(username);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment shown in the main screen's content. */
    public static Fragment shown(MainFragmentManager main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The hidden fragments of the other tabs are skipped. Null comes back when none is
            // shown.
            if (f.getId() == R.id.main_content && !f.isHidden()) return f;
        }
        return null;
    }

    /** Clicks the bottom tab and returns its fragment's view. */
    public static View tab(MainFragmentManager main, int button) {
        main.findViewById(button).performClick();   // a radio button: checked, no click listener
        idleFor(50);
        // This requires the tab's fragment to be shown and to have a view.
        return shown(main).getView();
    }

    /** The first view under root that matches, or null. */
    public static View find(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), p);
            if (v != null) return v;
        }
        return null;
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static TextView withText(View root, String text) {
        // Only shown views count. contentEquals compares the CharSequence, which may be styled
        // text.
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public static String texts(Activity a) { return texts(a.getWindow().getDecorView()); }

    /** The view with the id in the same row (the nearest parent holding one) as the text, once shown. */
    public static View near(View root, String text, int id) {
        // The wait covers texts that appear only after loading.
        await(text, () -> withText(root, text) != null);
        View v = withText(root, text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    public static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    public static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    /** Waits for the toast with this text. */
    public static void toast(String text) { await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast())); }

    /** Hands the result a finished screen set to the screen that started it for one. */
    public static void returnResult(Activity from, Activity to) {
        // The screen must have finished, or its result would not be final.
        assertTrue(from.isFinishing());
        // The screen's starting intent is passed on, so the receiver can match the result to its
        // request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The server's table, as JSON. */
    public static String table(String name) { return ShopServer.hook("table", "name", name); }

    /** The server's rows of a table whose field has the value. */
    public static JSONArray rows(String table, String field, String value) {
        try {
            // Rows lacking the field read as empty text.
            JSONArray all = new JSONArray(table(table)), out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (value.equals(all.getJSONObject(i).optString(field))) out.put(all.getJSONObject(i));
            }
            return out;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
