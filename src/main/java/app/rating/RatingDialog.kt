/*
 * Builds the whole dialog in code, with no layout file. onCreate sets the rating view as content,
 * and a star tap by the user either closes the dialog or replaces that content with the feedback
 * view in the same dialog. Both views take their texts, colours and threshold from the shared
 * builder. Both views are put together from the small text, button, row and column helpers at the
 * end. The prefs field is written by the star tap and by "never", but not by "later" or the
 * feedback buttons.
 */
package app.rating

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.UiHelpers
import com.syvanex.R

/**
 * The rate-me dialog: a title, five stars and "later" / "never" buttons. A rating at or above the
 * builder's threshold opens the app's Play Store page; a lower one turns the dialog into a feedback
 * form (email and text) handed to the builder's onFeedbackSubmitted. Once the user has rated or chosen
 * "never", "show_never" in the "RatingDialog" preferences keeps the prompt from coming back.
 */
class RatingDialog(context: Context, private val builder: RatingDialogBuilder) : Dialog(context) {

    /**
     * Only showNever writes to this file in this class, and it writes only the one key.
     */
    private val prefs = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ratingView())
    }

    private fun ratingView(): View {
        val stars = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
        }
        // Programmatic rating changes also fire this listener; the fromUser check returns early
        // for them, so only a touch counts as a rating.
        stars.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (!fromUser) return@setOnRatingBarChangeListener
            // This runs before either branch, so a low rating also counts as rated, even if the
            // user then cancels the feedback form.
            showNever()
            // With the builder's default threshold of 4, 4 or 5 stars open the store and 1 to 3
            // stars go to the feedback form. The step size of 1 keeps ratings whole.
            if (rating >= builder.threshold) {
                UiHelpers.openPlayStorePage()
                dismiss()
            } else {
                // Swaps the dialog's content in place; the stars and the later and never buttons
                // are discarded with the old view.
                setContentView(feedbackView())
            }
        }
        return column(
            text(builder.title, builder.titleColor),
            stars,
            row(
                button(builder.later, builder.laterColor) { dismiss() },
                button(builder.never, builder.neverColor) {
                    showNever()
                    dismiss()
                }
            )
        )
    }

    private fun feedbackView(): View {
        val email = EditText(context).apply {
            hint = context.getString(R.string.rating_feedback_email_hint)
            // The email variation asks the keyboard for an email layout. Nothing checks the
            // address before it is handed on.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val feedback = EditText(context).apply {
            hint = builder.feedbackHint
            minLines = 3
        }
        return column(
            text(builder.feedbackTitle, builder.feedbackColor),
            email,
            feedback,
            row(
                button(builder.feedbackCancel, builder.feedbackColor) { dismiss() },
                button(builder.feedbackSubmit, builder.feedbackColor) {
                    // Empty fields are passed as empty strings. With no callback set, the text is
                    // dropped but the dialog still closes.
                    builder.onFeedbackSubmitted?.invoke(email.text.toString(), feedback.text.toString())
                    dismiss()
                }
            )
        )
    }

    /**
     * apply() saves in the background. Since the value is always true, calling this again is
     * harmless.
     */
    private fun showNever() = prefs.edit().putBoolean("show_never", true).apply()

    private fun color(colorRes: Int) = ContextCompat.getColor(context, colorRes)

    private fun text(value: String, colorRes: Int) = TextView(context).apply {
        text = value
        textSize = 18f
        gravity = Gravity.CENTER
        setTextColor(color(colorRes))
    }

    /**
     * The transparent background leaves only the coloured label, so these look like text buttons.
     */
    private fun button(label: String, colorRes: Int, onClick: () -> Unit) = Button(context).apply {
        text = label
        setTextColor(color(colorRes))
        setBackgroundColor(Color.TRANSPARENT)
        setOnClickListener { onClick() }
    }

    /**
     * Horizontal by default; END gravity pushes the buttons to the trailing edge.
     */
    private fun row(vararg views: View) = LinearLayout(context).apply {
        gravity = Gravity.END
        views.forEach { addView(it) }
    }

    private fun column(vararg views: View) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 24 dp in pixels, for example 48 px at a density of 2.0, on all four sides.
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        views.forEach { addView(it) }
    }
}
