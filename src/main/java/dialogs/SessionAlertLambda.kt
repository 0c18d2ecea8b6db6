/*
 * Renders the bodies of session alert dialogs in Compose and picks the layout from the integer
 * kind given at construction. Kind 1, kind 4 and every unmatched kind build a titled frame through
 * e_2.C. Inside that frame they compose a nested SessionAlertLambda of kind 0, 3 or 5, so one
 * instance draws the frame and a second draws its content. Kinds 2 and 3 read the last alert
 * message from AlertAcks and decode its data with the shared ApiHolder decoder. When its payload
 * or reset time cannot be parsed, kind 3 acknowledges and stops.
 */
package dialogs

import com.syvanex.R
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import composables.ScreenContent
import app.games.ui.DismissCallbackAction
import app.games.ui.StateCallbackAction
import app.language.LanguageManager
import app.core.AppLocale
import app.favourites.ScreenContent as MainScreenContent
import app.network.ApiHolder
import app.alerts.AlertAcks
import app.theme.AlertTheme
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

class SessionAlertLambda(
    private val strings: LanguageManager,
    private val onAction: () -> Unit,
    private val kind: Int,
) {

    /**
     * This secondary constructor takes its arguments in swapped order and fixes kind to 2, the
     * safe-play branch.
     */
    constructor(onAction: () -> Unit, strings: LanguageManager) : this(strings, onAction, 2)

    @Composable
    fun renderContent() {
        when (kind) {
            0 -> {
                // Set by the hourly dialog buttons; drives the dialog's animated content.
                val choiceMade = remember { mutableStateOf(false) }
                // MainScreenContent receives each animated value of choiceMade, so its content
                // switches whenever that state changes.
                AnimatedContent(choiceMade.value, label = "HourlyDialogAnimation") { MainScreenContent(1, strings).invoke(this, it) }
                Column(
                    verticalArrangement = Arrangement.spacedBy(AlertTheme.spacing),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val continueText = strings.translate("SessionAlert:Hourly:Continue", r = R.string.session_hourly_continue)
                    // Keying remember on onAction keeps the same action object across
                    // recompositions and rebuilds it only when a new callback arrives. The
                    // trailing 1 and 2 are the only difference between the continue and
                    // end-session actions.
                    val continueAction = remember(onAction) { StateCallbackAction(onAction, choiceMade, 1) }
                    com.bumptech.glide.d_2.e(continueText, continueAction)
                    val text = strings.translate("SessionAlert:Hourly:EndSession", r = R.string.session_hourly_end)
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
                // The last lambda composes a kind 0 instance with the same strings and callback,
                // which puts the hourly buttons inside this titled frame.
                com.bumptech.glide.e_2.C(strings.translate("SessionAlert:Hourly:Title", r = R.string.session_hourly_title), onAction, { ScreenContent(strings, 4)() }, { SessionAlertLambda(strings, onAction, 0)() })
            }
            2 -> {
                // Without a stored message the branch returns early and composes nothing.
                val message = AlertAcks.lastMessage ?: return
                // The decoded title becomes the frame title, and the whole object goes to
                // SafePlayAlertBody together with onAction.
                val data = ApiHolder.apiSingleton.decodeFromString(SafePlayData.Companion.serializer(), message.message.data)
                com.bumptech.glide.e_2.C(data.title, onAction, { ScreenContent(strings, 5)() }, { SafePlayAlertBody(data, onAction) })
            }
            3 -> {
                val message = AlertAcks.lastMessage ?: return
                val data = try {
                    ApiHolder.apiSingleton.decodeFromString(TimeoutData.Companion.serializer(), message.message.data)
                } catch (e: Exception) {
                    TimeoutData()
                    // When the payload fails to decode, an acknowledgement with an empty string is
                    // sent and nothing else is composed.
                    AlertAcks.sendAck("")
                    return
                }
                val locale = AppLocale.locale
                // The reset time is read as UTC wall-clock text in this exact pattern. Text that
                // does not match, including a missing reset time, throws ParseException and is
                // handled like a decode failure.
                val utcFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss", locale).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val date = try {
                    utcFormat.parse(data.utcResetTime)
                } catch (e: ParseException) {
                    AlertAcks.sendAck("")
                    return
                }
                // This is rendered in the device zone with the 24-hour HH field, so 18:30 UTC on a
                // device at UTC+1 shows as 19:30.
                val date2 = SimpleDateFormat("dd MMMM yyyy HH:mm", locale).apply {
                    timeZone = TimeZone.getDefault()
                }.format(date!!)
                // The formatted local time is the single argument substituted into the translated
                // body text.
                val text = strings.translate("SessionAlert:Timeout:Body:Android", arrayOf(date2), R.string.session_timeout_body)
                Text(text = text, textAlign = TextAlign.Left, lineHeight = 22.sp, style = AlertTheme.bodyStyle)
                val text2 = strings.translate("SessionAlert:Timeout:Confirm", r = R.string.session_timeout_confirm)
                // The 15 here and the 17 in the warning branch are the only differences between
                // the two dismiss actions built from onAction.
                val function0 = remember(onAction) { DismissCallbackAction(15, onAction) }
                com.bumptech.glide.d_2.e(text2, function0)
                val text3 = strings.translate("SessionAlert:Timeout:Terms", r = R.string.session_timeout_terms)
                Text(text = text3, lineHeight = 14.sp, style = AlertTheme.termsStyle)
            }
            4 -> {
                com.bumptech.glide.e_2.C(strings.translate("SessionAlert:Timeout:Title", r = R.string.session_timeout_title), onAction, { ScreenContent(strings, 6)() }, { SessionAlertLambda(strings, onAction, 3)() })
            }
            5 -> {
                val text4 = strings.translate("SessionAlert:TimeoutWarning:Copy", r = R.string.session_timeout_warning_copy)
                Text(text = text4, textAlign = TextAlign.Left, lineHeight = 22.sp, style = AlertTheme.bodyStyle)
                val text5 = strings.translate("SessionAlert:TimeoutWarning:Confirm", r = R.string.session_timeout_warning_confirm)
                val function02 = remember(onAction) { DismissCallbackAction(17, onAction) }
                com.bumptech.glide.d_2.e(text5, function02)
            }
            else -> {
                // Every kind not handled above lands here, not just 6, and frames a kind 5
                // instance.
                com.bumptech.glide.e_2.C(strings.translate("SessionAlert:TimeoutWarning:Title", r = R.string.session_timeout_warning_title), onAction, { ScreenContent(strings, 7)() }, { SessionAlertLambda(strings, onAction, 5)() })
            }
        }
    }

    @Composable
    operator fun invoke() {
        renderContent()
    }
}
