/*
 * Runs the app inside Robolectric as a single JUnit test method. It picks a start intent, builds
 * that activity, then alternates advancing the main looper's clock with real sleeps until a
 * deadline. Meanwhile every activity start the app records is followed by building that activity
 * too. prop reads the settings, start builds each activity, and dump prints the view tree of the
 * last activity started.
 */
package com.lorriza.zdm.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.shopserver.ShopServer;

/**
 * Not a test (no *Test name): launched by {@link RunApp}. Starts the shop server stand-in, then the
 * manifest's LAUNCHER activity (or -Dapp.activity=FQCN), follows the activities it starts, runs the
 * main loop for -Dapp.seconds (default 6) and prints the screen of the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ShopServer.start();   // inside the sandbox (TLS with the sandbox's provider)
        // An empty name means the manifest's launcher activity is resolved below.
        String name = prop("app.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // setPackage limits the lookup to this app's own activities.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            if (ri == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
            // The resolved class is set on the same intent, so the activity still sees ACTION_MAIN
            // and the LAUNCHER category, as on a real launch.
            intent = main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        } else {
            // The name must be a fully qualified class name, or Class.forName in start throws
            // ClassNotFoundException and the run fails.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        Activity activity = start(intent);
        System.out.println("(application " + activity.getApplication().getClass().getName() + ")");

        // The deadline counts from after the first activity is built. With the default "6" it is
        // 6000 ms later, and a non-numeric value throws NumberFormatException.
        long until = System.currentTimeMillis() + 1000L * Integer.parseInt(prop("app.seconds", "6"));
        do {  // let posted work (network callbacks, timers) run, like a real main loop
            // idleFor moves the main looper's clock 20 ms and runs what falls due, such as timers.
            // The real sleep after it gives other threads, such as network calls, wall-clock time
            // to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            Intent next;
            // getNextStartedActivity hands out the recorded starts one at a time, so this loop
            // drains them all. That includes starts queued by the activities it builds here.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An implicit intent names no class to build, so it is only printed.
                if (next.getComponent() == null) System.out.println("Not followed (no component): " + next);
                else activity = start(next);
            }
        } while (System.currentTimeMillis() < until);

        // The last activity started is dumped even if it has called finish, marked "(finishing)".
        System.out.println("Screen of " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + ":");
        dump(activity.getWindow().getDecorView(), "");
    }

    /** A -D value; "" or a Maven placeholder left as written ("${...}") counts as not given. */
    private static String prop(String key, String def) {
        String v = System.getProperty(key, "");
        // For example, "${app.seconds}" left unexpanded by Maven when no -D was passed gives the
        // default, as does an empty value.
        return v.isEmpty() || v.startsWith("${") ? def : v;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, and passing the
        // intent lets getIntent see its extras.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Started " + cls.getName());
        return activity;
    }

    private static void dump(View v, String indent) {
        // A GONE view is skipped with its whole subtree; an INVISIBLE one is still printed, with a
        // mark.
        if (v.getVisibility() == View.GONE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry, such as one generated at runtime, throws here, and the
            // view is then printed without an id.
            try { id = " @" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // && binds tighter than ||. A view is printed if it has an id or text, or if it is a
        // ViewGroup less than 20 levels deep (two spaces per level, so 40 characters). Children
        // are walked either way.
        if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup && indent.length() < 40) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text
                    + (v.getVisibility() == View.INVISIBLE ? " (invisible)" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
