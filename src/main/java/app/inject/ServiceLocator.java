/*
 * Resolves a CounterState and two addresses once, when the class is first initialized, from the
 * globally started Koin container. Both addresses join the profile's primary name with a path from
 * its environment settings.
 */
package app.inject;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import login2.CounterState;
import login2.ProfileSession;
import text.StringUtils;
import kotlin.jvm.internal.Reflection;

/**
 * Koin-based service locator
 */
public abstract class ServiceLocator {

    public static final CounterState sessionService;

    public static final String primaryUrl;

    public static final String fallbackUrl;

    static {
        // If Koin has not been started the initializer throws, which makes class initialization
        // fail and every later access to this class fail as well.
        Koin koin = GlobalContext.INSTANCE.getOrNull();
        if (koin == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        sessionService = (CounterState) koin.get(Reflection.getOrCreateKotlinClass(CounterState.class), null, null);
        Koin koin2 = GlobalContext.INSTANCE.getOrNull();
        if (koin2 == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        ProfileSession profileService = (ProfileSession) koin2.get(Reflection.getOrCreateKotlinClass(ProfileSession.class), null, null);
        primaryUrl = StringUtils.concat(profileService.getPrimaryName(), profileService.getProfile().environment.getTimekeeperAckPath());
        fallbackUrl = StringUtils.concat(profileService.getPrimaryName(), profileService.getProfile().environment.getRealityCheckAckPath());
    }
}
