package com.lorriza.zdm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.shopserver.ShopServer;

/**
 * Base of the app's Robolectric tests: the shop server stand-in (stubs/shop-server) is running and
 * back at its seed data before each test. Test hooks: {@code ShopServer.hook("sms", "phone", p)},
 * {@code hook("captcha", "codekey", k)}, {@code hook("key", "username", u)}, {@code hook("table", "name", t)}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    @Before
    public void startShopServer() {
        ShopServer.start();   // inside the sandbox, so its TLS uses the sandbox's provider
        ShopServer.reset();
    }

    /**
     * Runs the main looper like a real main loop (posted work, timers, network callbacks) until the
     * condition holds; false if it still does not after timeoutMs.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
