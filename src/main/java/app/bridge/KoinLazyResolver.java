package app.bridge;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import app.callbacks2.NavBarController;
import app.config.AppEnvironment;
import app.game.GameErrorMessages;
import app.inject.AudioSettings;
import app.inject.RemoteConfigHelper;
import app.inject.SettingsStore;
import app.language.LanguageManager;
import launcher.LauncherRepository;
import login2.CounterState;
import login2.LoginState;
import login2.ProfileSession;

/** Resolves the Koin definition selected by the index. */
public final class KoinLazyResolver extends Lambda implements Function0 {
   public final int index;
   public final KoinComponent koinComponent;

   public KoinLazyResolver(KoinComponent koinComponent, int index) {
      super(0);
      this.index = index;
      this.koinComponent = koinComponent;
   }

   /**
    * Each index is a fixed contract with the code that creates this resolver; renumbering changes
    * which type callers receive.
    */
   @Override
   public final Object invoke() {
      int index = this.index;
      KoinComponent koinComponent = this.koinComponent;
      // Several indices share a type: CounterState 1, 7, 18, 24, 25; LoginState 2, 3, 8, 9, 10,
      // 14, 19; SettingsStore 4, 11, 17, 27; LanguageManager 5, 21, 22; RemoteConfigHelper 13 and
      // 15; LauncherRepository 16 and 23; NavBarController 20 and 28.
      switch (index) {
         case 0:
            // Resolved with no qualifier and no parameters, on every invoke call rather than once
            // at construction.
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(AppEnvironment.class), null, null);
         case 1:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
         case 2:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
         case 3:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
         case 4:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
         case 5:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LanguageManager.class), null, null);
         case 6:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
         case 7:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
         case 8:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
         case 9:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
         case 10:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
         case 11:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
         case 12:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(GameErrorMessages.class), null, null);
         case 13:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(RemoteConfigHelper.class), null, null);
         case 14:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
         case 15:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(RemoteConfigHelper.class), null, null);
         case 16:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LauncherRepository.class), null, null);
         case 17:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
         case 18:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
         case 19:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
         case 20:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(NavBarController.class), null, null);
         case 21:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LanguageManager.class), null, null);
         case 22:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LanguageManager.class), null, null);
         case 23:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(LauncherRepository.class), null, null);
         case 24:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
         case 25:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
         case 26:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(AudioSettings.class), null, null);
         case 27:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
         case 28:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(NavBarController.class), null, null);
         // Any other index, including negative ones and 29 or above, resolves CounterState instead
         // of failing.
         default:
            return koinComponent.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
      }
   }
}
