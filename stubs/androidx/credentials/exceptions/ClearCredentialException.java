// Stand-in for androidx.credentials, which no registry here serves.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
}
