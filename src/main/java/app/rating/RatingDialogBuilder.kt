package app.rating

import android.content.Context

/**
 * The settings of the rate-me dialog: its texts, their colours (colour resource ids) and the
 * rating [threshold] at or above which the Play Store page opens instead of the feedback form.
 */
class RatingDialogBuilder(val context: Context) {
    var threshold: Float = 4f
    var launchCount: Int = 1
    var titleColor: Int = 0
    var title: String = ""
    var laterColor: Int = 0
    var later: String = ""
    var neverColor: Int = 0
    var never: String = ""
    var feedbackCancel: String = ""
    var feedbackSubmit: String = ""
    var feedbackTitle: String = ""
    var feedbackHint: String = ""
    var feedbackColor: Int = 0
    /** Gets the email and the text the user sends from the feedback form. */
    var onFeedbackSubmitted: ((String, String) -> Unit)? = null
}
