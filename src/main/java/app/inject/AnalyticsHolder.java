/*
 * Keeps process-wide lazily built values: an AppsFlyer instance from MenuActions(10), a value
 * resolved through Koin via KoinLazyResolver with index 25, and another MenuActions result.
 */
package app.inject;

import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;
import org.koin.core.Koin;
import app.bridge.KoinLazyResolver;
import app.callbacks2.MenuActions;
import app.callbacks2.MiscCallbacks;
import com.appsflyer.AppsFlyerLib;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Holds the lazily created AppsFlyer instance and further shared lazy values
 */
public final class AnalyticsHolder implements KoinComponent {

    public static final Lazy appsFlyerLazy = LazyKt.lazy(new MenuActions(10));

    /**
     * Passes a fresh AnalyticsHolder as the Koin component, whose getKoin reads the global
     * context.
     */
    public static final Lazy lazyFirst = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinLazyResolver(new AnalyticsHolder(), 25));

    public static final Lazy lazySecond = LazyKt.lazy(new MenuActions(11));

    public static boolean initialized;


    public static final MiscCallbacks serviceFactory = new MiscCallbacks(3);


    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    /**
     * The first call runs the MenuActions(10) initializer; later calls return the cached instance.
     */
    public static AppsFlyerLib getAppsFlyer() {
        return (AppsFlyerLib) appsFlyerLazy.getValue();
    }
}
