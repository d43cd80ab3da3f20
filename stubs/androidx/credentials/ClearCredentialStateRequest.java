// Stand-in for androidx.credentials, which no registry here serves.
package androidx.credentials;

public final class ClearCredentialStateRequest {
}
