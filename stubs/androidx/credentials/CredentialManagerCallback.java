// Stand-in for androidx.credentials, which no registry here serves.
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {
    void onResult(R result);

    void onError(E e);
}
