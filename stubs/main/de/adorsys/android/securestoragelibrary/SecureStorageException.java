// Stand-in for the secure storage library's error (see SecurePreferences).
package de.adorsys.android.securestoragelibrary;

public class SecureStorageException extends Exception {
    public SecureStorageException(String message) {
        super(message);
    }
}
