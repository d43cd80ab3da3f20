// Stand-in for androidx.credentials, which no registry here serves.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    private final String type;
    private final Bundle data;

    /**
     * Accepts an empty type, where androidx throws.
     */
    public CustomCredential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
