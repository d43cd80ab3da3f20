// Stand-in for androidx.credentials, which no registry here serves.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public final class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions = new ArrayList<>();

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static final class Builder {
        private final GetCredentialRequest request = new GetCredentialRequest();

        public Builder addCredentialOption(CredentialOption credentialOption) {
            request.credentialOptions.add(credentialOption);
            return this;
        }

        /**
         * Allows zero options, where androidx throws. Repeated calls return one shared request.
         */
        public GetCredentialRequest build() {
            return request;
        }
    }
}
