package app.callbacks

import activityresult.ActivityOutcome
import activityresult.OutcomeCallback
import android.app.Activity
import android.net.Uri
import android.util.Log
import autofill.AutofillInstructionBottomSheet
import com.bumptech.glide.c_2
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.messaging.p_2
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.onetrust.otpublishers.headless.UI.TVUI.datautils.d_2
import common.CampaignsResponse
import components.ComponentCreator
import config.ConfigSnapshot
import config.ConfigUpdate
import events.ClientEvent
import executors.MainThreadExecutor
import metrics.MetricRecord
import network.ErrorListener
import network.RequestError
import network.ResponseListener
import platforminfo.LibraryVersionEntry
import platforminfo.UserAgentSource
import platforminfo.VersionRegistry
import reactive.ValueConsumer
import reactive.ValuePredicate
import tasks.BackgroundTask
import tasks.FailureListener
import tasks.ResultContinuation
import tasks.TaskContinuation
import taskutil.TaskFactory
import transport.PayloadTransformer
import webview.FileChooser
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONObject

/**
 * One class serves many callback interfaces. The constructor's kind picks the branch inside each
 * method, and each method only distinguishes the kinds listed in its own when. Every branch casts
 * its argument, so passing a value of another type throws ClassCastException.
 */
class DispatchingCallback(@JvmField val kind: Int) : ValueConsumer, ValuePredicate, PayloadTransformer, TaskContinuation, ResultContinuation, OutcomeCallback, FailureListener, ResponseListener, ErrorListener, ComponentCreator {
    override fun accept(e: Any?) {
        when (kind) {
            // Kinds 0 and 1 log through Log.e, and the Throwable is not passed to it. The
            // remaining kinds log through c_2.
            0 -> { e as Throwable; Log.e("FIAM.Headless", "Impression store write failure") }
            1 -> { e as Throwable; Log.e("FIAM.Headless", "Rate limiter client write failure") }
            2 -> { e as String; c_2.k0("Event Triggered: $e") }
            3 -> { e as CampaignsResponse; c_2.k0("Fetched from cache") }
            4 -> { e as Throwable; c_2.m0("Cache read error: ${e.message}") }
            5 -> { e as Throwable; c_2.m0("Impressions store read fail: ${e.message}") }
            6 -> { e as Boolean; c_2.l0("App foreground rate limited ? : $e") }
            // Locale.US keeps the digits ASCII on any device locale. The !! throws
            // NullPointerException if messages() returns null.
            7 -> { e as CampaignsResponse; c_2.l0(String.format(Locale.US, "Successfully fetched %d messages from backend", e.messages()!!.size)) }
            8 -> { e as Throwable; c_2.m0("Service fetch error: ${e.message}") }
            9 -> { e as Throwable; c_2.m0("Cache write error: ${e.message}") }
            else -> { e as Throwable; c_2.m0("Impression store read fail: ${e.message}") }
        }
    }

    /**
     * Kind 1 returns the bytes unchanged, kind 4 encodes a ClientEvent with p_2.a, and every other
     * kind serializes a MetricRecord.
     */
    override fun apply(r: Any?): Any? {
        return when (kind) {
            1 -> r as ByteArray
            4 -> {
                val e = r as ClientEvent
                val encoder = p_2.a
                val outputStream = ByteArrayOutputStream()
                try {
                    // Write the serialized event to the output stream.
                    encoder.encode(e, outputStream)
                } catch (ignored: IOException) {
                    // Encoding errors are ignored; the bytes written so far are returned.
                }
                outputStream.toByteArray()
            }
            else -> (r as MetricRecord).toBytes()
        }
    }

    /**
     * Only kinds 15 and 17 log anything here, and only 17 attaches the error. Other kinds ignore
     * the failure.
     */
    override fun onError(e: RequestError) {
        when (kind) {
            15 -> {
                Log.w("LogstashProvider", "failed to send logs.")
            }
            17 -> Log.w("PushNotification Service", "Failed to send request", e)
        }
    }

