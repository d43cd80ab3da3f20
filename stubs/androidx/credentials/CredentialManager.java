/*
 * Stand-in for androidx.credentials, which no registry here serves. As the device's Google account
 * provider, it answers with an unsigned JWT-shaped ID token for the first Google account, and later,
 * as the real service does: through the main looper, then the executor.
 */
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;

public final class CredentialManager {
    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        answerLater(executor, () -> {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts.length == 0) {
                // In androidx, GetCredentialException is abstract, and a device without
                // credentials is reported through its NoCredentialException subclass.
                callback.onError(new GetCredentialException("No Google account on this device."));
                return;
            }
            GetGoogleIdOption option = (GetGoogleIdOption) request.getCredentialOptions().get(0);
            String payload = "{\"aud\":" + JSONObject.quote(option.getServerClientId())
                    + ",\"email\":" + JSONObject.quote(accounts[0].name) + "}";
            Bundle data = new Bundle();
            data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN,
                    base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(payload) + ".");
            callback.onResult(new GetCredentialResponse(
                    new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)));
        });
    }

    /**
     * Clears nothing and always reports success, while the real manager asks credential providers
     * to clear their stored state.
     */
    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        answerLater(executor, () -> callback.onResult(null));
    }

    private static void answerLater(Executor executor, Runnable answer) {
        new Handler(Looper.getMainLooper()).post(() -> executor.execute(answer));
    }

    private static String base64Url(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
