package com.bumptech.glide

import android.content.Intent
import android.net.Uri
import app.ui.UiHelpers
import com.syvanex.R
import com.syvanex.SyvanexApplication
import java.util.Locale
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** Shared app helpers: ID verification, amounts and phone links. */
object d_2 {
    /** Opens the ID-verification page; [onDone] runs when the page is left. */
    @JvmStatic
    fun A0(onDone: () -> Any?) {
        val page = SyvanexApplication.appContext?.getString(R.string.id_verification) ?: return
        UiHelpers.navigateTo(page, null) { onDone() }
    }

    /** An amount in pence as pounds, e.g. 1250 gives "£12.50". */
    @JvmStatic
    fun J(pence: Int): String = String.format(Locale.UK, "£%.2f", pence / 100.0)

    /** Dials a tel: link. */
    @JvmStatic
    fun q0(tel: String) {
        val context = SyvanexApplication.currentActivity ?: return
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(tel)))
    }

    /** The alerts' main button: [text] on the brand teal, calling [onClick]. */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun e(text: String, onClick: () -> Unit) {
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(30.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.syvanex_teal), contentColor = Color.White)
        ) {
            Text(text, fontFamily = AppTheme.panelFontFamily)
        }
    }
}
