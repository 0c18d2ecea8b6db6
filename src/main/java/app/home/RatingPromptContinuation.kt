/*
 * Decides, from stored preferences and remote config, whether to show a rating dialog, then
 * suspends until that decision ends. Skipped paths post a dismiss event and resume right away. The
 * dialog path resumes only from the dialog's dismiss listener.
 */
package app.home

import com.syvanex.R
import app.inject.RemoteConfigHelper as RemoteConfigManager
import app.events.RateMeDismissedEvent as DismissEvent
import app.language.LanguageManager
import app.rating.RatingDialog
import app.rating.RatingDialogBuilder
import login2.ProfileSession
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import org.greenrobot.eventbus.EventBus

/**
 * Shows the rating prompt once the session count reaches the minimum launch count;
 * resumes when the prompt is skipped or dismissed.
 */
suspend fun HomeFragmentBase.maybeShowRatingPrompt() = suspendCoroutine<Unit> { continuation ->
    if (getViewModel().expanded) {
        continuation.resume(Unit)
        return@suspendCoroutine
    }
    val onDone = { continuation.resume(Unit) }
    // Without a context, this returns without calling onDone.
    val ctx = context ?: return@suspendCoroutine
    val remote = GlobalContext.get().get<RemoteConfigManager>()
    val lang = GlobalContext.get().get<LanguageManager>()
    val session = GlobalContext.get().get<ProfileSession>()
    // A missing or zero remote value gives a minimum of 0, so the count check below never skips.
    val minLaunches = remote.getLong("user_review_minimum_launch_count").toInt()

    val prefs = ctx.getSharedPreferences("RatingDialog", 0)
    // With show_never set, the dialog is not built; listeners still get a dismiss event.
    if (prefs.getBoolean("show_never", false)) {
        EventBus.getDefault().post(DismissEvent())
        onDone()
        return@suspendCoroutine
    }
    // The count starts at 1. With minLaunches 3, calls that read 1 and 2 store 2 and 3 and skip;
    // from the read of 3 onward, the dialog is built and the count is no longer incremented.
    val count = prefs.getInt("session_count", 1)
    if (count < minLaunches) {
        prefs.edit().putInt("session_count", count + 1).apply()
        EventBus.getDefault().post(DismissEvent())
        onDone()
        return@suspendCoroutine
    }

    val builder = RatingDialogBuilder(ctx).apply {
        // The threshold comes from the firebase object, not getLong, and is narrowed from double
        // to float.
        this.threshold = remote.firebase.getDouble("user_review_feedback_threshold").toFloat()
        this.launchCount = minLaunches
        this.titleColor = R.color.syvanex_teal
        this.title = lang.translate("Home:RateMe:Title", r = R.string.home_rate_me_title)
        this.laterColor = R.color.syvanex_teal
        this.later = lang.translate("Home:RateMe:Later", r = R.string.home_rate_me_later)
        this.neverColor = R.color.syvanex_teal
        this.never = lang.translate("Home:RateMe:Never", r = R.string.home_rate_me_never)
        this.feedbackCancel = lang.translate("Home:RateMe:Feedback:Cancel", r = R.string.home_rate_me_feedback_cancel)
        this.feedbackSubmit = lang.translate("Home:RateMe:Feedback:Submit", r = R.string.home_rate_me_feedback_submit)
        this.feedbackTitle = lang.translate("Home:RateMe:Feedback:Title", r = R.string.home_rate_me_feedback_title)
        this.feedbackHint = lang.translate("Home:RateMe:Feedback:Hint", r = R.string.home_rate_me_feedback_hint)
        this.feedbackColor = R.color.syvanex_teal
        // Submission runs in a new MainScope, so this coroutine does not wait for it and
        // cancelling this coroutine does not stop it. The email is trimmed and the feedback is
        // sent unchanged.
        this.onFeedbackSubmitted = { email, feedback ->
            MainScope().launch(Dispatchers.Main) {
                session.submitFeedback(email.trim(), feedback)
            }
        }
    }
    val dialog = RatingDialog(ctx, builder)
    // Resuming here makes the caller wait for the dialog to close, not just for it to appear.
    dialog.setOnDismissListener {
        onDone()
    }
    dialog.show()
}
