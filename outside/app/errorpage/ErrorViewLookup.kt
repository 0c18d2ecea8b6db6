/*
 * Finds one of three error-page views on each call: id 0 gives the title, 1 gives the subtitle,
 * and any other value gives the retry button.
 */
package app.errorpage

import com.syvanex.R
import android.widget.TextView
import com.syvanex.error.ErrorPage

class ErrorViewLookup(
    private val errorPage: ErrorPage,
    private val id: Int
) : () -> TextView {

    override operator fun invoke(): TextView {
        return when(id) {
            0 -> errorPage.requireView().findViewById(R.id.errorTitle)
            1 -> errorPage.requireView().findViewById(R.id.errorSubTitle)
            else -> errorPage.requireView().findViewById(R.id.error_retry_button)
        }
    }
}
