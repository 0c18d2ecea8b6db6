/*
 * Holds small callbacks that one class serves, and the constructor's branch number picks which one
 * runs, so each instance acts as exactly one function. Callers pass a single argument and get
 * either a value (a transition, an id, a Boolean or an Int) or Unit back. Some branches register
 * Koin definitions on a Module, some set options on a kotlinx Json builder, and others fill JSON
 * objects or arrays with default UI state. Other branches check navigation destination ids, launch
 * sign-in intents or hand links to DeepLinkHandler.
 */
package app.favourites

import com.syvanex.R
import android.content.res.Configuration
import androidx.activity.result.IntentSenderRequest
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import app.analytics.GameSessionTracker
import app.ui.callbacks.GoogleSignOut as SignInLaunchers
import app.biometric.BiometricHelper
import app.bridge.IdVerificationPayloadData
import app.bridge.LowBalancePayloadData
import app.bridge.NavigationPayloadData
import app.bridge.PayloadData
import app.bridge.PurchaseFailedPayloadData as PurchaseFailedPayload
import app.bridge.RealityCheckPayloadData
import app.bridge.TimeKeeperPayloadData
import app.callbacks2.MainViewModel
import app.callbacks2.MenuActions
import app.socket.ConnectionTracker
import app.callbacks2.NavBarController
import app.callbacks2.NavBarViewModel
import app.config.AppEnvironment
import app.games.ui.ServiceDefinitions as ModuleDefinitions
import app.ui2.ServiceFactory as UploaderDefinitions
import app.dialog.SkinNameFetcher
import app.upload.BaseDocumentUploader
import app.game.GameErrorMessages
import app.inject.AudioSettings
import app.inject.NetworkMonitor
import app.inject.RemoteConfigHelper
import app.inject.SettingsStore
import app.language.LanguageManager
import app.deeplink.DeepLinkHandler
import com.google.android.gms.auth.api.identity.BeginSignInResult as LegacySignInResult
import com.google.android.gms.auth.api.identity.SavePasswordResult as SignInResult
import app.startup.ConfigBootstrap
import app.startup.ServiceBootstrap
import app.upload.CameraCaptureUploader
import app.upload.ImageDocumentPicker
import app.upload.PdfUploader
import com.syvanex.SyvanexApplication
import com.syvanex.services.pushnotifications.PushNotificationService
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import launcher.GameInfo
import launcher.LauncherRepository
import login2.CounterState
import login2.LoginModel
import login2.LoginState as LoginStateHolder
import login2.ProfileSession
import org.koin.core.module.Module
import panels.data.PanelRepository
import toggles.FeatureToggleRegistry

/**
 * Several small lambda bodies sharing one class; [branch] selects which one runs.
 */
