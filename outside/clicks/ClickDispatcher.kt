/*
 * Routes clicks from many different views through one listener class. The integer kind picks a
 * branch, and that branch casts target and payload to the types it expects and acts on them. A
 * kind paired with the wrong target or payload types fails with a ClassCastException at click
 * time, not at construction. Branches move a StateController to a numbered state, hand a clicked
 * item's value to an adapter callback, push checkbox state into a view model, show a detail
 * fragment, pass link text to a helper, or navigate and then dismiss an error dialog.
 */
package clicks

import android.os.Bundle
import android.view.View
import banner.BannerUiProperty
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.onetrust.otpublishers.headless.UI.adapter.E_2
import com.onetrust.otpublishers.headless.UI.adapter.F_2
import com.onetrust.otpublishers.headless.UI.adapter.H_2
import com.onetrust.otpublishers.headless.UI.adapter.N_2
import com.onetrust.otpublishers.headless.UI.adapter.P_2
import com.onetrust.otpublishers.headless.UI.fragment.o_2
import com.onetrust.otpublishers.headless.UI.fragment.x_2
import com.syvanex.lordezo.LordeZo
import fragments.FragmentHost
import app.game.GameErrorDialogFragment
import app.misc.HelperUtils
import org.json.JSONArray
import org.json.JSONObject
import tracking.TrackedClick
import util.TextProperty

/**
 * Both fields are untyped so one class can serve every kind, and kind alone decides how they are
 * read. Any kind above 10, or any negative kind, falls to the final branch.
 */
class ClickDispatcher(
    val target: Any?,
    val kind: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The wrapped listener runs first, and setState(1) follows only if it returns
                // normally.
                val listener = payload as View.OnClickListener
                val owner = target as StateController
                listener.onClick(v)
                owner.setState(1)
            }
            1 -> {
                val clicks = payload as TrackedClick
                val dest = target as StateController
                // Whatever the click type, the controller goes to state 3, and the handled flag
                // only ever moves from false to true here.
                when (clicks.type) {
                    3 -> {
                        dest.setState(3)
                        if (!clicks.handled) clicks.handled = true
                    }
                    else -> {
                        dest.setState(3)
                        if (!clicks.handled) clicks.handled = true
                    }
                }
            }
            2 -> {
                val clicks = payload as TrackedClick
                val dest = target as StateController
                // This is the same handling as kind 1: state 3, then the handled flag is set.
                when (clicks.type) {
                    3 -> {
                        dest.setState(3)
                        if (!clicks.handled) clicks.handled = true
                    }
                    else -> {
                        dest.setState(3)
                        if (!clicks.handled) clicks.handled = true
                    }
                }
            }
            3 -> {
                val adapter = target as com.onetrust.otpublishers.headless.UI.adapter.j_2
                val illustration = payload as JSONObject
                com.onetrust.otpublishers.headless.UI.fragment.h_2().apply {
                    // A new fragment is built on each click and given its tag as the "string"
                    // argument, two adapter fields and the clicked illustration JSON.
                    val args = Bundle().apply { putString("string", "OT_IAB_ILLUSTRATION_DETAILS_TAG") }
                    setArguments(args)
                    Z0 = adapter.i
                    d1 = illustration
                    U0 = adapter.I

                    // The fragment is shown through the helper under the same tag only when it is
                    // not already added.
                    if (!isAdded()) {
                        HelperUtils.showBannerAsync(this, adapter.J as FragmentHost, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                    }
                }
            }
            4 -> {
                val holder = target as F_2
                val item = payload as E_2
                // The remembered view is unchecked, then the clicked item's view is checked and
                // remembered, so at most one view set through this holder stays checked. A null E
                // skips the uncheck.
                holder.E?.setChecked(false)
                item.u.setChecked(true)
                holder.E = item.u
            }
            5 -> {
                val adapter = target as H_2
                val item = payload as com.onetrust.otpublishers.headless.UI.DataModels.j_2
                // Kinds 5, 6 and 7 differ only in the adapter type, and each passes item.a to the
                // adapter's stored function.
                val group = item.a
                adapter.x.invoke(group)
            }
            6 -> {
                val adapter = target as N_2
                val item = payload as com.onetrust.otpublishers.headless.UI.DataModels.j_2
                val group = item.a
                adapter.y.invoke(group)
            }
            7 -> {
                val adapter = target as P_2
                val obj1 = payload as com.onetrust.otpublishers.headless.UI.DataModels.j_2
                val obj = obj1.a
                adapter.x.invoke(obj)
            }
            8 -> {
                val fragment = target as com.onetrust.otpublishers.headless.UI.fragment.f_2
                val item = payload as BannerUiProperty
                val item2 = fragment.requireContext()
                // Both casts are unchecked, so a link property that is not a TextProperty, or text
                // that is not a String, throws ClassCastException.
                val itemData = (item.linkProperty as TextProperty).text as String
                com.onetrust.otpublishers.headless.Internal.a_2.d(item2, itemData)
            }
            9 -> {
                val fragment = target as o_2
                val binding = payload as com.onetrust.otpublishers.headless.databinding.f_2
                // The checkbox state is read at click time and applied to every collected item.
                val checked = binding.e.isChecked
                val viewModel = fragment.s0()
                // Both collections are rebuilt from scratch, so entries from an earlier click do
                // not linger.
                viewModel.O.clear()
                viewModel.P.clear()
                (c_2.x(viewModel.S) as Iterable<com.onetrust.otpublishers.headless.UI.DataModels.g_2>).forEach { group ->
                    viewModel.O.add(group.a)
                    // A null result from M.g skips the mapping. Otherwise the id maps to the O
                    // list itself, which every key shares, so each key sees all collected items
                    // once the loop ends.
                    viewModel.M.g(group.a)?.let { groupId ->
                        viewModel.P[groupId] = viewModel.O
                    }
                }
                // Items are copied into a JSONArray in insertion order. If E is null the update is
                // skipped, but e() still runs.
                viewModel.E?.updateAllSDKConsentStatus(JSONArray().apply {
                    for (item in viewModel.O) {
                        put(item)
                    }
                }, checked)
                viewModel.e()
            }
            10 -> {
                val fragment = target as x_2
                val binding = payload as com.onetrust.otpublishers.headless.databinding.g_2
                val selectAll = binding.b.isChecked
                val viewModel = fragment.y0()
                // The select-all state goes to the local vendor update together with J cast to
                // String. A null G skips the call, but g() still runs.
                viewModel.G?.updateAllVendorsConsentLocal(
                    c_2.x(viewModel.J) as String,
                    selectAll
                )
                viewModel.g()
            }
            else -> {
                val data = target as JSONObject
                val dialog = payload as GameErrorDialogFragment
                // getString throws JSONException if NAVIGATION_ID is absent, and in that case the
                // dialog is not dismissed.
                d_2.z0(LordeZo.backHandler, data.getString("NAVIGATION_ID"), null, 6)
                dialog.dismissDialog(false, false)
            }
        }
    }

    /**
     * This constructor takes the listener first and the controller second, then swaps them into
     * payload and target, which is the shape kind 0 casts to.
     */
    constructor(listener: Any?, target: StateController, kind: Int) : this(target, kind, listener)
}
