/*
 * Hosts a Compose pill over the home page and keeps its visibility and position in step with the
 * showNewPostPill preference. Attaching to a window sets the Compose content, adds a layout-change
 * listener to the home page layout and registers the view on the event bus. Detaching undoes both
 * registrations. Blog-load events show the pill and log an impression when the preference is on,
 * and hide it otherwise. updatePosition places the pill relative to the blog list, clamps it to
 * the bottom of the home page, centers it, and clears the preference for good once the pill rises
 * past a threshold.
 */
package com.syvanex.home.newpostpill;

import com.syvanex.R;
import al.EventBus;
import al.Subscribe;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import bd.Intrinsics;
import c0.HostActivity;
import com.syvanex.SyvanexApplication;
import dg.LayoutChangeListener;
import jj.Logger;
import qe.KoinContext;
import qf.Analytics;
import s.ComposeLambda;
import xj.Reflection;
import il.KoinApplication;
import ea.ComposeLambdas;
import zg.Preferences;
import wf.BlogsLoadedEvent;

public final class NewPostPillView extends LinearLayout {
    public static final int defaultOffset = 0;
    /**
     * The same instance is added on attach and removed on detach, so it must stay one object for
     * the removal to match.
     */
    public final LayoutChangeListener layoutChangeListener = new LayoutChangeListener(3, this);
    /**
     * Remembers the exact layout the listener was added to, so detach removes it from that view
     * even if the current activity has changed. It is null whenever no listener is registered.
     */
    private LinearLayout listenedLayout;

    public NewPostPillView(Context context, AttributeSet attributeList) {
        super(context, attributeList);
        Intrinsics.w("context", context);
        Intrinsics.w("attributeList", attributeList);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        View findViewById = findViewById(R.id.newPostPill);
        Intrinsics.v("findViewById(...)", findViewById);
        ComposeView composeView = (ComposeView) findViewById;
        composeView.setViewCompositionStrategy(KoinContext.compositionStrategy);
        composeView.setContent(ComposeLambdas.composableLambda(-1356901179, new ComposeLambda(15, this), true));
        HostActivity hostActivity = SyvanexApplication.currentActivity;
        LinearLayout linearLayout = null;
        if (hostActivity != null) {
            linearLayout = (LinearLayout) hostActivity.findViewById(R.id.homePageLayout);
        }
        // With no current activity, or no home page layout in it, no listener is added and
        // listenedLayout stays null.
        if (linearLayout != null) {
            linearLayout.addOnLayoutChangeListener(layoutChangeListener);
            listenedLayout = linearLayout;
        }
        // The isRegistered check keeps repeated attaches from registering the view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        KoinApplication koinApplication = KoinContext.koinApplication;
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        boolean z = ((Preferences) koinApplication.a.d.a(null, Reflection.a(Preferences.class), null)).showNewPostPill;
        // This only ever shows the pill; when the preference is off, whatever visibility the view
        // already has is left unchanged.
        if (z) {
            setVisibility(0);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listenedLayout != null) {
            listenedLayout.removeOnLayoutChangeListener(layoutChangeListener);
            listenedLayout = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public final void onBlogsLoaded(BlogsLoadedEvent blogsLoadedEvent) {
        Intrinsics.w("event", blogsLoadedEvent);
        KoinApplication koinApplication = KoinContext.koinApplication;
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        boolean z = ((Preferences) koinApplication.a.d.a(null, Reflection.a(Preferences.class), null)).showNewPostPill;
        // Each blog-load event that arrives while the preference is on logs another impression.
        if (z) {
            Logger logger = Analytics.logger;
            Analytics.logEvent(new Bundle(), "new_blog_post_pill_impression");
            setVisibility(0);
        } else {
            setVisibility(8);
        }
    }

    /**
     * Views are looked up through the current activity on every call. A missing blog list returns
     * before anything moves; any other missing view is treated as size 0.
     */
    public final void updatePosition(int i) {
        HostActivity hostActivity = SyvanexApplication.currentActivity;
        View findViewById = hostActivity != null ? (ViewGroup) hostActivity.findViewById(R.id.blogList) : null;
        // The pill's y becomes the blog list's y minus i, so a blog list at 900 with i = 300 puts
        // the pill at 600.
        if (findViewById == null) {
            return;
        }
        else setY(findViewById.getY() - (float) i);
        HostActivity hostActivity2 = SyvanexApplication.currentActivity;
        int n2 = 0;
        ComposeView findViewById2 = hostActivity2 != null ? (ComposeView) hostActivity2.findViewById(R.id.homePageAllGamesButton) : null;
        if (findViewById2 != null) {
            n2 = findViewById2.getMeasuredHeight();
        }
        // The threshold is the all-games button height minus the toolbar-to-status-bar gap, so 120
        // - (56 - 24) gives 88.
        float dimension = (float) n2 - (getContext().getResources().getDimension(R.dimen.toolbar_height) - getContext().getResources().getDimension(R.dimen.status_bar_height));
        // Once scrolled up under the toolbar the pill is dismissed for good
        if (getY() < dimension) {
            // The dismissal event is logged only while the pill is still shown, but the preference
            // is set to false on every call below the threshold.
            if (getVisibility() != 8) {
                Logger logger = Analytics.logger;
                Analytics.logEvent(new Bundle(), "new_blog_post_pill_scroll_dismissed");
            }
            KoinApplication koinApplication = KoinContext.koinApplication;
            if (koinApplication == null) {
                throw new IllegalStateException("KoinApplication has not been started".toString());
            }
            ((Preferences) koinApplication.a.d.a(null, Reflection.a(Preferences.class), null)).showNewPostPill = false;
            setVisibility(8);
        }

        HostActivity hostActivity3 = SyvanexApplication.currentActivity;
        n2 = 0;
        LinearLayout linearLayout = hostActivity3 != null ? (LinearLayout) hostActivity3.findViewById(R.id.homePageLayout) : null;
        if (linearLayout != null) {
            n2 = linearLayout.getMeasuredHeight();
        }
        // Keep the pill inside the bottom of the home page
        if (getY() > (float) n2 - getContext().getResources().getDimension(R.dimen.toolbar_height)) {
            // With a layout height of 2000 and a toolbar of 56, any y above 1944 is reset to 2000
            // minus the pill's measured height.
            setY((float) n2 - (float) getMeasuredHeight());
        }

        HostActivity hostActivity4 = SyvanexApplication.currentActivity;
        NestedScrollView nestedScrollView = hostActivity4 != null ? (NestedScrollView) hostActivity4.findViewById(R.id.homePageScroller) : null;
        // x becomes (scroller width - pill width) >> 1, so 1080 and 300 give 390. The int cast
        // drops the fraction before halving.
        n2 = 0;
        if (nestedScrollView != null) {
            n2 = nestedScrollView.getMeasuredWidth();
        }
        // Center horizontally
        setX((float) ((int) ((float) n2 - getMeasuredWidth()) >> 1));
    }
}