class StartupConfigurator(private val branch: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts p1 to the type it expects, so a wrong type, or null where a non-null type
     * is expected, throws at the cast. Callers must cast the Any? result themselves, and branches
     * that only cause side effects return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> {
                // The entering content fades in with the default animation spec, and the leaving
                // content fades out over 200 ms.
                ContentTransform(
                    fadeIn(),
                    fadeOut(tween(200))
                )
            }
            1 -> {
                (p1 as GameInfo).id
            }
            2 -> {
                // The argument is checked to be a String and is then ignored.
                p1 as String
                Unit
            }
            3 -> {
                val it = p1 as SignInResult
                // Turns the result's PendingIntent into an IntentSenderRequest for the launcher.
                // If signInClient is null, the safe call skips the launch and the branch still
                // returns Unit.
                SignInLaunchers.signInClient?.launch(
                    IntentSenderRequest.Builder(it.pendingIntent.intentSender).build()
                )
                Unit
            }
            4 -> {
                val it = p1 as LegacySignInResult
                // This is the same as the branch above, but it takes the BeginSignInResult and
                // uses the signInOptions launcher.
                SignInLaunchers.signInOptions?.launch(
                    IntentSenderRequest.Builder(it.pendingIntent.intentSender).build()
                )
                Unit
            }
            5 -> {
                // Under Koin's rules, each single gives one shared instance per container, and
                // each factory builds a new instance on every request. Every definition lambda
                // comes from a numbered ModuleDefinitions instance, so the number passed in
                // chooses what gets built.
                val module = p1 as Module
                module.single<PanelRepository>(definition = ModuleDefinitions(3))
                module.single<AppEnvironment>(definition = ModuleDefinitions(10))
                module.single<BiometricHelper>(definition = ModuleDefinitions(11))
                module.single<ProfileSession>(definition = ModuleDefinitions(12))
                module.single<SettingsStore>(definition = ModuleDefinitions(13))
                module.single<GameErrorMessages>(definition = ModuleDefinitions(14))
                module.single<LauncherRepository>(definition = ModuleDefinitions(15))
                module.single<AudioSettings>(definition = ModuleDefinitions(16))
                module.single<GameSessionTracker>(definition = ModuleDefinitions(17))
                module.single<NavBarController>(definition = ModuleDefinitions(18))
                module.single<LoginStateHolder>(definition = ModuleDefinitions(4))
                module.single<LoginModel>(definition = ModuleDefinitions(5))
                module.factory<MainViewModel>(definition = ModuleDefinitions(8))
                module.factory<ConfigBootstrap>(definition = ModuleDefinitions(9))
                Unit
            }
            6 -> {
                val destinationId = p1 as Int
                // Returns true only when the destination is game_error_page, and false for every
                // other id.
                destinationId == R.id.game_error_page
            }
            7 -> {
                val module = p1 as Module
                module.single<LanguageManager>(definition = ModuleDefinitions(23))
                module.single<PushNotificationService>(definition = ModuleDefinitions(24))
                module.single<RemoteConfigHelper>(definition = ModuleDefinitions(25))
                module.single<ServiceBootstrap>(definition = ModuleDefinitions(26))
                module.single<CounterState>(definition = ModuleDefinitions(27))
                module.single<ImageDocumentPicker>(definition = ModuleDefinitions(28))
                module.single<CameraCaptureUploader>(definition = ModuleDefinitions(29))
                // These two definitions come from UploaderDefinitions, not ModuleDefinitions, so
                // their numbers refer to a different set of branches.
                module.single<PdfUploader>(definition = UploaderDefinitions(0))
                module.single<BaseDocumentUploader>(definition = UploaderDefinitions(1))
                module.single<SkinNameFetcher>(definition = ModuleDefinitions(21))
                module.factory<NavBarViewModel>(definition = ModuleDefinitions(22))
                // The session socket, built on the configured endpoint the first time AlertAcks asks for it.
                module.single<ConnectionTracker> { MenuActions(26).invoke() as ConnectionTracker }
                Unit
            }
            8 -> {
                val builder = p1 as JsonBuilder
                builder.apply {
                    // With these options, non-strict input such as unquoted strings is accepted,
                    // and JSON keys that have no matching property are skipped rather than causing
                    // an error.
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                Unit
            }
            9 -> {
                val builder = p1 as JsonBuilder
                builder.apply {
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                    explicitNulls = true
                    // Every encoded PayloadData object carries a "type" field that holds the
                    // subclass's serial name. Decoding reads that field to pick one of the six
                    // subclasses registered below, and a payload of any other subclass fails.
                    // Because explicitNulls and encodeDefaults are both on, null and
                    // default-valued properties are still written out.
                    classDiscriminator = "type"
                    serializersModule = SerializersModule {
                        polymorphic(PayloadData::class) {
                            subclass(LowBalancePayloadData::class, LowBalancePayloadData.serializer())
                            subclass(PurchaseFailedPayload::class, PurchaseFailedPayload.serializer())
                            subclass(IdVerificationPayloadData::class, IdVerificationPayloadData.serializer())
                            subclass(NavigationPayloadData::class, NavigationPayloadData.serializer())
                            subclass(RealityCheckPayloadData::class, RealityCheckPayloadData.serializer())
                            subclass(TimeKeeperPayloadData::class, TimeKeeperPayloadData.serializer())
                        }
                    }
                }
                Unit
            }
            10 -> {
                val builder = p1 as JsonObjectBuilder
                // If currentActivity or its configuration is null, the comparison is null == Int,
                // which is false. In that case, and also for an undefined orientation, isPortrait
                // and isLandscape are both false.
                builder.put(
                    "isPortrait",
                    SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                )
                builder.put(
                    "isLandscape",
                    SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
                )
                builder.put("isChanging", false)
                builder.put("value", com.bumptech.glide.e_2.W1())
                builder.put("isInverted", false)
                Unit
            }
            11 -> {
                val builder = p1 as JsonArrayBuilder
                // The map is used only for its side effect. Each toggle adds one object such as
                // {"key": k, "enabled": v}, in the registry's iteration order, and an empty
                // registry leaves the array empty.
                FeatureToggleRegistry.toggles.map { toggle ->
                    builder.addJsonObject {
                        put("key", toggle.key)
                        put("enabled", toggle.value)
                    }
                }
                Unit
            }
            12 -> {
                // Adds no keys, so the object being built stays empty. The next two branches and
                // branch 20 do the same.
                p1 as JsonObjectBuilder
                Unit
            }
            13 -> {
                p1 as JsonObjectBuilder
                Unit
            }
            14 -> {
                p1 as JsonObjectBuilder
                Unit
            }
            15 -> {
                val builder = p1 as JsonObjectBuilder
                // Gives the default settings object: all audio off, auto-mark on, fixed colours
                // and a chat size, and "misc" as an empty object.
                builder.put("sound", false)
                builder.put("music", false)
                builder.put("effects", false)
                builder.put("chatColour", "#000")
                builder.put("chatSize", "medium")
                builder.put("dabberColour", "#FC31FC")
                builder.put("chipColour", "#FC0D1B")
                builder.put("autoMark", true)
                builder.putJsonObject("misc") {
                }
                Unit
            }
            16 -> {
                val builder = p1 as JsonObjectBuilder
                // The connection flag is read once, when the object is built, so later changes in
                // the network do not update it.
                builder.put("isConnected", NetworkMonitor.isNetworkAvailable())
                Unit
            }
            17 -> {
                val builder = p1 as JsonObjectBuilder
                // Has the same fields as branch 10 in a different order. When an activity is
                // missing, the orientation flags follow the same null rule as there.
                builder.put("isChanging", false)
                builder.put("isInverted", false)
                builder.put(
                    "isLandscape",
                    SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
                )
                builder.put(
                    "isPortrait",
                    SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                )
                builder.put("value", com.bumptech.glide.e_2.W1())
                Unit
            }
            18 -> {
                val builder = p1 as JsonObjectBuilder
                builder.put("height", 0)
                builder.put("isOpen", false)
                Unit
            }
            19 -> {
                val builder = p1 as JsonObjectBuilder
                builder.put("isVisible", true)
                Unit
            }
            20 -> {
                p1 as JsonObjectBuilder
                Unit
            }
            21 -> {
                // The Boolean argument is only type-checked and has no other effect.
                p1 as Boolean
                Unit
            }
            22 -> {
                val builder = p1 as JsonBuilder
                builder.apply {
                    // Only unknown keys are tolerated, and every other parsing rule stays strict,
                    // unlike the lenient setup in branch 8. Branch 23 is identical.
                    ignoreUnknownKeys = true
                }
                Unit
            }
            23 -> {
                val builder = p1 as JsonBuilder
                builder.apply {
                    ignoreUnknownKeys = true
                }
                Unit
            }
            24 -> {
                val url = p1 as String
                // Branches 24 and 25 behave the same way: each passes the URL on with a fixed true
                // flag and returns Unit.
                DeepLinkHandler.handleLink(url, true)
                Unit
            }
            25 -> {
                val url = p1 as String
                DeepLinkHandler.handleLink(url, true)
                Unit
            }
            26 -> {
                val builder = p1 as JsonBuilder
                builder.apply {
                    // When encoding, properties equal to their defaults and properties that are
                    // null are left out. When decoding, coerceInputValues replaces a null or
                    // unknown enum value with the property's default if the property is
                    // non-nullable and has one.
                    encodeDefaults = false
                    ignoreUnknownKeys = true
                    isLenient = true
                    coerceInputValues = true
                    explicitNulls = false
                }
                Unit
            }
            27 -> {
                val it = p1 as Int
                // Returns true when the destination is either home or all_games.
                it == R.id.home || it == R.id.all_games
            }
            28 -> {
                (p1 as Int) == R.id.utility_web_view
            }
            else -> p1 as Int
        }
    }
}
