/*
 * Fragment for the Home screen. On creation it sets the nav bar items for R.id.home from the login
 * state's winners, posts a HomeRefreshEvent, and launches HomeEventToast in the fragment's
 * coroutine scope. dispatchThen shows a deposit dialog that is given the pending action.
 */
package com.syvanex.home

import org.koin.core.context.GlobalContext
import com.syvanex.R
import android.os.Bundle
import app.bridge.PendingAction as ResumeContinuation
import app.callbacks2.NavBarController
import app.events.HomeRefreshEvent
import app.home.HomeEventToast
import app.home.HomeFragmentBase
import login2.LoginState
import deposit.ui.DepositDialogFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// Fragment hosting the Home screen.
class Home : HomeFragmentBase(), KoinComponent {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Unlike WinnersList, dependencies here come from Koin's global context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun dispatchThen(resume: ResumeContinuation) {
        // When the fragment has no activity, no dialog is shown and the pending action is not
        // handed on.
        activity?.let { DepositDialogFragment(resume).show(it.supportFragmentManager.beginTransaction(), DepositDialogFragment.TAG) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navBarController: NavBarController by inject()
        val loginState: LoginState by inject()
        // toList takes a snapshot, so later changes to the winners are not seen until onCreate
        // runs again.
        navBarController.setItems(R.id.home, loginState.winners.toList())
        EventBus.getDefault().post(HomeRefreshEvent())
        launch { HomeEventToast(this@Home) }
    }
}
