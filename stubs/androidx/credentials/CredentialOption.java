// Stand-in for androidx.credentials, which no registry here serves.
package androidx.credentials;

public abstract class CredentialOption {
}
