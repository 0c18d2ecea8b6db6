package app.home

/**
 * A part of the home page whose content can be renewed: the home reset job and the pull-to-refresh
 * (HomePageRefresher) call [resetContent].
 */
interface HomeContentHost {
    suspend fun resetContent()
}
