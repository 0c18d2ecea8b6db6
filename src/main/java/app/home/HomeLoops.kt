package app.home

/*
 * The jobs HomeFragmentBase queues for a logged-in user, built from the home steps.
 */

/** Loads the game-launcher feed into the home state; also re-run when a game state update is available. */
suspend fun HomeDataRefreshLoop(home: HomeFragmentBase) = home.fetchConfigInto()

/** The home popups in turn: the accept-terms prompt, the first-deposit dialog, then the page to show after login. */
suspend fun HomePopupsLoop(home: HomeFragmentBase) {
    home.acceptTermsIfNeeded()
    home.requestIfNeeded()
    home.showMessageIfPending()
}

/** The rate-me prompt, last of the popups. */
suspend fun HomeToastLoop(home: HomeFragmentBase) = home.maybeShowRatingPrompt()

/** Renews the home content. */
suspend fun HomeResetLoop(home: HomeFragmentBase) = HomeResetJob(home)
