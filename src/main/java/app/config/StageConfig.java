/*
 * Supplies the stage server endpoints through the ServerConfig getters and is exposed as one
 * shared INSTANCE. Each getter returns a static string set during class initialization, except
 * getCdnUrl and getSiteUrl, which return literals. The non-empty path values start with a slash,
 * carry no host, and match those in DevConfig and LiveConfig. Only the absolute URLs differ
 * between the three, and here they use stage-prefixed hosts.
 */
package app.config;

import text.StringUtils;

public final class StageConfig implements ServerConfig {
    /**
     * Built as the first static step, before the static block fills in the strings. The getters
     * read those fields on each call, so they see the final values once initialization is done.
     */
    public static final StageConfig INSTANCE = new StageConfig();
    /**
     * Combines the CDN base literal, also returned by getCdnUrl, with the bingo locale file path,
     * so the base must be edited in both places together.
     */
    public static final String bingoLocaleUrl = StringUtils.concat("https://stage-cdn.gamehub.example/clients/app", "/bingo/en_gb.json");
    public static final String loginPath;
    public static final String blogPostsPath;
    public static final String canPlayAppPath;
    public static final String canResumeSessionPath;
    public static final String featureTogglePath;
    public static final String cpPath;
    public static final String gameLauncherPath;
    public static final String playerCountPath;
    public static final String blankPath;
    public static final String userBalancePath;
    public static final String timekeeperAckPath;
    public static final String desktopTestingUrl;
    public static final String lobbyResumeUrl;
    public static final String realityCheckAckPath;
    public static final String wsGameInfoUrl;
    public static final String identityDocumentPath;
    public static final String blankEndpoint;
    public static final String blankUrl;
    public static final String emptyPath;
    public static final String emptyEndpoint;
    public static final String emptyUrl;
    public static final String recentWinnersPath;

    @Override
    public final String toString() {
        return "Stage";
    }

    static {
        // Versions are chosen per endpoint (v3 for feature toggles, v4 for session resume and
        // recent winners, v5 for login and blog posts), so one endpoint can move to a new version
        // independently.
        loginPath = "/api/v5/login";
        blogPostsPath = "/api/v5/blogposts";
        canPlayAppPath = "/api/canplayapp";
        canResumeSessionPath = "/api/v4/canresumesession";
        featureTogglePath = "/api/v3/featuretoggle";
        cpPath = "/cp";
        gameLauncherPath = "/api/game-discovery/v1/game-launcher/default";
        playerCountPath = "/api/playercount";
        // blankPath and the five other blank or empty fields assigned below all hold empty
        // strings.
        blankPath = "";
        userBalancePath = "/api/userbalance";
        timekeeperAckPath = "/api/timekeeper/ack";
        desktopTestingUrl = "http://stage-desktop.gamehub.example/testing/";
        lobbyResumeUrl = "https://stage-games.gamehub.example:443/lobby/resume";
        realityCheckAckPath = "/api/realitycheck/ack";
        wsGameInfoUrl = "https://stage-wsgame-hall.mainsite.example/info";
        identityDocumentPath = "/api/identitydocument";
        blankEndpoint = "";
        blankUrl = "";
        emptyPath = "";
        emptyEndpoint = "";
        emptyUrl = "";
        recentWinnersPath = "/api/content/v4/recentwinners";
    }

    /**
     * All getters return a static field or a literal without lookup or caching, so their results
     * do not change after class initialization.
     */
    @Override
    public final String getPlayerCountPath() {
        return playerCountPath;
    }

    @Override
    public final String getWsGameInfoUrl() {
        return wsGameInfoUrl;
    }

    @Override
    public final String getGameLauncherPath() {
        return gameLauncherPath;
    }

    @Override
    public final String getFeatureTogglePath() {
        return featureTogglePath;
    }

    @Override
    public final String getBlogPostsPath() {
        return blogPostsPath;
    }

    @Override
    public final String getLoginPath() {
        return loginPath;
    }

    @Override
    public final String getCanPlayAppPath() {
        return canPlayAppPath;
    }

    @Override
    public final String getCanResumeSessionPath() {
        return canResumeSessionPath;
    }

    @Override
    public final String getLobbyResumeUrl() {
        return lobbyResumeUrl;
    }

    @Override
    public final String getBingoLocaleUrl() {
        return bingoLocaleUrl;
    }

    /**
     * Returns the literal directly; bingoLocaleUrl repeats this base instead of sharing one field
     * with it.
     */
    @Override
    public final String getCdnUrl() {
        return "https://stage-cdn.gamehub.example/clients/app";
    }

    @Override
    public final String getCpPath() {
        return cpPath;
    }

    /**
     * The site URL is a literal as well, on a different host than the CDN base.
     */
    @Override
    public final String getSiteUrl() {
        return "https://stage.mainsite.example";
    }

    @Override
    public final String getRecentWinnersPath() {
        return recentWinnersPath;
    }

    @Override
    public final String getUserBalancePath() {
        return userBalancePath;
    }

    @Override
    public final String getTimekeeperAckPath() {
        return timekeeperAckPath;
    }

    @Override
    public final String getRealityCheckAckPath() {
        return realityCheckAckPath;
    }

    @Override
    public final String getIdentityDocumentPath() {
        return identityDocumentPath;
    }

    @Override
    public final String getDesktopTestingUrl() {
        return desktopTestingUrl;
    }

    /**
     * These six getters return the empty-string fields, so callers always get an empty string
     * rather than null.
     */
    @Override
    public final String getBlankPath() {
        return blankPath;
    }

    @Override
    public final String getEmptyPath() {
        return emptyPath;
    }

    @Override
    public final String getEmptyEndpoint() {
        return emptyEndpoint;
    }

    @Override
    public final String getEmptyUrl() {
        return emptyUrl;
    }

    @Override
    public final String getBlankEndpoint() {
        return blankEndpoint;
    }

    @Override
    public final String getBlankUrl() {
        return blankUrl;
    }

    /**
     * This fixed hash matches equals treating every StageConfig as equal; DevConfig and LiveConfig
     * use their own constants.
     */
    public final int hashCode() {
        return 934063639;
    }

    /**
     * Equality is by type alone, so any StageConfig, including one from the implicit constructor,
     * equals INSTANCE.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StageConfig;
    }
}
