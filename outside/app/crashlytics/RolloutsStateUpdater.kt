/*
 * Converts rollout assignments into metadata records and stores them in the list held by
 * userMetadata.f. A MetadataTask carrying the list's report is submitted through userMetadata.c
 * only when that list reports a change. Holding the lock on userMetadata.f keeps the update and
 * the report consistent with each other.
 */
package app.crashlytics

import background.MetadataTask
import com.google.firebase.messaging.t_2
import metadata.RolloutAssignment
import rollouts.RolloutAssignmentValue
import rollouts.RolloutsState
import state.RolloutAssignmentList

class RolloutsStateUpdater(val userMetadata: com.onetrust.otpublishers.headless.UI.TVUI.datautils.d_2) {
    fun updateRolloutsState(rolloutsState: RolloutsState) {
        val liveVariants = rolloutsState.rolloutAssignments.map { assignment ->
            (assignment as RolloutAssignmentValue).run {
                RolloutAssignment(
                    rolloutId,
                    parameterKey,
                    if (parameterValue.length > 256) parameterValue.substring(0, 256) else parameterValue,
                    variantId,
                    templateVersion
                )
            }
        }
        // Other code that locks the same object cannot see the list between update and reportList.
        synchronized(userMetadata.f) {
            if ((userMetadata.f as RolloutAssignmentList).update(liveVariants)) {
                val rolloutState = (userMetadata.f as RolloutAssignmentList).reportList()
                (userMetadata.c as t_2).o(MetadataTask(userMetadata, 3, rolloutState))
            }
        }
        CrashlyticsLogger.logDebug("Updated Crashlytics Rollout State")
    }

}
