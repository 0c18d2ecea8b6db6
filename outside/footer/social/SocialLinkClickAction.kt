/*
 * Opens the social profile held in a config when invoked, choosing by numeric type among Facebook,
 * Instagram, Twitter and YouTube. Each branch builds an ACTION_VIEW intent, sends it through the
 * current activity's permissionLauncher, and opens config.url with UiHelpers.openInChrome if the
 * attempt throws. Afterwards it passes the platform name to c_2.j0, whether or not the launch
 * worked. When there is no current activity, that call is all that happens.
 */
package footer.social

import android.content.Intent
import android.net.Uri
import android.os.Build
import app.ui.UiHelpers
import com.bumptech.glide.c_2
import com.syvanex.SyvanexApplication

class SocialLinkClickAction(
    val config: SocialButtonConfig,
    val type: Int
) : () -> Unit {

    override fun invoke() {
        val config = config
        when (type) {
            0 -> {
                try {
                    SyvanexApplication.currentActivity?.let { activity ->
                        val appHelpers = activity.permissionLauncher
                        // On API 30 and above the installed Facebook app is not queried; the
                        // facewebmodal link carrying the full URL is launched directly.
                        if (Build.VERSION.SDK_INT >= 30) {
                            appHelpers.dispatchLaunch(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("fb://facewebmodal/f?href=" + config.url)
                                )
                            )
                        } else {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, and the outer catch turns that into the Chrome fallback.
                            val packageInfo = activity.packageManager
                                .getPackageInfo("com.facebook.katana", 0)
                            if (packageInfo != null) {
                                if (packageInfo.versionCode >= 3002850) {
                                    appHelpers.dispatchLaunch(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("fb://facewebmodal/f?href=" + config.url)
                                        )
                                    )
                                } else {
                                    appHelpers.dispatchLaunch(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("fb://page/" + config.id)
                                        )
                                    )
                                }
                            } else {
                                UiHelpers.openInChrome(config.url)
                            }
                        }
                    }
                } catch (e: Exception) {
                    UiHelpers.openInChrome(config.url)
                }
                // This sits after the try/catch, so it runs on success, on fallback, and when no
                // activity exists.
                c_2.j0("facebook")
            }
            1 -> {
                try {
                    SyvanexApplication.currentActivity?.let { activity ->
                        activity.permissionLauncher?.dispatchLaunch(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.instagram.com/_u/" + config.id)
                            )
                        )
                    }
                } catch (e: Exception) {
                    UiHelpers.openInChrome(config.url)
                }
                c_2.j0("instagram")
            }
            2 -> {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("twitter://user?user_id=" + config.id)
                    )
                    // NEW_TASK is set only on the Twitter intent; the user_id query carries
                    // config.id unchanged.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    SyvanexApplication.currentActivity?.let { activity ->
                        activity.permissionLauncher?.dispatchLaunch(intent)
                    }
                } catch (e: Exception) {
                    UiHelpers.openInChrome(config.url)
                }
                c_2.j0("twitter")
            }
            else -> {
                // Any other type, negatives included, launches config.url as it stands and lets
                // the system choose the handler.
                try {
                    SyvanexApplication.currentActivity?.let { activity ->
                        activity.permissionLauncher?.dispatchLaunch(
                            Intent(Intent.ACTION_VIEW, Uri.parse(config.url))
                        )
                    }
                } catch (e: Exception) {
                    UiHelpers.openInChrome(config.url)
                }
                c_2.j0("youtube")
            }
        }
    }
}
