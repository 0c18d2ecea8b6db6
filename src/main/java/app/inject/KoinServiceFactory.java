/*
 * Acts as a zero-argument function that, when invoked, asks the Koin container of the given owner
 * for an instance of the type picked by its index. Each lookup passes no qualifier and no
 * parameters, so the container's plain definition for that type is returned. The static getKoin is
 * separate and reads the global context instead of the owner.
 */
package app.inject;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import login2.CounterState;
import login2.ProfileSession;
import launcher.LauncherRepository;
import app.language.LanguageManager;
import app.config.AppEnvironment;
import app.startup.ConfigBootstrap;
import app.game.GameErrorMessages;
import app.callbacks2.NavBarController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Koin服务工厂类：按索引通过 Koin 取得对应类型的实例
 */
public final class KoinServiceFactory extends Lambda implements Function0 {

    public final KoinComponent koinOwner;
    /**
     * Index values are not unique per type; several indices map to the same class.
     */
    public final int index;

    public KoinServiceFactory(KoinComponent koinOwner, int index) {
        // The 0 passed to Lambda is the arity, matching Function0's invoke with no arguments.
        super(0);
        this.index = index;
        this.koinOwner = koinOwner;
    }

    @Override
    public final Object invoke() {
        // ProfileSession comes from 0, 4, 9, 12, 13, 14, 17, 23 and 26; LauncherRepository from 1,
        // 8 and 25; LanguageManager from 3, 19, 21 and 27; RemoteConfigHelper from 6, 15, 18 and
        // 20; CounterState from 10, 11, 16 and the default; single indices give AudioSettings (2),
        // SettingsStore (5), AppEnvironment (7), ConfigBootstrap (22), GameErrorMessages (24) and
        // NavBarController (28). For example index 25 yields a LauncherRepository.
        switch (index) {
            case 0: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 1: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(LauncherRepository.class), null, null);
            case 2: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(AudioSettings.class), null, null);
            case 3: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(LanguageManager.class), null, null);
            case 4: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 5: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
            case 6: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(RemoteConfigHelper.class), null, null);
            case 7: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(AppEnvironment.class), null, null);
            case 8: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(LauncherRepository.class), null, null);
            case 9: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 10: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
            case 11: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
            case 12: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 13: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 14: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 15: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(RemoteConfigHelper.class), null, null);
            case 16: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
            case 17: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 18: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(RemoteConfigHelper.class), null, null);
            case 19: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(LanguageManager.class), null, null);
            case 20: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(RemoteConfigHelper.class), null, null);
            case 21: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(LanguageManager.class), null, null);
            case 22: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ConfigBootstrap.class), null, null);
            case 23: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 24: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(GameErrorMessages.class), null, null);
            case 25: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(LauncherRepository.class), null, null);
            case 26: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
            case 27: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(LanguageManager.class), null, null);
            case 28: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(NavBarController.class), null, null);
            // The default branch takes every index outside 0 to 28, negative ones included, so 29
            // or -1 is not rejected but resolves CounterState.
            default: return koinOwner.getKoin().get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
        }
    }

    /** The app's Koin container, for components that look up their services through this factory. */
    public static Koin getKoin() {
        // Uses the global Koin instance rather than koinOwner, so it needs no factory instance.
        return org.koin.core.context.GlobalContext.INSTANCE.get();
    }
}
