/*
 * Draws one carousel panel as a clickable image. Its tap handler is built once for each panel, and
 * its size comes from the width and a fixed aspect ratio.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import composables.ClickActionHandler
import panels.data.Panel

/**
 * One centre panel of the home page's carousel (centrepanel/PagerItemContent): the panel's image;
 * a tap follows its action (ClickActionHandler kind 0).
 */
@Composable
fun ProgressBanner(panel: Panel) {
    // Keyed on panel, so the same handler is reused across recompositions and rebuilt only when
    // the panel changes.
    val onClick = remember(panel) { ClickActionHandler(panel, 0) }
    // The padding comes first, so the 2:1 ratio and the rounded clip apply to the inner box. For
    // example, a 360 dp width gives an image 336 dp wide and 168 dp high, cropped to fill it.
    AsyncImage(
        model = panel.imageUrl,
        contentDescription = panel.analytics["label"],
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)
            .aspectRatio(2f).clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick),
    )
}
