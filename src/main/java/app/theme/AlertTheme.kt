package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** The session alerts' spacing and text styles: body copy, the underlined link and the terms line. */
object AlertTheme {
    val spacing = 16.dp
    val linkColor = Color(0xFF1E6FD9)
    val linkStyle = TextStyle(fontFamily = AppTheme.textFontFamily, fontSize = 16.sp)
    val bodyStyle = TextStyle(fontFamily = AppTheme.textFontFamily, fontSize = 16.sp, color = Color.Black)
    val termsStyle = TextStyle(fontFamily = AppTheme.textFontFamily, fontSize = 11.sp, color = Color.Gray)
}
