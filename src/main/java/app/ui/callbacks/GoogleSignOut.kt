package app.ui.callbacks

import android.app.Activity as HostActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.identity.Identity

object GoogleSignOut {
    @JvmField
    var signInOptions: ActivityResultLauncher<IntentSenderRequest>? = null
    @JvmField
    var signInClient: ActivityResultLauncher<IntentSenderRequest>? = null
    @JvmField
    var clientFactory: (String, String) -> Unit = { _, _ -> }
    @JvmField
    var clientSupplier: (Any?) -> Unit = { }

    @JvmStatic
    fun signOut2(activity: HostActivity) {
        // A new client is built on every call; signing out also clears its stored sign-in
        // preferences.
        Identity.getSignInClient(activity).signOut()
    }
}
