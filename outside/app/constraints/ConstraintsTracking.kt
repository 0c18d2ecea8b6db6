/*
 * Collects the combined constraint state for one WorkSpec and reports each change to a callback.
 * Only trackers whose matches(spec) holds feed the combined flow. The returned SupervisorJob is
 * the parent of the collecting coroutine, so cancelling it stops the updates.
 */
package app.constraints

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

fun observeConstraints(
    tracker: ConstraintsTracker,
    spec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintsCallback
): Job {
    val supervisorJob = SupervisorJob()
    CoroutineScope(dispatcher + supervisorJob).launch {
        val trackers = tracker.trackers.filter { it.matches(spec) }.map { it.track() }
        CombinedConstraintsFlow(0, trackers.toList().toTypedArray())
            .distinctUntilChanged()
            .collect { listener.onConstraintsStateChanged(spec, it) }
    }
    return supervisorJob
}
