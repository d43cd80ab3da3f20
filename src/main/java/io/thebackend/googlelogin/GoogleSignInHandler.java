/*
 * Wraps the Android Credential Manager to get a Google ID token and to clear stored credential
 * state, and reports every outcome through an IGoogleSignInCallback. signIn builds a Google ID
 * request and sends it asynchronously. checkSignInResponse then turns the response into a
 * SignInResult, whose fields are passed to the callback. signOut clears credential state in the
 * same way. One static isRunning flag is shared by both operations, so only one sign-in or
 * sign-out can be in flight at a time.
 */
package io.thebackend.googlelogin;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

public final class GoogleSignInHandler {
    private static final String LOG_TAG = "Backend_GoogleSignIn";

    /**
     * Set just before each async request and reset in every result and error path, so a second
     * call is rejected until the first one finishes.
     */
    private static boolean isRunning = false;

    /**
     * A null callback returns silently because there is nowhere to report to. Every other early
     * exit reports failure with an empty token. The checks run in order: callback, then activity,
     * then the busy flag.
     */
    public static void signIn(Activity activity, String serverClientID, final IGoogleSignInCallback callback) {
        if (callback == null) {
            Log.e(LOG_TAG, "signIn. Callback is NULL!!");
            return;
        } else if (activity == null) {
            Log.e(LOG_TAG, "signIn. Activity is NULL!!");
            callback.onSignInResult(false, "signIn. Activity is NULL!!", "");
            return;
        } else if (isRunning) {
            Log.e(LOG_TAG, "signIn. GoogleSignInHandler already is running!!");
            callback.onSignInResult(false, "signIn. GoogleSignInHandler already is running!!", "");
            return;
        }

        // Set before the async call so a repeated signIn or signOut that arrives before the result
        // is refused instead of stacking requests.
        isRunning = true;

        // Turning off the authorized-accounts filter offers every Google account on the device,
        // not only ones already used with this client ID. Auto-select lets a single eligible
        // account be picked without showing a chooser.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption
                .Builder()
                .setServerClientId(serverClientID)
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)
                .build();

        GetCredentialRequest request = new GetCredentialRequest
                .Builder()
                .addCredentialOption(googleIdOption)
                .build();

        CredentialManager credentialManager = CredentialManager.create(activity);
        // The Runnable::run executor runs the callbacks directly on whatever thread Credential
        // Manager delivers them on, with no switch to the UI thread. The null cancellation signal
        // means this request cannot be cancelled from here.
        credentialManager.getCredentialAsync(
                activity,
                request,
                null,
                Runnable::run,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(@NonNull GetCredentialResponse result) {
                        // Cleared before the callback runs, so the caller can start another
                        // sign-in or sign-out from inside it.
                        isRunning = false;

                        SignInResult signInResult = checkSignInResponse(result);

                        callback.onSignInResult(signInResult.isSuccess, signInResult.errorMsg, signInResult.token);
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        isRunning = false;

                        String errorMsg = "signIn. GetCredentialException: " + e.getMessage();

                        Log.e(LOG_TAG, errorMsg);

                        callback.onSignInResult(false, errorMsg, "");
                    }
                });
    }

    /**
     * Success requires a CustomCredential whose type is the Google ID token type. Its data must
     * also parse with createFrom. For example, a password credential fails the first check and
     * returns isSuccess false, token "" and "This is NOT CustomCredential".
     */
    private static SignInResult checkSignInResponse(GetCredentialResponse result) {
        SignInResult signInResult = new SignInResult();

        Credential credential = result.getCredential();

        if (credential instanceof CustomCredential) {
            CustomCredential customCredential = (CustomCredential) credential;

            if (customCredential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                try {
                    GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());

                    signInResult.isSuccess = true;
                    signInResult.token = googleIdTokenCredential.getIdToken();
                } catch (Exception e) {
                    String errorMsg = "handleSignIn. Exception: " + e.getMessage();

                    Log.e(LOG_TAG, errorMsg);

                    signInResult.errorMsg = errorMsg;
                }
            } else {
                Log.e(LOG_TAG, "This is NOT GoogleIdTokenCredential type.");

                signInResult.errorMsg = "This is NOT GoogleIdTokenCredential type.";
            }
        } else {
            Log.e(LOG_TAG, "This is NOT CustomCredential");

            signInResult.errorMsg = "This is NOT CustomCredential";
        }

        return signInResult;
    }

    /**
     * Uses the same guards and busy flag as signIn, so sign-out is refused while a sign-in is
     * still pending.
     */
    public static void signOut(final Activity activity, final IGoogleSignInCallback callback) {
        if (callback == null) {
            Log.e(LOG_TAG, "signOut. Callback is NULL!!");
            return;
        } else if (activity == null) {
            Log.e(LOG_TAG, "signOut. Activity is NULL!!");
            callback.onSignOutResult(false, "signOut. Activity is NULL!!");
            return;
        } else if (isRunning) {
            Log.e(LOG_TAG, "signOut. GoogleSignInHandler is running!!");
            callback.onSignOutResult(false, "signOut. GoogleSignInHandler is running!!");
            return;
        }

        isRunning = true;

        ClearCredentialStateRequest request = new ClearCredentialStateRequest();

        CredentialManager credentialManager = CredentialManager.create(activity);
        credentialManager.clearCredentialStateAsync(
                request,
                null,
                Runnable::run,
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        // The Void result carries no data, so reaching this path alone means
                        // success.
                        isRunning = false;

                        callback.onSignOutResult(true, "");
                    }

                    @Override
                    public void onError(@NonNull ClearCredentialException e) {
                        isRunning = false;

                        String errorMsg = "signOut. ClearCredentialException: " + e.getMessage();

                        Log.e(LOG_TAG, errorMsg);

                        callback.onSignOutResult(false, errorMsg);
                    }
                });
    }

    /**
     * The defaults describe a failure with no message. Only the success path sets isSuccess and
     * token, and failure paths fill only errorMsg.
     */
    private static class SignInResult {
        public boolean isSuccess = false;
        public String errorMsg = "";
        public String token = "";
    }
}
