/*
 * Drives GoogleSignInHandler's static signIn and signOut in a Robolectric sandbox and checks what
 * they report. The callback turns each report into one string appended to calls, so assertions
 * compare exact text and order. Requests are answered only when the main looper is idled, so
 * rejections made at call time are recorded ahead of any answer. Each test therefore idles before
 * it asserts, and the order of calls in errorPaths decides which ones are rejected.
 */
package io.thebackend.googlelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInHandlerTest {
    private static final String CLIENT_ID = "123-abc.apps.googleusercontent.com";
    /**
     * A success record has an empty error message between the brackets, then the token after the
     * space. A null message would show as [null] and not match.
     */
    private static final String SIGNED_IN = "signIn true [] ";

    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final List<String> calls = new ArrayList<>();
    private final IGoogleSignInCallback callback = new IGoogleSignInCallback() {
        @Override
        public void onSignInResult(boolean isSuccess, String errorMsg, String token) {
            // A failed sign-in gives an empty token, so its record ends in a bare space, for
            // example "signIn false [signIn. Activity is NULL!!] ".
            calls.add("signIn " + isSuccess + " [" + errorMsg + "] " + token);
        }

        @Override
        public void onSignOutResult(boolean isSuccess, String errorMsg) {
            calls.add("signOut " + isSuccess + " [" + errorMsg + "]");
        }
    };

    @After
    public void idle() {
        // Also answers any request still in flight, which clears the static busy flag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addGoogleAccount() {
        // The stub credential manager reads accounts of type com.google and puts this name into
        // the token's email field.
        AccountManager.get(activity).addAccountExplicitly(new Account("player@gmail.com", "com.google"), null, null);
    }

    @Test
    public void signInGivesTokenForTheAccountAndClientId() {
        addGoogleAccount();
        GoogleSignInHandler.signIn(activity, CLIENT_ID, callback);
        idle();

        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith(SIGNED_IN));
        // The token has the form header.payload.signature, so index 1 is the payload. The dot is
        // escaped because split takes a regex, and the empty signature after the final dot is
        // dropped by split.
        String payload = calls.get(0).substring(SIGNED_IN.length()).split("\\.")[1];
        // The payload is base64url without padding, which Java's URL decoder accepts.
        assertEquals("{\"aud\":\"" + CLIENT_ID + "\",\"email\":\"player@gmail.com\"}",
                new String(Base64.getUrlDecoder().decode(payload)));
    }

    @Test
    public void signOutSucceeds() {
        GoogleSignInHandler.signOut(activity, callback);
        idle();

        assertEquals(List.of("signOut true []"), calls);
    }

    @Test
    public void errorPaths() {
        // There is no account yet, so this sign-in fails. Idling here lets it finish before the
        // next calls.
        GoogleSignInHandler.signIn(activity, CLIENT_ID, callback);
        idle();
        // A null activity is rejected at once, before any idle.
        GoogleSignInHandler.signIn(null, CLIENT_ID, callback);
        GoogleSignInHandler.signOut(null, callback);
        addGoogleAccount();
        // This sign-in starts. The signIn and signOut calls that follow are refused while it runs,
        // and its token arrives only at the final idle.
        GoogleSignInHandler.signIn(activity, CLIENT_ID, callback);
        GoogleSignInHandler.signIn(activity, CLIENT_ID, callback);
        GoogleSignInHandler.signOut(activity, callback);
        idle();

        // Only the message's prefix is fixed, so a regex checks the rest.
        assertTrue(calls.get(0), calls.get(0).matches("signIn false \\[signIn\\. GetCredentialException: .+] "));
        assertEquals(List.of("signIn false [signIn. Activity is NULL!!] ",
                "signOut false [signOut. Activity is NULL!!]",
                "signIn false [signIn. GoogleSignInHandler already is running!!] ",
                "signOut false [signOut. GoogleSignInHandler is running!!]"), calls.subList(1, 5));
        // The sixth record is the sign-in started before the refused calls.
        assertTrue(calls.get(5), calls.get(5).startsWith(SIGNED_IN));
    }
}
