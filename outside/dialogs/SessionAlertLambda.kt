package dialogs

import com.syvanex.R
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import app.favourites.ScreenContent
import app.games.ui.ConfirmationDismissAction
import app.games.ui.DismissCallbackAction
import app.games.ui.StateCallbackAction
import app.language.LanguageManager
import app.locale.AppLocale
import app.main.ScreenContent as MainScreenContent
import app.network.ApiHolder
import app.socket.SocketMessage
import app.theme.AlertTheme
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Content lambda whose kind picks what it renders. Kinds 1 and 4, and any value outside 0..5, draw
 * a titled alert whose body is another instance of this class with kind 0, 3 or 5. Kind 2 draws an
 * alert built from the current socket payload.
 */
class SessionAlertLambda(
    private val strings: LanguageManager,
    private val onAction: () -> Unit,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Without a kind, this builds the socket-driven alert, kind 2.
     */
    constructor(onAction: () -> Unit, strings: LanguageManager) : this(strings, onAction, 2)

    fun renderContent(composer: Composer, changed: Int) {
        // When the low two bits of changed are 2 and the composer permits skipping, the whole
        // group is skipped and the last output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                // Set by the hourly dialog buttons; drives the dialog's animated content.
                val choiceMade = remember { mutableStateOf(false) }
                AnimatedContent(choiceMade.value, null, null, null, "HourlyDialogAnimation", null, composableLambda(composer, -1060059226, true, MainScreenContent(1, strings)), composer, 1597440, 46)
                Column(
                    verticalArrangement = Arrangement.spacedBy(AlertTheme.spacing),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val continueText = strings.translate("SessionAlert:Hourly:Continue", resId = R.string.session_hourly_continue)
                    // Keyed on onAction, so each button keeps one callback across recompositions.
                    // The 1 and 2 arguments are the only difference between the continue and end
                    // callbacks sharing choiceMade.
                    val continueAction = remember(onAction) { StateCallbackAction(onAction, choiceMade, 1) }
                    com.bumptech.glide.d_2.e(continueText, continueAction, composer, 0)
                    val text = strings.translate("SessionAlert:Hourly:EndSession", resId = R.string.session_hourly_end)
                    val endAction = remember(onAction) { StateCallbackAction(onAction, choiceMade, 2) }
                    Text(
                        text = text,
                        modifier = Modifier.clickable(onClick = endAction),
                        color = AlertTheme.linkColor,
                        textDecoration = TextDecoration.Underline,
                        style = AlertTheme.linkStyle,
                    )
                }
            }
            1 -> {
                com.bumptech.glide.e_2.C(strings.translate("SessionAlert:Hourly:Title", resId = R.string.session_hourly_title), onAction, composableLambda(composer, 2077459882, true, ScreenContent(strings, 4)), composableLambda(composer, -340238519, true, SessionAlertLambda(strings, onAction, 0)), composer, 3456, 0)
            }
            2 -> {
                // With no pending socket message, the alert renders nothing.
                val message = SocketMessage.message ?: return
                // Decoding throws unless message, title, buttonText and totalAmount are all
                // present.
                val data = ApiHolder.apiSingleton.decodeFromString(SafePlayData.Companion.serializer(), message.payload.data)
                com.bumptech.glide.e_2.C(data.title, onAction, composableLambda(composer, 531837571, true, ScreenContent(strings, 5)), composableLambda(composer, -1644078750, true, ConfirmationDismissAction(data, 7, onAction)), composer, 3456, 0)
            }
            3 -> {
                val message = SocketMessage.message ?: return
                // A payload that fails to decode gets an empty reply and no content.
                val data = try {
                    ApiHolder.apiSingleton.decodeFromString(TimeoutData.Companion.serializer(), message.payload.data)
                } catch (e: Exception) {
                    TimeoutData()
                    SocketMessage.reply("")
                    return
                }
                val locale = AppLocale.locale
                // The reset time carries no zone suffix, so the parser's zone is fixed to UTC
                // rather than left as the device zone.
                val utcFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss", locale).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                // An absent utcResetTime decodes to an empty string, which parse rejects with
                // ParseException.
                val date = utcFormat.parse(data.utcResetTime)
                // This is rendered in the device zone with the 12-hour hh field, so 18:30 UTC on a
                // device at UTC+1 shows as 07:30.
                val date2 = SimpleDateFormat("dd MMMM yyyy hh:mm", locale).apply {
                    timeZone = TimeZone.getDefault()
                }.format(date!!)
                // The formatted local time fills the body's single argument.
                val text = strings.translate("SessionAlert:Timeout:Body:Android", arrayOf(date2), R.string.session_timeout_body)
                Text(text = text, textAlign = TextAlign.Left, lineHeight = 22.sp, style = AlertTheme.bodyStyle)
                val text2 = strings.translate("SessionAlert:Timeout:Confirm", resId = R.string.session_timeout_confirm)
                val function0 = remember(onAction) { DismissCallbackAction(15, onAction) }
                com.bumptech.glide.d_2.e(text2, function0, composer, 0)
                val text3 = strings.translate("SessionAlert:Timeout:Terms", resId = R.string.session_timeout_terms)
                Text(text = text3, lineHeight = 14.sp, style = AlertTheme.termsStyle)
            }
            4 -> {
                com.bumptech.glide.e_2.C(strings.translate("SessionAlert:Timeout:Title", resId = R.string.session_timeout_title), onAction, composableLambda(composer, -1512031020, true, ScreenContent(strings, 6)), composableLambda(composer, -1342887245, true, SessionAlertLambda(strings, onAction, 3)), composer, 3456, 0)
            }
            5 -> {
                val text4 = strings.translate("SessionAlert:TimeoutWarning:Copy", resId = R.string.session_timeout_warning_copy)
                Text(text = text4, textAlign = TextAlign.Left, lineHeight = 22.sp, style = AlertTheme.bodyStyle)
                val text5 = strings.translate("SessionAlert:TimeoutWarning:Confirm", resId = R.string.session_timeout_warning_confirm)
                val function02 = remember(onAction) { DismissCallbackAction(17, onAction) }
                com.bumptech.glide.d_2.e(text5, function02, composer, 0)
            }
            else -> {
                com.bumptech.glide.e_2.C(strings.translate("SessionAlert:TimeoutWarning:Title", resId = R.string.session_timeout_warning_title), onAction, composableLambda(composer, 1691830294, true, ScreenContent(strings, 7)), composableLambda(composer, -1553267787, true, SessionAlertLambda(strings, onAction, 5)), composer, 3456, 0)
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
