/*
 * Reports whether the device declares the android.hardware.fingerprint system feature, as told by
 * the given PackageManager.
 */
package biometric;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public abstract class FingerprintFeatureChecker {
    public static boolean hasFingerprintFeature(@NonNull PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.fingerprint");
    }
}
