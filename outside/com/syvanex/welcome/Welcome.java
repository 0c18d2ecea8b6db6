/*
 * Fragment that shows the welcome screen as Compose content and reports its use. R registers a
 * back-pressed callback, can lock the screen to portrait, and at most once a day logs a page view,
 * stores the time in the Session and notifies Onboarding. T logs the screen view, renders the
 * content, attaches a scroll listener, and builds the one-time registration-action request.
 * renderWelcome sets the Compose content only when the fragment and its view are available.
 */
package com.syvanex.welcome;

import a2.UrlUtils;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import bd.Intrinsics;

import com.google.android.gms.internal.measurement.m3_2;
import com.google.firebase.messaging.c0_2;

import java.util.Calendar;

import jj.Lazy;
import jj.LazyThreadMode;
import jj.Logger;

import mf.LazyFactory;

import qe.KoinContext;

import qf.Analytics;

import rh.BackPressedCallback;

import xj.Reflection;

import tc.Lazies;

import yg.Session;

import gh.Onboarding;

import yh.WelcomeContent;
import yh.HttpRequest;

import ea.ComposeLambdas;

import il.KoinApplication;

public final class Welcome extends Fragment {
    /**
     * Being static, this flag lets the registration request be built once per process rather than
     * once per fragment instance.
     */
    public static boolean registrationLogged;
    public static boolean welcomeShown;
    public final Lazy configLazy;
    public final Lazy secondaryLazy;

    public Welcome() {
        LazyThreadMode lazyThreadMode = LazyThreadMode.SYNCHRONIZED;
        // configLazy's value is used as the Session holding the base URL and the last view time.
        // SYNCHRONIZED mode creates it only once, even across threads.
        this.configLazy = Lazies.lazy(lazyThreadMode, new LazyFactory(this, 26));
        this.secondaryLazy = Lazies.lazy(lazyThreadMode, new LazyFactory(this, 27));
    }

    @Override
    public final View H(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.w("inflater", layoutInflater);
        return layoutInflater.inflate(com.syvanex.R.layout.fragment_welcome, viewGroup, false);
    }

    @Override
    public final void R() {
        d0 = true;
        W().b().a(x(), BackPressedCallback.INSTANCE);
        // The requested orientation 1 is portrait, applied only when m3_2.v() returns false.
        if (!m3_2.v()) {
            W().setRequestedOrientation(1);
        }
        // The current epoch time in milliseconds is compared with the stored view time. A view
        // stored at 10:00 yesterday and a call at 09:59 today differ by 86,340,000 ms, so nothing
        // is logged.
        long time2 = Calendar.getInstance().getTime().getTime();
        Lazy lazy = this.configLazy;
        // Page view is reported at most once a day
        if (time2 - ((Session) lazy.getValue()).lastWelcomeViewTime >= 86400000L) {
            Logger logger = Analytics.logger;
            Analytics.logEvent(new Bundle(), "welcome_page_view");
            ((Session) lazy.getValue()).lastWelcomeViewTime = time2;
            KoinApplication koinApplication = KoinContext.koinApplication;
            if (koinApplication == null) {
                throw new IllegalStateException("KoinApplication has not been started".toString());
            }
            ((Onboarding) koinApplication.a.d.a(null, Reflection.a(Onboarding.class), null)).onWelcomeViewed();
        }
    }

    @Override
    public final void T(View view, Bundle bundle) {
        Intrinsics.w("view", view);
        Logger logger = Analytics.logger;
        Analytics.logScreenView(W(), "Welcome Screen", "Welcome");
        // Passes true into WelcomeContent.
        renderWelcome(true);
        ((NestedScrollView) view.findViewById(com.syvanex.R.id.welcomeScrollContainer)).setOnScrollChangeListener(new c0_2(7, this));
        if (!registrationLogged) {
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("appType", "NATIVEANDROID");
            builder.appendQueryParameter("ActionCode", "91600");
            builder.appendQueryParameter("Message", "1000");
            builder.appendQueryParameter("Note1", "Onboarding%20Landing%20Page%20Hit");
            builder.appendQueryParameter("Note2", "");
            builder.appendQueryParameter("Note3", "Android%20App");
            String query = builder.build().getQuery();
            Intrinsics.t(query);
            // The URL joins the session's base URL, the registration path and the encoded query.
            new HttpRequest(UrlUtils.buildUrl(((Session) configLazy.getValue()).getBaseUrl(), "/api/Registration/LogRegistrationAction?", query));
            registrationLogged = true;
        }
    }

    public final void renderWelcome(boolean z) {
        // Content is set only when A() holds, f0 is non-null and welcomeComposable is found;
        // otherwise the call does nothing.
        if (A()) {
            if (f0 != null) {
                ComposeView composeView = (ComposeView) Z().findViewById(com.syvanex.R.id.welcomeComposable);
                if (composeView != null) {
                    composeView.setContent(ComposeLambdas.composableLambda(302062870, new WelcomeContent(this, z), true));
                }
            }
        }
    }
}
