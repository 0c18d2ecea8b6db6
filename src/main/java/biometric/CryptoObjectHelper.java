/*
 * Wraps an IdentityCredential in a platform CryptoObject and reads it back, and both calls need
 * API 30. AuthCallback calls the getter only on API 30 and above and treats null as no credential.
 */
package biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.security.identity.IdentityCredential;

import androidx.annotation.NonNull;

public abstract class CryptoObjectHelper {
    @NonNull
    public static BiometricPrompt.CryptoObject toCryptoObject(@NonNull IdentityCredential identityCredential) {
        return new BiometricPrompt.CryptoObject(identityCredential);
    }

    public static IdentityCredential getIdentityCredential(@NonNull BiometricPrompt.CryptoObject cryptoInfo) {
        return cryptoInfo.getIdentityCredential();
    }
}
