/*
 * Holds navigation bar color transitions in two state flows and updates them from EventBus events.
 * loadStateFlow carries the transition in effect and navEventFlow the one it replaced, and
 * updateNavState shifts the current one into the previous slot before publishing a new one.
 * Game-load, logout and transition events each work out start and target colors. Dependencies come
 * from the global Koin context, so Koin must be started before the view model is built.
 */
package app.callbacks2

import org.koin.core.context.GlobalContext
import com.syvanex.R
import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import app.burger.BurgerEvent
import app.actions.StartupTask
import app.events.game.GameLoadCompleteEvent
import app.events.LogoutEvent as UserEvent
import org.koin.core.component.inject
import app.model.TransitionHolder
import app.state.NavBarTransition
import app.state.Transition
import app.ui2.StateAction
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import app.favourites.StartupConfigurator
import launcher.LauncherRepository
import app.callbacks2.NavBarController as NavigationState

class MainViewModel : ViewModel(), KoinComponent  {

    companion object {
        /**
         * Starts a 500 ms transition from [startColor] to [targetColor] when [targetColor] is present.
         */
        @JvmStatic
        fun navigateIfPresent(main: MainViewModel, startColor: Int, targetColor: Int?): Unit? {
            return targetColor?.let { updateNavState(main, startColor, it, 500) }
        }

        /**
         * Moves the current transition into [navEventFlow] and publishes a new one
         * in [loadStateFlow].
         */
        @JvmStatic
        fun updateNavState(
            main: MainViewModel,
            startColor: Int?,
            targetColor: Int,
            duration: Int?,
        ) {
            // loadState actually refers to navEventFlow and nav to loadStateFlow. The copy happens
            // before nav.value is replaced so the old transition is kept.
            val loadState = main.navEventFlow
            val nav = main.loadStateFlow
            loadState.value = nav.value
            val i = NavBarTransition()

            i.startColor = startColor
            i.targetColor = targetColor
            i.duration = duration

            nav.value = i
        }
    }

    init {
        // These lookups are created but never stored.
        inject<NavigationState>()
        inject<LauncherRepository>()
    }

    val service: Lazy<*> = inject<LauncherRepository>()

    private val defaultDestination: Lazy<*> = lazy(StartupTask(29))

    /**
     * The lazy result from StartupTask(29) must be a Number. Its Int serves as an ARGB color in
     * navBarStyle and onLogout.
     */
    fun getDefaultDestination(): Int = (defaultDestination.value as Number).toInt()

    override fun getKoin(): Koin = GlobalContext.get()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameLoadComplete(event: GameLoadCompleteEvent) {

        (loadStateFlow.value as Transition?)?.let {
            // Replays the current transition with duration 0, so the previous slot gets a copy and
            // the color switches at once. Nothing happens when no transition exists yet.
            updateNavState(
                main = this,
                startColor = it.startColor,
                targetColor = it.targetColor,
                duration = 0,
            )
        }
    }

    @Subscribe
    fun onLogout(event: UserEvent): Unit? {
        // The start is the current target, or the default when none exists. Since the target is
        // never null, navigateIfPresent always starts a 500 ms move to the default.
        val value = loadStateFlow.value as Transition?
        return navigateIfPresent(
            main =  this,
            startColor =  (value?.targetColor ?: getDefaultDestination()),
            targetColor =  getDefaultDestination()
        )
    }

    @Subscribe
    fun onToggleBurger(event: BurgerEvent) {}

    val loadStateFlow: MutableStateFlow<Transition?> = MutableStateFlow(null)

    val navEventFlow: MutableStateFlow<Transition?> = MutableStateFlow(null)

    val navState: Lazy<*> = inject<NavigationState>()

    /**
     * Starts at the default color in that color's own color space. Property initializers run in
     * order, so defaultDestination must stay declared above this.
     */
    val navBarStyle = Animatable(
        Color(getDefaultDestination()),
        Color.VectorConverter(Color(getDefaultDestination()).colorSpace)
    )

    @Subscribe
    fun onNavBarTransition(event: TransitionHolder) {
        // Without a start color in the event, the animation's current value is used, so the
        // transition begins from the color now showing.
        val newColor = event.transition.startColor ?: navBarStyle.value.toArgb()
        val transition = event.transition
        val (targetColor, duration) = transition.targetColor to transition.duration

        // Outside the game destination only navEventFlow is set and loadStateFlow keeps its value.
        // On the game destination the full shift through updateNavState runs.
        if ((navState.value as NavigationState).id != R.id.game) {

            navEventFlow.value =
                NavBarTransition().apply {
                    startColor = newColor
                    this.targetColor = targetColor
                    this.duration = duration
                }
        } else {

            updateNavState(
                main = this,
                startColor = newColor,
                targetColor = targetColor,
                duration = duration
            )
        }
    }

    /**
     * Holds five rules in a fixed order. StateAction kinds 3 to 5 are paired with
     * NavTargetPredicate kinds 0 to 2, which test moves into the game and between the game and the
     * utility web view.
     */
    @JvmField
    val handlers = arrayListOf<TransitionRule>().apply {

        addAll(
            listOf(
                TransitionRule(
                    StateAction(this@MainViewModel, 2),
                    StartupConfigurator(27)
                ),

                TransitionRule(
                    StateAction(this@MainViewModel, 3),
                    NavTargetPredicate(
                        this@MainViewModel,
                        0
                    )

                ),
                TransitionRule(
                    StateAction(this@MainViewModel, 4),
                    NavTargetPredicate(
                        this@MainViewModel,
                        1
                    )

                ),
                TransitionRule(
                    StateAction(this@MainViewModel, 5),
                    NavTargetPredicate(
                        this@MainViewModel,
                        2
                    )

                ),

                TransitionRule(
                    StateAction(this@MainViewModel, 1),
                    StartupConfigurator(28)
                ),
            )
        )


    }
}
