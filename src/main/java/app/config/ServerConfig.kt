package app.config

/** The endpoint table that DevConfig, StageConfig and LiveConfig each fill for their environment. */
interface ServerConfig {
    val playerCountPath: String
    val wsGameInfoUrl: String
    val gameLauncherPath: String
    val featureTogglePath: String
    val blogPostsPath: String
    val loginPath: String
    val canPlayAppPath: String
    val canResumeSessionPath: String
    val lobbyResumeUrl: String
    val bingoLocaleUrl: String
    val cdnUrl: String
    val cpPath: String
    val siteUrl: String
    val recentWinnersPath: String
    val userBalancePath: String
    val timekeeperAckPath: String
    val realityCheckAckPath: String
    val identityDocumentPath: String
    val desktopTestingUrl: String
    val blankPath: String
    val emptyPath: String
    val emptyEndpoint: String
    val emptyUrl: String
    val blankEndpoint: String
    val blankUrl: String
    /** The push-notification API key sent with token registrations; none is configured here. */
    val pushNotificationsApiKey: String get() = ""

    /** The big-bingo engine's call that answers with the game's current prize (app.bingo.PrizeFetcher). */
    fun bigBingoEngineUrl(): String = "$siteUrl/api/bigbingo/prize"

    /** Path of the call that answers with the third-party (OIDC) login URL; the same in every environment. */
    val thirdPartyLoginPath: String
        get() = "/api/oidc/loginurl"
}
