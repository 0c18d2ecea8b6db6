/*
 * Builds Koin definition results chosen by an integer kind fixed at construction. Kinds 0 to 2
 * only check that both arguments are strings and return Unit. Every other kind checks for a Scope
 * and a ParametersHolder, ignores both, and returns a newly constructed object. The result is cast
 * unchecked to T, so a kind paired with the wrong T fails at the caller rather than here.
 */
package app.games.ui

import panels.data.PanelRepository as SingleBinding
import app.startup.ConfigBootstrap
import app.startup.ServiceBootstrap
import app.biometric.LoginBiometricHelper as DevConfigHolder
import app.game.GameErrorMessages
import app.favourites.StartupConfigurator as CommonLambdas
import app.ui2.StateAction
import login2.ProfileSession
import login2.CounterState
import launcher.LauncherRepository
import app.language.LanguageManager
import app.upload.CameraCaptureUploader
import app.upload.ImageDocumentPicker
import login2.LoginState as PanelsPolicy
import login2.LoginModel as PanelsState
import app.inject.AudioSettings
import app.inject.LocalStorageWriter
import app.inject.RemoteConfigHelper
import app.dialog.SkinNameFetcher
import app.config.AppEnvironment as StageConfigHolder
import app.analytics.GameSessionTracker
import app.callbacks2.TransitionRule as HandlerEntry
import app.callbacks2.MainViewModel
import app.callbacks2.NavBarController
import app.callbacks2.NavBarViewModel
import com.syvanex.services.pushnotifications.PushNotificationService
import kotlin.Unit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceDefinitions<T>(private val kind: Int) : Function2<Any?, Any?, T> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): T {
    // The casts act as argument checks: a wrong argument type throws ClassCastException before
    // anything is built.
    return (when (kind) {
      0 -> {
        p1 as String
        p2 as String
        Unit
      }
      1 -> {
        p1 as String
        p2 as String
        Unit
      }
      2 -> {
        p1 as String
        p2 as String
        Unit
      }
      3 -> {
        p1 as Scope
        p2 as ParametersHolder
        // Each call constructs a new instance; nothing is cached inside this class.
        SingleBinding()
      }
      4 -> {
        p1 as Scope
        p2 as ParametersHolder
        // Kind 4 passes a fixed set of three section names to PanelsPolicy.
        PanelsPolicy(setOf(
                "promotions",
                "winners",
                "refer"
            ))
      }
      5 -> {
        p1 as Scope
        p2 as ParametersHolder
        PanelsState()
      }
      8 -> {
        p1 as Scope
        p2 as ParametersHolder
        // Kind 8 adds a HandlerEntry pairing StateAction(viewModel, 0) with CommonLambdas(6) to
        // the view model's handlers before returning it, so the handler is already present when
        // the first caller receives the view model.
        val viewModel = MainViewModel()
        val predicate = CommonLambdas(6)
        val handler = StateAction(viewModel, 0)
        viewModel.handlers.add(HandlerEntry(handler, predicate))
        viewModel
      }
      9 -> {
        p1 as Scope
        p2 as ParametersHolder
        ConfigBootstrap()
      }
      10 -> {
        p1 as Scope
        p2 as ParametersHolder
        StageConfigHolder()
      }
      11 -> {
        p1 as Scope
        p2 as ParametersHolder
        DevConfigHolder()
      }
      12 -> {
        p1 as Scope
        p2 as ParametersHolder
        ProfileSession()
      }
      13 -> {
        p1 as Scope
        p2 as ParametersHolder
        LocalStorageWriter()
      }
      14 -> {
        p1 as Scope
        p2 as ParametersHolder
        GameErrorMessages()
      }
      15 -> {
        p1 as Scope
        p2 as ParametersHolder
        LauncherRepository()
      }
      16 -> {
        p1 as Scope
        p2 as ParametersHolder
        AudioSettings()
      }
      17 -> {
        p1 as Scope
        p2 as ParametersHolder
        GameSessionTracker()
      }
      18 -> {
        p1 as Scope
        p2 as ParametersHolder
        NavBarController()
      }
      21 -> {
        p1 as Scope
        p2 as ParametersHolder
        SkinNameFetcher()
      }
      22 -> {
        p1 as Scope
        p2 as ParametersHolder
        NavBarViewModel()
      }
      23 -> {
        p1 as Scope
        p2 as ParametersHolder
        LanguageManager()
      }
      24 -> {
        p1 as Scope
        p2 as ParametersHolder
        PushNotificationService()
      }
      25 -> {
        p1 as Scope
        p2 as ParametersHolder
        RemoteConfigHelper()
      }
      26 -> {
        p1 as Scope
        p2 as ParametersHolder
        ServiceBootstrap()
      }
      27 -> {
        p1 as Scope
        p2 as ParametersHolder
        CounterState()
      }
      28 -> {
        p1 as Scope
        p2 as ParametersHolder
        ImageDocumentPicker()
      }
      else -> {
        // Any kind not listed above, including 6, 7, 19, 20, negative values and anything above
        // 28, lands here and yields a CameraCaptureUploader.
        p1 as Scope
        p2 as ParametersHolder
        CameraCaptureUploader()
      }
    }) as T
  }
}
