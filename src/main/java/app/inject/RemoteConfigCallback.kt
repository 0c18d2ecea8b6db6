/*
 * Chains the Remote Config startup steps through one listener class whose kind picks the next
 * step. Kind 1 fetches and activates, kind 0 finishes, and any other kind (2 from the helper) sets
 * defaults.
 */
package app.inject

import com.syvanex.R
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation

class RemoteConfigCallback<T>(
    private val helper: RemoteConfigHelper,
    private val continuation: Continuation<Boolean>,
    private val kind: Int
) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        when (kind) {
            1 -> helper.firebase.fetchAndActivate().addOnCompleteListener(RemoteConfigCallback(helper, continuation, 0))
            // Resumes with true and marks the helper fetched whether or not the fetch succeeded;
            // earlier steps are not checked for success.
            0 -> {
                Log.d("BINGO", "Remote Config Load " + if (task.isSuccessful) "Successful" else "Failed!!")
                helper.fetching = false
                helper.fetched = true
                continuation.resumeWith(Result.success(true))
            }
            else -> {
                helper.firebase.setDefaultsAsync(R.xml.remote_config_defaults)
                    .addOnCompleteListener(RemoteConfigCallback(helper, continuation, 1))
            }
        }
    }
}
