/*
 * Hosts a ViewPager2 whose three pages (home, all games, game) are kept in a fixed order as id and
 * fragment pairs, and moves between them in response to events and saved navigation state. T
 * attaches the page transformer, change callback and adapter, then replays a page saved on the
 * back stack entry. J detaches the same pieces. Event handlers either move the pager directly or
 * post runnables to it. A navigation error that cannot be shown yet is parked in pendingError
 * until P or a later destination change delivers it.
 */
package com.syvanex.content;

import com.syvanex.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.z_2;
import androidx.lifecycle.n0_2;
import androidx.viewpager2.adapter.c_2;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.d_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.syvanex.SyvanexApplication;
import com.syvanex.allgames.AllGames;
import com.syvanex.home.HomePageRefresher;
import com.syvanex.models.SerialisedError;

import game.GameFragment;

import pages.HomePageFragment;
import pages.PageListener;

import display.Orientation;

import i5.b0_2;
import i5.m_2;
import i5.u_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import jj.f_2;
import jj.g_2;
import jj.i_2;
import jj.w_2;

import tracking.Tracker;

import providers.LazyFactory;

import org.greenrobot.eventbus.ThreadMode;

import pager.BackStackListener;
import pager.PendingError;
import pager.PageTransformerDispatcher;
import pager.PagesAdapter;
import pager.PageRunnable;

import navigation.BackPressedCallback;
import navigation.Navigation;

import uk.p_2;

import events.NavigateToGameErrorEvent;
import events.OpenAllGamesEvent;
import events.OpenGameEvent;

import destinations.DestinationChangedEvent;
import destinations.ReturnHomeEvent;

import blogs.BlogsRequestEvent;

import games.GameSelection;

import state.GameState;

import loading.SetLoadingEvent;

import orientation.OrientationState;

import scroll.ScrollRunnable;

import viewmodel.StoreFactory;

import owner.OwnerHolder;

public final class AppContentViewPager extends z_2 implements PageListener {
    /**
     * Equals the home page's position in pages, since home is listed first.
     */
    public static final int FIRST_PAGE;
    /**
     * Read through getValue(). Its currentDestinationId decides in hasCurrentPage whether one of
     * this pager's pages is the current destination.
     */
    public final f_2 gameState;
    public final f_2 viewModel;
    /**
     * Shared selection that onOpenGame writes before it posts the page runnable.
     */
    public final f_2 gameSelection;
    /**
     * Decoder that onNavigateToGameError uses to turn errorJson into a SerialisedError.
     */
    public final p_2 json;
    public boolean pageChanging;
    /**
     * Error waiting for delivery. Only onNavigateToGameError sets it, and P and
     * onDestinationChanged clear it before handing it on. A newer error overwrites an older one,
     * so only the latest is kept.
     */
    public PendingError pendingError;
    /**
     * Pairs of layout id and page fragment in pager order: home at 0, all games at 1, game at 2.
     * indexOfPage and hasCurrentPage search it by id.
     */
    public final ArrayList pages;
    /**
     * Null until H sets it, hence the null check in every method that touches it.
     */
    public ViewPager2 viewPager;
    /**
     * Set as the pager's transformer in T. T adds backStackListener to its listeners and J removes
     * it.
     */
    public final PageTransformerDispatcher pageTransformer;

    /**
     * T adds it to the pager's callback list B.b and J removes it again.
     */
    public final c_2 pageChangeCallback;

    public final BackStackListener backStackListener;

    static {
        FIRST_PAGE = 0;
    }

    public AppContentViewPager() {
        g_2 mode = g_2.SYNCHRONIZED;
        this.gameState = tc.g_2.N(mode, new LazyFactory(this, 4));
        OwnerHolder ownerHolder = new OwnerHolder(4, this);
        this.viewModel = tc.g_2.N(g_2.NONE, new StoreFactory(this, ownerHolder));
        this.gameSelection = tc.g_2.N(mode, new LazyFactory(this, 5));
        this.json = d_2.f(u_2.J);
        // This order fixes the indices that indexOfPage returns and that ScrollRunnable and
        // ViewPager2.b receive.
        this.pages = ac.a_2.x(new i_2[]{new i_2(Integer.valueOf(R.id.homePageLayout), new HomePageFragment()), new i_2(Integer.valueOf(R.id.all_games), new AllGames()), new i_2(Integer.valueOf(R.id.game), new GameFragment())});
        this.pageTransformer = new PageTransformerDispatcher();
        this.pageChangeCallback = new c_2(2, this);
        this.backStackListener = new BackStackListener(this);
    }

