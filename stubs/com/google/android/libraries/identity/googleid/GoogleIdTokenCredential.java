// Stand-in for the Google ID library, which no registry here serves.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

/**
 * Unlike the Google ID library's class, this does not extend CustomCredential and holds no profile
 * fields.
 */
public final class GoogleIdTokenCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final String BUNDLE_KEY_ID_TOKEN = "id_token";

    private final String idToken;

    private GoogleIdTokenCredential(String idToken) {
        this.idToken = idToken;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String idToken = data.getString(BUNDLE_KEY_ID_TOKEN);
        if (idToken == null) {
            throw new IllegalArgumentException("The credential's data holds no Google ID token.");
        }
        return new GoogleIdTokenCredential(idToken);
    }

    public String getIdToken() {
        return idToken;
    }
}
