/*
 * Renders one of four pieces of Compose UI chosen by the integer type, reusing three untyped slots
 * whose meaning depends on that type. Content casts each slot to what its branch expects, so a
 * caller must pair the slots with the matching type or the cast throws ClassCastException during
 * composition. Click behaviour is handed to separate callable objects (ClickHandler,
 * CallbackAction, StateAction), each built inside remember so the same instance survives
 * recomposition.
 */
package app.games.ui

import com.syvanex.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.inject.RemoteConfigHelper
import launcher.GameInfo
import app.home.HomeContentSection
import app.home.ProgressBanner
import app.language.LanguageManager
import app.navigation.Destination
import app.favourites.HomeScreen
import app.session.AccountSummary
import app.session.ActivityResult
import app.settings.RemoteSettings
import app.state.AppState
import app.widgets.ArrowIcon
import app.widgets.BigBingoTrackerImages
import app.widgets.DepositTermsLink
import kotlinx.coroutines.CoroutineScope
import ui.shared.FormatTxt

/**
 * Composable content selected by [type]: 0 the endpoint dialog's OK button, 1 the home column,
 * 2 the first deposit button, anything else the user limits summary.
 */
internal class ScreenContent(
    private val arg: Any,
    private val target: Any,
    private val param: Any,
    private val type: Int
) {

    /**
     * Puts its arguments in slot order: dialogOpen goes to arg, strings to target, limits to
     * param, and type 3 sends Content to the else branch.
     */
    constructor(strings: LanguageManager, limits: FormatTxt, dialogOpen: MutableState<*>) : this(dialogOpen, strings, limits, 3)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        when (type) {
            0 -> {
                val modifier = Modifier.padding(5.dp)
                val search = arg as MutableState<String>
                val game = target as GameInfo
                val scope = param as CoroutineScope
                // ClickHandler's four-argument constructor stores search as its state and uses
                // mode 0, so a click relaunches game at the address typed into search; the key
                // list rebuilds the handler whenever any of the three inputs changes.
                val onClick = remember(search, game, scope) { ClickHandler(game, scope, search, 0) }
                Text("OK", modifier = modifier.clickable(onClick = onClick))
            }
            1 -> {
                val result = arg as ActivityResult
                val account = target as AccountSummary
                val features = param as RemoteSettings
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    when {
                        result.showBanner -> ProgressBanner()
                    }
                    when {
                        result.showTopBar -> com.bumptech.glide.c_2.l()
                    }
                    RemoteConfigHelper.HomeHeader()
                    when {
                        result.showFooter -> com.bumptech.glide.e_2.t()
                    }
                    when {
                        // The first call runs only once loading has finished and the account count
                        // is zero; while loading is unfinished the else call runs, as it does for
                        // any nonzero count.
                        result.loaded && account.count == 0 -> {
                            com.bumptech.glide.c_2.g()
                        }
                        else -> com.bumptech.glide.d_2.m()
                    }
                    if (features.get("big_bingo_tracker_enabled")) {
                        BigBingoTrackerImages()
                    }
                    HomeContentSection()
                    HomeScreen(Destination.HOME) { HomeScreenContent(result, features) }
                    com.bumptech.glide.e_2.c()
                    ArrowIcon()
                    when {
                        result.hasCount -> {
                            val session = AppState.session
                            when {
                                // The visible flag is set before the call, so later recompositions
                                // with hasCount still true skip the call until visible becomes
                                // false again.
                                !session.visible -> {
                                    session.visible = true
                                    com.bumptech.glide.e_2.H()
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                RemoteConfigHelper.DepositHeader()
                val str = arg as LanguageManager
                val key = str.get("Home:FirstDeposit:Button")
                val on = target as () -> Unit
                // The label comes from the key Home:FirstDeposit:Button, and the callback is
                // wrapped as CallbackAction(9, on), which is re-created only when on changes.
                val fn = remember(on) { CallbackAction(9, on) }
                com.bumptech.glide.d_2.e(key, fn)
                // param is a second, separate callback for the terms link, so this branch needs
                // both target and param to be () -> Unit.
                DepositTermsLink(str, param as () -> Unit)
            }
            else -> {
                val t = target as LanguageManager
                // Each limit label is looked up by key with a string resource as fallback; the
                // time value is shown through toString, while the deposit and outcome values first
                // pass through d_2.I.
                val str = t.get("UserLimits:TimeLimit", fallbackResId = R.string.safeplay_time_limit)
                val cond = param as FormatTxt
                com.bumptech.glide.e_2.I(str, cond.time.toString())
                com.bumptech.glide.e_2.I(
                    t.get(
                        "UserLimits:DepositLimit",
                        fallbackResId = R.string.safeplay_deposit_limit
                    ),
                    com.bumptech.glide.d_2.I(cond.deposit)
                )
                com.bumptech.glide.e_2.I(
                    t.get("UserLimits:Outcome", fallbackResId = R.string.safeplay_results),
                    com.bumptech.glide.d_2.I(cond.outcome)
                )

                val shape = RoundedCornerShape(30.dp)
                val l = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(R.color.dark_teal)
                )
                val mod = androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.d_2.b(
                        androidx.compose.foundation.layout.a_2.q(
                            Modifier,
                            20f,
                            5f,
                            20f,
                            10f
                        ), 48f, 1
                    ), 1.0f
                )
                val dialogOpen = arg as MutableState<*>
                // remember has no keys here, so the StateAction built on first composition keeps
                // the first dialogOpen state even if a later composition passes another.
                val onClick = remember { StateAction(dialogOpen, 6) }
                Button(onClick = onClick, modifier = mod, shape = shape, colors = l) {
                    LimitsButtonContent(t)
                }
            }
        }
    }
}