    @Override
    public final View H(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_view_pager, viewGroup, false);
        this.viewPager = (ViewPager2) inflate.findViewById(R.id.viewPager);
        return inflate;
    }

    @Override
    public final void J() {
        this.d0 = true;
        LinkedHashSet linkedHashSet = HomePageRefresher.listeners;
        Tracker.unregister(this);
        al.d_2.b().l(this);
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            ((List) viewPager2.B.b).remove(this.pageChangeCallback);
        }
        PageTransformerDispatcher pageTransformerDispatcher = this.pageTransformer;
        BackStackListener backStackListener = this.backStackListener;
        pageTransformerDispatcher.listeners.remove(backStackListener);
        BackPressedCallback.instance.reset();
    }

    @Override
    public final void P() {
        this.d0 = true;
        if (hasCurrentPage()) {
            PendingError pendingError = this.pendingError;
            if (pendingError != null) {
                // Cleared before it is handed on, so the same error reaches k at most once.
                this.pendingError = null;
                Context context = SyvanexApplication.context;
                b0_2 navController = Tracker.navController();
                if (navController != null) {
                    navController.k(pendingError);
                }
            }
        }
    }

    @Override
    public final void T(View view, Bundle bundle) {
        W().b().a(x(), new androidx.activity.z_2(3, this));
        if (!al.d_2.b().e(this)) {
            al.d_2.b().j(this);
        }
        PageTransformerDispatcher pageTransformerDispatcher = this.pageTransformer;
        BackStackListener backStackListener = this.backStackListener;
        // The listener joins the dispatcher before the dispatcher is set on the pager, so it is
        // already in place when the pager first uses the transformer.
        pageTransformerDispatcher.listeners.add(backStackListener);
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.setPageTransformer(this.pageTransformer);
        }
        ViewPager2 viewPager22 = this.viewPager;
        if (viewPager22 != null) {
            ((List) viewPager22.B.b).add(this.pageChangeCallback);
        }
        ViewPager2 viewPager23 = this.viewPager;
        if (viewPager23 != null) {
            viewPager23.setAdapter(new PagesAdapter(this));
        }
        // Restore the page stored in the current back stack entry's saved state, if any.
        Context context = SyvanexApplication.context;
        b0_2 navController = Tracker.navController();
        if (navController != null) {
            m_2 backStackEntry = (m_2) navController.g.x();
            if (backStackEntry != null) {
                n0_2 savedStateHandle = backStackEntry.a();
                if (savedStateHandle != null) {
                    // The key is removed from all three maps of the handle, so a saved page is
                    // restored once and not again on a later T.
                    Object remove = savedStateHandle.a.remove("activeViewPagerFragment");
                    d8.c_2.u(savedStateHandle.c.remove("activeViewPagerFragment"));
                    savedStateHandle.d.remove("activeViewPagerFragment");
                    Integer pageId = (Integer) remove;
                    if (pageId != null) {
                        // An id that is not in pages gives -1, which is still passed on to
                        // ScrollRunnable.
                        int index = this.indexOfPage(pageId.intValue());
                        View view2 = this.viewPager;
                        if (view2 != null) {
                            // Posted rather than run now, so it runs on the UI thread after the
                            // call that just set the adapter has returned.
                            view2.post(new ScrollRunnable(index, 2, this));
                        }
                    }
                }
            }
        }
        LinkedHashSet linkedHashSet = HomePageRefresher.listeners;
        Tracker.register(this);
    }

    /**
     * Linear search of pages by layout id. R.id.all_games gives 1, R.id.game gives 2, and an id
     * not listed gives -1.
     */
    public final int indexOfPage(int i) {
        Iterator it = this.pages.iterator();
        int i2 = 0;
        while (true) {
            if (!it.hasNext()) {
                i2 = -1;
                break;
            }
            if (((Number) ((i_2) it.next()).z).intValue() == i) {
                break;
            }
            i2++;
        }
        return i2;
    }

    public final GameSelection getSelectedGame() {
        return (GameSelection) this.gameSelection.getValue();
    }

    /**
     * True only when GameState's currentDestinationId matches one of the three page ids. An empty
     * list gives false.
     */
    public final boolean hasCurrentPage() {
        Collection collection = this.pages;
        boolean z = collection instanceof Collection;
        if (!z || !collection.isEmpty()) {
            Iterator it = collection.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (((GameState) this.gameState.getValue()).currentDestinationId == ((Number) ((i_2) it.next()).z).intValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Object onReset(nj.d_2 continuation) {
        al.d_2.b().f(new BlogsRequestEvent());
        return w_2.a;
    }

    @al.j_2(threadMode = ThreadMode.MAIN)
    public final void onDestinationChanged(DestinationChangedEvent event) {
        PendingError pendingError;
        boolean navigated = false;
        // hasCurrentPage checks GameState's destination, not event.destinationId.
        if (hasCurrentPage() && (pendingError = this.pendingError) != null) {
            this.pendingError = null;
            Context context = SyvanexApplication.context;
            b0_2 navController = Tracker.navController();
            if (navController != null) {
                navController.k(pendingError);
            }
            navigated = true;
        }
        if (!navigated) {
            if (event.destinationId == R.id.homePageLayout) {
                // When m3_2.v() is false and the app is in landscape, the flag is reset and the
                // activity requests orientation 1, which is
                // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
                if (!m3_2.v() && OrientationState.isLandscape) {
                    Orientation orientation = Orientation.PORTRAIT;
                    OrientationState.isLandscape = false;
                    Activity activity = SyvanexApplication.currentActivity;
                    if (activity != null) {
                        activity.setRequestedOrientation(1);
                    }
                }
                // Open the game stored in the current back stack entry's saved state, if any.
                Context context = SyvanexApplication.context;
                b0_2 navController = Tracker.navController();
                if (navController != null) {
                    m_2 backStackEntry = (m_2) navController.g.x();
                    if (backStackEntry != null) {
                        n0_2 savedStateHandle = backStackEntry.a();
                        if (savedStateHandle != null) {
                            // Removed from all three maps, so a game saved on the entry opens only
                            // once.
                            Object remove = savedStateHandle.a.remove("gameToOpen");
                            d8.c_2.u(savedStateHandle.c.remove("gameToOpen"));
                            savedStateHandle.d.remove("gameToOpen");
                            String gameId = (String) remove;
                            if (gameId != null) {
                                Navigation.openGame(null, gameId);
                            }
                        }
                    }
                }
            }
        }
    }

    @al.j_2(threadMode = ThreadMode.MAIN)
    public final void onNavigateToGameError(NavigateToGameErrorEvent event) {
        SerialisedError e = (SerialisedError) this.json.a(SerialisedError.Companion.serializer(), event.errorJson);
        PendingError pendingError = new PendingError(e);
        if (!SyvanexApplication.isInBackground && this.hasCurrentPage()) {
            // The loading state is switched off before the error is handed to k.
            al.d_2.b().f(new SetLoadingEvent(false));
            b0_2 navController = Tracker.navController();
            if (navController != null) {
                navController.k(pendingError);
            }
        } else {
            this.pendingError = pendingError;
        }
    }

    @al.j_2
    public final void onOpenAllGames(OpenAllGamesEvent event) {
        View view = this.viewPager;
        if (view != null) {
            view.post(new PageRunnable(this, 0));
        }
    }

    @al.j_2
    public final void onOpenGame(OpenGameEvent event) {
        // The selection is set before the runnable is posted, so it is already in place when the
        // runnable runs.
        this.getSelectedGame().selectedGame = event.game;
        View view = this.viewPager;
        if (view != null) {
            view.post(new PageRunnable(this, 1));
        }
    }

    @al.j_2(threadMode = ThreadMode.MAIN)
    public final void onReturnHome(ReturnHomeEvent event) {
        int index = this.indexOfPage(R.id.homePageLayout);
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.b(index);
        }
    }
}
