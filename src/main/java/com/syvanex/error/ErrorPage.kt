/*
 * Shows a generic error screen with a retry action. onCreateView hides the current activity's
 * action bar and inflates the layout. onViewCreated fills the body, title, subtitle and retry
 * label through the injected text resolver. The body's key and fallback resource id come from the
 * fragment arguments stored under ERROR_MESSAGE and ERROR_FALLBACK, and the retry button calls
 * SyvanexApplication.runOnAppStart.
 */
package com.syvanex.error

import com.syvanex.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.backpress.BackCallback as BackCallbacks
import com.syvanex.SyvanexApplication
import app.language.LanguageManager as TranslationLocator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorPage : Fragment(), KoinComponent {
    private val textResolver: TranslationLocator by inject()

    /**
     * Each of these lazy views calls requireView, which throws until onCreateView has returned a
     * view, so they can only be read from onViewCreated onward, as they are here.
     */
    private val titleView: TextView by lazy { requireView().findViewById(R.id.errorHeader) }
    private val subTitleView: TextView by lazy { requireView().findViewById(R.id.errorSubTitle) }
    private val retryView: TextView by lazy { requireView().findViewById(R.id.errorButton) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        SyvanexApplication.currentActivity?.supportActionBar?.hide()
        return inflater.inflate(
            R.layout.fragment_error_page,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Re-attach the shared back callback to this view's lifecycle
        BackCallbacks.instance.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackCallbacks.instance,
        )
        // The already-resolved subtitle text stands in for the key whenever arguments are null or
        // lack ERROR_MESSAGE, with -1 as the resource id. For example, with no arguments,
        // translate receives that text as id and -1 as r.
        val defaultMessage = TranslationLocator.getString(R.string.error_sub_title)
        val message = view.findViewById<TextView>(R.id.errorBody)
        message.text = textResolver.translate(
            id = arguments?.getString(ERROR_MESSAGE, defaultMessage) ?: defaultMessage,
            r = arguments?.getInt(ERROR_FALLBACK, -1) ?: -1,
        )

        titleView.text = textResolver.translate(
            id = "Error:Title",
            r = R.string.error_header,
        )
        subTitleView.text = textResolver.translate(
            id = "Error:SubTitle",
            r = R.string.error_sub_title,
        )
        retryView.text = textResolver.translate(
            id = "Error:Button:Retry",
            r = R.string.error_button_retry,
        )
        // The retry button runs SyvanexApplication.runOnAppStart rather than reloading this
        // fragment.
        retryView.setOnClickListener {
            SyvanexApplication.runOnAppStart()
        }
    }

    companion object {
        /**
         * These are the argument keys a caller must use when building this fragment's Bundle.
         */
        const val ERROR_MESSAGE = "errorMessage"
        const val ERROR_FALLBACK = "errorFallback"
    }
}
