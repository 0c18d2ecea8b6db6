package ui.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/** A centred title in a colour resource, as the jackpot banner writes over its image. */
@Composable
fun TextComposable(modifier: Modifier = Modifier, text: String, colorRes: Int, fontSize: TextUnit) {
    Text(text, modifier, color = colorResource(colorRes), fontSize = fontSize, textAlign = TextAlign.Center)
}
