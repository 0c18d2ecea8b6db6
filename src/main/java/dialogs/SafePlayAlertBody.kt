package dialogs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.favourites.ActionLambda
import app.theme.AlertTheme

/**
 * The SafePlay socket alert's body: its message, the total amount and its button, which opens
 * buttonUrl and then calls [onAction].
 */
@Composable
fun SafePlayAlertBody(data: SafePlayData, onAction: () -> Unit) {
    Text(text = data.message, textAlign = TextAlign.Left, lineHeight = 22.sp, style = AlertTheme.bodyStyle)
    Text(text = com.bumptech.glide.d_2.J(data.totalAmount), style = AlertTheme.bodyStyle)
    val onClick = remember(data, onAction) { ActionLambda(data, 5, onAction) }
    com.bumptech.glide.d_2.e(data.buttonText) { onClick() }
}
