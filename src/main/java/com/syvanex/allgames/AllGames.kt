/*
 * Shows the all-games list as a Compose screen and sets the bottom navigation items for it. When
 * the view is created, it builds the item set from login state and remote config, then renders
 * AllGamesPreview. While started, it is registered on the default EventBus: it posts a refresh
 * request, redraws on each GamesListUpdate and, on a game launcher update, runs
 * FetchGamesCoroutine on the main thread within a job that is cancelled in onDestroy.
 */
package com.syvanex.allgames

import org.koin.core.context.GlobalContext
import org.koin.core.Koin
import com.syvanex.R
import androidx.fragment.app.Fragment
import org.koin.core.component.KoinComponent
import app.callbacks2.NavBarController
import kotlinx.coroutines.Dispatchers
import app.favourites.AllGamesPreview
import app.favourites.FetchGamesCoroutine
import gamelauncher.GameLauncherUpdatedEvent as GameStateUpdate
import updates.GamesListUpdate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.bumptech.glide.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.inject.RemoteConfigHelper
import login2.LoginState as LoginInfo
import app.events.HomeRefreshEvent as GamesRefreshEvent
import kotlinx.coroutines.launch
import launcher.LauncherRepository as AllGamesViewModel
import kotlin.coroutines.CoroutineContext

class AllGames : Fragment(), KoinComponent, CoroutineScope {
    val viewModelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AllGamesViewModel>() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val navBarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<NavBarController>() }


        val remoteConfigHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<RemoteConfigHelper>() }

        val loginInfo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<LoginInfo>() }

        // toMutableSet keeps insertion order and drops duplicates. For example, winners {"a"}
        // gives {"a", "home"}, plus "promotions" when the remote flag is on.
        val orderMapToUse = loginInfo.winners.toMutableSet()
        orderMapToUse.add("home")

        if (remoteConfigHelper.getBoolean("is_promotions_menu_enabled")) {
            orderMapToUse.add("promotions")
        }

        navBarController.setItems(R.id.all_games, orderMapToUse)

        return inflater.inflate(R.layout.all_games_list, container, false)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered checks keep repeated start/stop cycles from registering twice or
        // unregistering a subscriber that is not registered. Registering before the post lets this
        // fragment receive updates the refresh triggers.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        EventBus.getDefault().post(GamesRefreshEvent())
    }

    override fun onResume() {
        super.onResume()
        // Portrait is forced only when com.bumptech.glide.AppUtils.isTabletDevice() is false; otherwise orientation is left as is.
        if(!com.bumptech.glide.AppUtils.isTabletDevice())
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Draws the list once directly, because events can only arrive after onStart registers the
        // fragment.
        updateList(null)
    }

    private val job = Job()

    /**
     * Coroutines launched here run on the main thread and stop when job is cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * With the default thread mode, this runs on the posting thread; launch moves the fetch onto
     * the main dispatcher.
     */
    @Subscribe
    fun onGameStateUpdateAvailable(event: GameStateUpdate) {
        launch {
            FetchGamesCoroutine(this@AllGames).invoke()
        }
    }

    @Subscribe
    fun updateList(gamesListUpdate: GamesListUpdate?) {
        // disposeComposition followed by setContent rebuilds AllGamesPreview from scratch.
        // requireView throws if the fragment has no view.
        val view = requireView().findViewById<ComposeView>(R.id.allGamesComposable)
        if (view != null) {
            view.disposeComposition()
            view.setContent { AllGamesPreview() }
        }
    }

}
