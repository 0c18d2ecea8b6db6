/*
 * Maps each integer step to one small action, so a single Function0 type can stand in for many
 * callbacks. Steps that return a value hand back fresh Compose states, the Firebase analytics
 * instance, payload serializers or a color. Every other step runs a side effect: it clears tokens,
 * toggles AppFlags, opens the consent UI or routes a link, and then falls through to Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.actions

import com.syvanex.R
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.res.ResourcesCompat
import app.bridge.PayloadData as BridgePayload
import app.bridge.IdVerificationPayloadData
import app.bridge.LowBalancePayloadData as LowBalanceEvent
import app.bridge.LowBalanceEventSerializer
import app.bridge.NavigationPayloadData as NavigationPayload
import app.bridge.PurchaseFailedPayloadData as PurchaseFailedPayload
import app.bridge.PurchaseFailedPayloadSerializer
import app.bridge.RealityCheckPayloadData
import app.bridge.TimeKeeperPayloadData as TimeKeeper
import app.bridge.TimeKeeperSerializer
import app.deeplink.DeepLinkHandler
import app.games.ui.AppFlags
import app.session.StoredTokens
import app.webview.WebViewRequest
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.syvanex.SyvanexApplication
import com.syvanex.login.Login
import com.syvanex.lordezo.LordeZo
import org.greenrobot.eventbus.EventBus
import kotlinx.serialization.SealedClassSerializer as SealedPayloadSerializer
import kotlinx.serialization.internal.ObjectSerializer as NamedTarget

// Runs one of several small actions selected by [step].
class StartupTask(val step: Int) : Function0<Any> {

    @Override
    override fun invoke(): Any {

        // Steps with empty branches do nothing and return Unit.
        when (step) {
            0 -> {
            }

            1 -> {
            }

            2 -> {
                // Steps 2 and 3 do the same thing. They blank both tokens, but only when the
                // primary token is non-empty.
                if (StoredTokens.primary().length > 0) {
                    StoredTokens.setPrimary("")
                    StoredTokens.setSecondary("")
                }
            }

            3 -> {
                if (StoredTokens.primary().length > 0) {
                    StoredTokens.setPrimary("")
                    StoredTokens.setSecondary("")
                }
            }

            4 -> {
            }

            5 -> {
                AppFlags.setActive(true)
            }

            6 -> {
            }

            7 -> {
                // Each call builds a new state object, so callers holding earlier instances do not
                // see one another's writes.
                return mutableStateOf("")
            }

            8 -> {
                return mutableStateOf("")
            }

            9 -> {
                return mutableStateOf("")
            }

            10 -> {
                // Step 10 is the boolean counterpart and starts as false.
                return mutableStateOf(false)
            }

            11 -> {
                return Firebase.analytics
            }

            12 -> {
                // The OneTrust preference center opens only when an activity is current; otherwise
                // this step does nothing.
                val activity = SyvanexApplication.currentActivity
                if (activity != null) {
                    OTPublishersHeadlessSDK(activity).showPreferenceCenterUI(activity)
                }
            }

            13 -> {
                // Steps 13 and 14 build object serializers that encode the singleton payloads
                // under the serial names "id-verification" and "reality-check".
                return NamedTarget("id-verification", IdVerificationPayloadData.INSTANCE, emptyArray<Annotation>())
            }

            14 -> {
                return NamedTarget("reality-check", RealityCheckPayloadData.INSTANCE, emptyArray<Annotation>())
            }

            15 -> {

                // These are the same two object serializers that steps 13 and 14 return, rebuilt
                // here to be placed inside the sealed serializer.
                val serviceWrapper = NamedTarget("id-verification", IdVerificationPayloadData.INSTANCE, emptyArray<Annotation>())
                val serviceWrapper2 = NamedTarget("reality-check", RealityCheckPayloadData.INSTANCE, emptyArray<Annotation>())


                val baseClass = BridgePayload::class
                val subclasses = arrayOf(
                    IdVerificationPayloadData::class, LowBalanceEvent::class, NavigationPayload::class,
                    PurchaseFailedPayload::class, RealityCheckPayloadData::class, TimeKeeper::class
                )

                // The subclass array and the serializer array are matched by index. For example,
                // entry 0 pairs IdVerificationPayloadData with serviceWrapper, and entry 4 pairs
                // RealityCheckPayloadData with serviceWrapper2, so reordering one array without
                // the other breaks decoding.
                val serviceWrapper5 = SealedPayloadSerializer("com.syvanex.game.PayloadData", baseClass, subclasses,
                    arrayOf(
                        serviceWrapper, LowBalanceEventSerializer, NavigationPayload.serializer(),
                        PurchaseFailedPayloadSerializer, serviceWrapper2, TimeKeeperSerializer
                    ),
                    emptyArray<Annotation>()
                )
                return serviceWrapper5
            }

            16 -> {
            }

            17 -> {
            }

            18 -> {
                // When the app context is missing, the resource lookup yields an empty string, and
                // loadUrl is still called with it.
                LordeZo.backHandler.loadUrl(
                    null,
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.add_funds
                    ) ?: "", null
                )
            }

            19 -> {
                LordeZo.backHandler.loadUrl(
                    null,
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.id_document
                    ) ?: "", null
                )
            }

            20 -> {
                // Here the add_card resource string is passed to the deep-link handler instead of
                // being loaded as a URL.
                DeepLinkHandler.handleLink(
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.add_card
                    ) ?: "", false
                )
            }

            21 -> {
                AppFlags.setActive(false)
            }

            22 -> {
                val loading = Login.loadingShown
            }

            23 -> {
                val loading = Login.loadingShown
            }

            24 -> {
                DeepLinkHandler.handleLink("FORGOTTENPASSWORD", true)
            }

            25 -> {
                // Registration routes the link first and then posts a WebViewRequest on the
                // default EventBus.
                DeepLinkHandler.handleLink("REGISTRATION", true)
                EventBus.getDefault().post(WebViewRequest())
            }

            26 -> {
            }

            27 -> {
            }

            28 -> {
                DeepLinkHandler.handleLink("MYACCOUNT", false)
            }

            else -> {
                // This preset value is returned if the color lookup throws an Error.
                var color = 0xA295
                try {
                    val appContext = SyvanexApplication.appContext!!
                    color = ResourcesCompat.getColor(appContext.resources, R.color.syvanex_teal, null)
                } catch (ignored: Error) {
                }
                return color
            }
        }

        // Branches without their own return end here, so callers get Unit for side-effect-only
        // steps.
        return Unit
    }
}
