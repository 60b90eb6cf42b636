package com.lorriza.zdm.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Start the program": runs {@link LaunchApp} (a Robolectric-hosted "test") through JUnitCore, in the
 * JVM that the pom's run-app execution forks with the shop server stand-in's flags:
 *   mvn -q test-compile exec:exec@run-app [-Dapp.activity=com.lorriza.zdm.ui.mine.LoginActivity] [-Dapp.seconds=N]
 */
public final class RunApp {
    public static void main(String[] args) {
        // JUnitCore honours LaunchApp's @RunWith, so it runs inside the Robolectric sandbox.
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Flushed so the screen dump is complete before exit.
        System.out.flush();
        // Robolectric and the stand-in server leave non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
