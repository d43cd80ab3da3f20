/*
 * Does the game engine's part under Robolectric: an Activity stands in for its player activity.
 * Arguments: the server client ID, then the Google accounts to put on the device.
 */
package io.thebackend.googlelogin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

public class GoogleSignInExample {
    public static void main(String[] args) {
        // Makes Robolectric instrument the Android framework classes itself instead of loading its
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric's sandbox loads classes again: the arguments travel as system properties.
        System.setProperty("example.clientId", args[0]);
        // Account names are joined with commas, so a name containing a comma would be split in
        // two. With only the client ID given, the property is empty; Engine's split turns it into
        // one empty name and skips it.
        System.setProperty("example.accounts", String.join(",", Arrays.copyOfRange(args, 1, args.length)));
        // Engine runs as a JUnit test so that RobolectricTestRunner gives it an Android sandbox.
        // Each failure's stack trace is printed before exit.
        Result result = JUnitCore.runClasses(Engine.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric leaves threads that would keep exec:java waiting.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Engine {
        @Test
        public void run() {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            for (String name : System.getProperty("example.accounts").split(",")) {
                if (!name.isEmpty()) {
                    // Each account gets type com.google, no password and no extras; the credential
                    // manager looks up accounts of this type.
                    AccountManager.get(activity).addAccountExplicitly(new Account(name, "com.google"), null, null);
                }
            }
            IGoogleSignInCallback callback = new IGoogleSignInCallback() {
                @Override
                public void onSignInResult(boolean isSuccess, String errorMsg, String token) {
                    System.out.println("onSignInResult(" + isSuccess + ", \"" + errorMsg + "\", \"" + token + "\")");
                }

                @Override
                public void onSignOutResult(boolean isSuccess, String errorMsg) {
                    System.out.println("onSignOutResult(" + isSuccess + ", \"" + errorMsg + "\")");
                }
            };
            // signIn only posts its request. The printed result arrives when the main looper is
            // idled.
            GoogleSignInHandler.signIn(activity, System.getProperty("example.clientId"), callback);
            shadowOf(Looper.getMainLooper()).idle();
            // Idling first lets the sign-in finish. If signOut were called while sign-in is still
            // running, it would report failure instead.
            GoogleSignInHandler.signOut(activity, callback);
            // Delivers the sign-out result before run returns and main exits.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
