package com.bumptech.glide

import android.content.Intent
import android.net.Uri
import app.ui.UiHelpers
import com.syvanex.R
import com.syvanex.SyvanexApplication
import java.util.Locale

/** Shared app helpers: ID verification, amounts and phone links. */
object d_2 {
    /** Opens the ID-verification page; [onDone] runs when the page is left. */
    @JvmStatic
    fun A0(onDone: () -> Any?) {
        val page = SyvanexApplication.appContext?.getString(R.string.id_verification) ?: return
        UiHelpers.navigateTo(page, null) { onDone() }
    }

    /** An amount in pence as pounds, e.g. 1250 gives "£12.50". */
    @JvmStatic
    fun J(pence: Int): String = String.format(Locale.UK, "£%.2f", pence / 100.0)

    /** Dials a tel: link. */
    @JvmStatic
    fun q0(tel: String) {
        val context = SyvanexApplication.currentActivity ?: return
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(tel)))
    }
}
