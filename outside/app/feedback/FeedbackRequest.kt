package app.feedback

import app.callbacks.DispatchingCallback

import ui.layout.MutableIntPair

import T2.d_2

import android.content.Context

import com.syvanex.SyvanexApplication

import injection.AppInjector

import initializers.DependencyInitializer

import login2.CounterState

import tracking.Tracking

import org.json.JSONException
import org.json.JSONObject

import utils.AttributeUtils

import app.network.ApiHeaders

/**
 * Posts the message as a JSON body. The response content is never read, and the result is always
 * true.
 */
class FeedbackRequest(
    feedbackUrl: String,
    private val message: String
) : w3.k_2<Boolean>(1, feedbackUrl, DispatchingCallback(13)), Xb.a_2 {

    companion object {
        const val TIMEOUT_MS = 60_000
    }

    private val userStateSupplier: Ja.i_2<*> =
        Ja.j_2.a(Ja.k_2.SYNCHRONIZED, DependencyInitializer(this, 14))

    init {
        H = false
        J = MutableIntPair(TIMEOUT_MS)
        val context: Context = SyvanexApplication.context
        AppInjector.get().inject(this)
    }

    override fun c(response: Boolean) {
        // The result needs no further handling.
    }

    @Throws(JSONException::class)
    override fun e(): ByteArray {
        val jsonBody = JSONObject().apply {
            // Both reads cast the supplier's value to CounterState. Any other type throws
            // ClassCastException, not the declared JSONException.
            put("UserId", (userStateSupplier.value as CounterState).count.userId())
            put("TrackingId", Tracking.trackingId)
            put("Username", (userStateSupplier.value as CounterState).label)
            // Email is always sent empty and Intent is always the constant 1.
            put("Email", "")
            put("Intent", 1)
            put("Suggestion", message)
        }
        // Kotlin's toByteArray encodes in UTF-8 by default.
        return jsonBody.toString().toByteArray()
    }

    override fun getKoin(): Wb.a_2 {
        return AttributeUtils.globalKoin()
    }

    override fun h(): MutableMap<String, String> {
        val headers = ApiHeaders.buildHeaders(true)
        // put replaces any Accept or Content-Type value that buildHeaders already set.
        headers.put("Accept", "application/json")
        headers.put("Content-Type", "application/json")
        return headers
    }

    /**
     * Every response that reaches here maps to true with a null second value.
     */
    override fun n(response: w3.i_2): d_2<Boolean> {
        return d_2(true, null)
    }
}
