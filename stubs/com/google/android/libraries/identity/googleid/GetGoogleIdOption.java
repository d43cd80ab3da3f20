// Stand-in for the Google ID library, which no registry here serves.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {
    private String serverClientId;

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private final GetGoogleIdOption option = new GetGoogleIdOption();

        public Builder setServerClientId(String serverClientId) {
            option.serverClientId = serverClientId;
            return this;
        }

        // The stand-in always offers every account and picks the first: these change nothing.
        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public GetGoogleIdOption build() {
            return option;
        }
    }
}