    /**
     * Only kind 14 acts on the outcome. The other branches just check the type.
     */
    override fun onResult(result: Any?) {
            when (kind) {
                9 -> {
                    result as ActivityOutcome
                }
                11 -> {result as ActivityOutcome}
                14 -> {
                    result as ActivityOutcome
                    // uris stays null when the result is not OK, or when there is no data string
                    // and no camera URI. The callback then receives null.
                    var uris: Array<Uri>? = null
                    if (result.resultCode == Activity.RESULT_OK) {
                        val dataString = result.data?.dataString
                        if (dataString != null) {
                            uris = arrayOf(Uri.parse(dataString))
                        } else {
                            // With no data string, the result falls back to
                            // FileChooser.cameraImageUri if one is set.
                            FileChooser.cameraImageUri?.let { uris = arrayOf(it) }
                        }
                    }
                    FileChooser.onFileChosen?.invoke(uris)
                    // The callback is cleared after it fires, so each one set runs at most once. A
                    // later result with no new callback reaches nobody.
                    FileChooser.onFileChosen = null
                }
                else -> {
                    result as ActivityOutcome
                }
            }
        }

    override fun onSuccess(result: Any?) {
            val r = result as JSONObject
            // getBoolean throws JSONException if "success" is missing or not a boolean. A false
            // value is dropped silently.
            if (r.getBoolean("success")) {
                Log.d("PushNotification Service", "Successful Registration: $r")
            }
        }

    /**
     * The task argument is ignored. Kind 2 yields 403 and every other kind yields -1.
     */
    override fun create(params: BackgroundTask?): Any? {
            return when (kind) {
                2 -> 403
                else -> {-1}
            }
    }

    override fun test(value: Any?): Boolean {
        // A null or non-Boolean value throws here. The result is the negation.
        val b = value as Boolean
        return !b
    }

    override fun createComponent(container: d_2): Any? {
        // Kinds 17 and above all fall through to FirebaseSessionsRegistrar.c.
        return when (kind) {
            0 -> AbtRegistrar.a(container)
            1 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            2 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            3 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            4 -> MainThreadExecutor.INSTANCE
            5 -> TransportRegistrar.c(container)
            6 -> TransportRegistrar.b(container)
            7 -> TransportRegistrar.a(container)
            8 -> FirebaseInstallationsRegistrar.a(container)
            9 -> FirebaseMessagingRegistrar.a(container)
            10 -> FirebasePerfRegistrar.a(container)
            11 -> {
                val versions = container.p(LibraryVersionEntry::class.java)
                // Lazily create the shared registry, guarded by the class lock.
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        // The instance is read again under the lock, so two threads passing the
                        // first check do not each create a registry.
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                UserAgentSource(versions, registry)
            }
            12 -> FirebaseSessionsRegistrar.e(container)
            13 -> FirebaseSessionsRegistrar.f(container)
            14 -> FirebaseSessionsRegistrar.a(container)
            15 -> FirebaseSessionsRegistrar.b(container)
            16 -> FirebaseSessionsRegistrar.d(container)
            else -> FirebaseSessionsRegistrar.c(container)
        }
    }

    override fun onFailure(exception: Exception) {
        when (kind) {
            10 -> {
                val message = exception.message
                // The match is on the exact message text, so a null or reworded message maps to
                // "UNKNOWN".
                val bottomSheetState = if (message == "16: Skipping password saving since the user is likely prompted with Android Autofill.")
                    "SAVE_FAILED_AUTOFILLED"
                else if (message == "16: Cannot find an eligible account.")
                    "NO_ACCOUNT"
                else "UNKNOWN"
                AutofillInstructionBottomSheet.onStateChanged.invoke(bottomSheetState)
            }
            else -> {
                // This branch compares localizedMessage rather than message. Any text other than
                // the two listed maps to "UNKNOWN".
                val bottomSheetState = when(exception.localizedMessage) {
                    "16: Cannot find a matching credential." -> "NO_CREDENTIALS"
                    "16: Caller has been temporarily blocked due to too many canceled sign-in prompts." -> "TEMP_LOCKOUT"
                    else -> "UNKNOWN"
                }
                AutofillInstructionBottomSheet.onStateChanged.invoke(bottomSheetState)
            }
        }
    }

    override fun buildTask(input: Any?): BackgroundTask {
        // The input is only cast to check its type, and an already completed task with a null
        // result is always returned.
        return when (kind) {
            6 -> {
                input as ConfigSnapshot
                TaskFactory.completed(null)
            }
            else -> {
                input as ConfigUpdate
                TaskFactory.completed(null)
            }
        }
    }
}
