/*
 * Builds a white rounded card whose title and button text come from LanguageManager translation
 * keys, with string resources as fallbacks, all in the brand teal. The card never closes or
 * navigates by itself: the button calls only onAddCard and the corner icon only onDismiss. The
 * caller therefore decides what each tap does, including whether adding a card also dismisses the
 * dialog.
 */
package deposit.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.language.LanguageManager
import com.syvanex.R
import org.koin.compose.koinInject
import theme.AppTheme

/**
 * The first-deposit dialog's content: a title, the button that opens the add-card page
 * ([onAddCard]) and a close button ([onDismiss]).
 */
@Composable
fun DrawDepositDialog(onAddCard: () -> Unit, onDismiss: () -> Unit) {
    val strings = koinInject<LanguageManager>()
    val teal = colorResource(R.color.syvanex_teal)
    // Padding comes before background, so the white card sits 16dp inside the space it is given,
    // and the 12dp corners round that inset card.
    Box(Modifier.fillMaxWidth().padding(16.dp).background(Color.White, RoundedCornerShape(12.dp))) {
        Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                strings.translate("Home:DepositPanel:Title", r = R.string.home_deposit_panel_title),
                Modifier.padding(bottom = 16.dp),
                color = teal,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.panelFontFamily,
                textAlign = TextAlign.Center
            )
            Button(
                onClick = onAddCard,
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = teal, contentColor = Color.White)
            ) {
                Text(strings.translate("Home:FirstDeposit:Button", r = R.string.home_first_deposit_button), fontFamily = AppTheme.panelFontFamily)
            }
        }
        // Declared after the Column in the same Box, so it is drawn over the content at the card's
        // top-right corner rather than placed below it.
        IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = teal)
        }
    }
}
