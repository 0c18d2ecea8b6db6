package app.inject;

import login2.CounterState;
import login2.ProfileSession;
import app.text.StringUtils;

import kotlin.jvm.internal.Reflection;

/**
 * Koin-based service locator
 */
public abstract class ServiceLocator {

    public static final CounterState sessionService;

    public static final String primaryUrl;

    public static final String fallbackUrl;

    static {
        // Koin must be started before this class is first used. If it is not, the static
        // initializer throws, and the JVM then marks the class unusable for the rest of the
        // process.
        Wb.a_2 koin = Yb.a_2.b;
        if (koin == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        sessionService = (CounterState) koin.a.b.a(null, Reflection.getOrCreateKotlinClass(CounterState.class), null);
        Wb.a_2 koin2 = Yb.a_2.b;
        if (koin2 == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        ProfileSession profileService = (ProfileSession) koin2.a.b.a(null, Reflection.getOrCreateKotlinClass(ProfileSession.class), null);
        // Both URLs are built once, when the class loads, and are never refreshed if the profile
        // changes later.
        primaryUrl = StringUtils.concat(profileService.getPrimaryName(), profileService.getProfile().endpoints.primaryPath());
        fallbackUrl = StringUtils.concat(profileService.getPrimaryName(), profileService.getProfile().endpoints.fallbackPath());
    }
}
