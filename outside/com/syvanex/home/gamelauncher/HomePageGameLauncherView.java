/*
 * Home page view that renders the Compose game launcher into its own child and sets up a separate
 * all-games button found in the host activity. Attaching renders the launcher, registers with
 * al.d_2.b() and Tracker, and fills in the button. Detaching undoes both registrations. onReset
 * clears the shared GameSelection and re-renders, and every OpenGameEvent also re-renders.
 */
package com.syvanex.home.gamelauncher;

import com.syvanex.R;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import c0.k_2;
import com.syvanex.SyvanexApplication;
import com.syvanex.home.HomePageRefresher;
import pages.PageListener;
import java.util.LinkedHashSet;
import nj.d_2;
import launcher.LauncherComposables;
import qe.b_2;
import xj.w_2;
import il.a_2;
import games.GameSelection;
import tracking.Tracker;
import events.OpenGameEvent;

public final class HomePageGameLauncherView extends LinearLayout implements PageListener {
    public HomePageGameLauncherView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Calls d() on the ComposeView and then sets the launcher content anew. It is called on
     * attach, on reset and on each game launch.
     */
    public final void renderLauncher() {
        HomePageGameLauncherView homePageGameLauncherView = this;
        ComposeView composeView = (ComposeView) homePageGameLauncherView.findViewById(R.id.homePageGameLauncherComposable);
        composeView.d();
        composeView.setContent(LauncherComposables.gameLauncher);
    }

    /**
     * Places the all-games button at this view's bottom edge or at i, whichever Y is larger. With
     * getY 100 and height 400 the bottom is 500, so i = 200 gives 500 and i = 600 gives 500 -
     * (-100) = 600.
     */
    public final void positionAllGamesButton(int i) {
        Context context = SyvanexApplication.context;
        k_2 hostActivity = SyvanexApplication.currentActivity;
        if (hostActivity != null) {
            View findViewById = (ComposeView) hostActivity.findViewById(R.id.homePageAllGamesButton);
            if (findViewById != null) {
                getGlobalVisibleRect(new Rect());
                float y = getY() + getMeasuredHeight() - i;
                findViewById.setY(y < 0.0f ? getY() + getMeasuredHeight() - y : getY() + getMeasuredHeight());
            }
        }
    }

    @Override
    public final Object onReset(d_2 continuation) {
        // Throws IllegalStateException when b_2.J is null. Otherwise the GameSelection is looked
        // up by its class.
        a_2 koinApplication = b_2.J;
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        GameSelection gameSelection = (GameSelection) koinApplication.a.d.a(null, w_2.a(GameSelection.class), null);
        // Entries, selection and history are all cleared before renderLauncher runs.
        gameSelection.entries.clear();
        gameSelection.selectedGame = null;
        gameSelection.history.clear();
        renderLauncher();
        return jj.w_2.a;
    }

    // ===== ViewLifecycle ====

    @Override
    public final void onAttachedToWindow() {
        HomePageGameLauncherView view = this;
        super.onAttachedToWindow();
        view.renderLauncher();

        if (!al.d_2.b().e(view)) {
            al.d_2.b().j(view);
        }

        k_2 hostActivity = SyvanexApplication.currentActivity;
        if (hostActivity != null) {
            ComposeView composeView = (ComposeView) hostActivity.findViewById(R.id.homePageAllGamesButton);
            if (composeView != null) {
                // A Z of 3 draws the button above sibling views that have a lower Z.
                composeView.setZ(3.0f);
                composeView.setContent(LauncherComposables.allGamesButton);
            }
        }

        LinkedHashSet listeners = HomePageRefresher.listeners;
        Tracker.register(view);
    }

    @Override
    public final void onDetachedFromWindow() {
        HomePageGameLauncherView view = this;
        super.onDetachedFromWindow();
        // Unregisters only when e(view) is true, the mirror of the guarded registration on attach.
        if (al.d_2.b().e(view)) {
            al.d_2.b().l(view);
        }

        LinkedHashSet listeners = HomePageRefresher.listeners;
        Tracker.unregister(view);
    }

    @al.j_2
    public final void onGameLaunched(OpenGameEvent event) {
        renderLauncher();
    }
}
