/*
 * Fetches the KeyguardManager service, which may be null, and asks whether the device is secured
 * with a PIN, pattern or password.
 */
package biometric;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.annotation.NonNull;

public abstract class KeyguardHelper {
    public static KeyguardManager getKeyguardManager(@NonNull Context context) {
        return context.getSystemService(KeyguardManager.class);
    }

    public static boolean isDeviceSecure(@NonNull KeyguardManager keyguardManager) {
        return keyguardManager.isDeviceSecure();
    }

}
