package home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syvanex.R

/** MainActivity's Compose content: the toolbar with the logo, and the navigation menu. */
object ComposableSingletons {
    val appToolbar: @Composable () -> Unit = {
        Box(Modifier.fillMaxWidth().height(56.dp).background(colorResource(R.color.syvanex_teal)), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.syvanex_logo), contentDescription = null, modifier = Modifier.height(40.dp))
        }
    }

    val navigationMenu: @Composable () -> Unit = {}
}
