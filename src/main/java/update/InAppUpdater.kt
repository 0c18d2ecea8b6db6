package update

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import appupdate.install.UpdateState
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus

/**
 * Play in-app updates: the update manager, the launcher of the update flow HomeActivity registers,
 * the last install status (-1 before any) and the priority of the available update.
 */
object InAppUpdater {
    var launcher: ActivityResultLauncher<IntentSenderRequest>? = null
    var updateManager: AppUpdateManager? = null
    var updateStatus: Int = -1
    var updatePriority: Int = 0
    private val installListener = InstallStateUpdatedListener { state -> updateStatus = state.installStatus() }

    /** Starts the update flow of [type] (0 flexible, 1 immediate) for the available update. */
    fun startUpdate(info: AppUpdateInfo, type: Int) {
        val manager = updateManager ?: return
        val launcher = launcher ?: return
        UpdateState.updateMode.value = type == AppUpdateType.IMMEDIATE
        manager.unregisterListener(installListener)
        manager.registerListener(installListener)
        manager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.newBuilder(type).build())
    }

    /** Installs a downloaded flexible update, which restarts the app. */
    fun completeUpdate() {
        if (updateStatus == InstallStatus.DOWNLOADED) updateManager?.completeUpdate()
    }
}
