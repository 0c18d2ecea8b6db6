/*
 * One class implements four callback interfaces and picks its behavior from the integer kind given
 * at construction, so one instance can serve activity results, Volley responses and errors, and
 * task failures. For kind 14, an activity result hands the picked file URIs to FileChooser's
 * pending handler. Task failures turn known error messages into a state string for
 * AutofillInstructionBottomSheet.onStateChanged. Volley errors log warnings only for kinds 15 and
 * 17, while every successful push registration response is logged whatever the kind.
 */
package app.callbacks

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import autofill.AutofillInstructionBottomSheet
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.gms.tasks.OnFailureListener
import webview.FileChooser
import org.json.JSONObject

class DispatchingCallback(@JvmField val kind: Int) : ActivityResultCallback<ActivityResult>, OnFailureListener, Response.Listener<JSONObject>, Response.ErrorListener {

    override fun onErrorResponse(e: VolleyError) {
        when (kind) {
            15 -> {
                Log.w("LogstashProvider", "failed to send logs.")
            }
            17 -> Log.w("PushNotification Service", "Failed to send request", e)
        }
    }

    override fun onActivityResult(result: ActivityResult) {
            when (kind) {
                9 -> {
                    result
                }
                11 -> {result}
                14 -> {
                    result
                    // Stays null unless the result is RESULT_OK, so a cancelled pick reaches the
                    // handler as null.
                    var uris: Array<Uri>? = null
                    if (result.resultCode == Activity.RESULT_OK) {
                        val dataString = result.data?.dataString
                        if (dataString != null) {
                            uris = arrayOf(Uri.parse(dataString))
                        } else {
                            // With no data string, it falls back to FileChooser.cameraImageUri if
                            // that is set; otherwise uris stays null.
                            FileChooser.cameraImageUri?.let { uris = arrayOf(it) }
                        }
                    }
                    FileChooser.onFileChosen?.invoke(uris)
                    // Cleared after the call so each pick runs the handler once.
                    FileChooser.onFileChosen = null
                }
                else -> {
                    result
                }
            }
        }

    override fun onResponse(result: JSONObject) {
            val r = result
            // JSONObject.getBoolean throws if "success" is missing or not a boolean.
            if (r.getBoolean("success")) {
                Log.d("PushNotification Service", "Successful Registration: $r")
            }
        }

    override fun onFailure(exception: Exception) {
        when (kind) {
            10 -> {
                val message = exception.message
                // Matches the exact message text; any other message, including null, gives
                // "UNKNOWN".
                val bottomSheetState = if (message == "16: Skipping password saving since the user is likely prompted with Android Autofill.")
                    "SAVE_FAILED_AUTOFILLED"
                else if (message == "16: Cannot find an eligible account.")
                    "NO_ACCOUNT"
                else "UNKNOWN"
                AutofillInstructionBottomSheet.onStateChanged.invoke(bottomSheetState)
            }
            else -> {
                // The other kinds match localizedMessage instead of message.
                val bottomSheetState = when(exception.localizedMessage) {
                    "16: Cannot find a matching credential." -> "NO_CREDENTIALS"
                    "16: Caller has been temporarily blocked due to too many canceled sign-in prompts." -> "TEMP_LOCKOUT"
                    else -> "UNKNOWN"
                }
                AutofillInstructionBottomSheet.onStateChanged.invoke(bottomSheetState)
            }
        }
    }

}
