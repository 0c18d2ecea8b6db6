/*
 * Supplies the content of the favourite toggle row. It picks a localized add or remove label from
 * isFavourite and pairs it with a filled or outlined icon. The matching icon is built from path
 * commands the first time it is needed and stored in a static field. Later calls read that field
 * instead of rebuilding, and both values go to e_2.j with the composer.
 */
package app.games.ui

import com.syvanex.R
import app.graphics.Colors
import app.graphics.SolidBrush
import app.language.LanguageManager
import app.layout.RowContentScope
import app.paths.PathNodeBuilder
import app.runtime.UiComposer
import app.runtime.UiComposerImpl
import app.ui.UiHelpers
import app.vector.VectorBuilder
import app.vector.VectorImage
import java.util.ArrayList

class FavouriteMenuItem(val stringResolver: LanguageManager, val isFavourite: Boolean) : (RowContentScope, UiComposer, Int) -> Unit {
    override operator fun invoke(scope: RowContentScope, composer: UiComposer, flags: Int) {
        // Nothing to redraw when the inputs are unchanged
        if ((flags and 0x11) == 16 && (composer as UiComposerImpl).skipping) {
            (composer as UiComposerImpl).skipToGroupEnd()
        } else {
            // Each key is looked up through the language manager, with an Android string resource
            // passed as fallbackRes.
            val text = if (isFavourite) {
                stringResolver.localized("Favourites:Remove", fallbackRes = R.string.remove_from_favourites)
            } else {
                stringResolver.localized("Favourites:Add", fallbackRes = R.string.add_to_favourites)
            }
            // Icons are built once and cached in static fields
            val vector: VectorImage
            if (isFavourite) {
                var cached = com.bumptech.glide.d_2.a
                // A null field means this is the first use of this icon, so the path is built once
                // and stored for every later call.
                if (cached == null) {
                    val builder = VectorBuilder("Filled.Favorite", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = SolidBrush(Colors.black)
                    val path = PathNodeBuilder(9)
                    // This is one closed subpath. It starts at (12, 21.35), runs through (10.55,
                    // 20.03) up to (7.5, 3), dips to (12, 5.09) through the relative curve, and
                    // rises to (16.5, 3). It then passes (22, 8.5) and comes down through (13.45,
                    // 20.04) back to the start.
                    path.moveTo(12.0f, 21.35f)
                    path.lineToRelative(-1.45f, -1.32f)
                    path.curveTo(5.4f, 15.36f, 2.0f, 12.28f, 2.0f, 8.5f)
                    path.curveTo(2.0f, 5.42f, 4.42f, 3.0f, 7.5f, 3.0f)
                    path.curveToRelative(1.74f, 0.0f, 3.41f, 0.81f, 4.5f, 2.09f)
                    path.curveTo(13.09f, 3.81f, 14.76f, 3.0f, 16.5f, 3.0f)
                    path.curveTo(19.58f, 3.0f, 22.0f, 5.42f, 22.0f, 8.5f)
                    path.curveToRelative(0.0f, 3.78f, -3.4f, 6.86f, -8.55f, 11.54f)
                    path.lineTo(12.0f, 21.35f)
                    path.close()
                    // The collected nodes become a single path with a solid black fill, and
                    // build() then yields the image that is cached.
                    VectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                    cached = builder.build()
                    com.bumptech.glide.d_2.a = cached
                }
                vector = cached
            } else {
                var cached = UiHelpers.favoriteBorderIcon
                if (cached == null) {
                    // This outlined icon is built and cached on its own static field in the same
                    // way as the filled one.
                    val builder = VectorBuilder("Outlined.FavoriteBorder", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = SolidBrush(Colors.black)
                    val path = PathNodeBuilder(9)
                    // The outer closed subpath traces the same outline as the filled icon,
                    // starting from (16.5, 3).
                    path.moveTo(16.5f, 3.0f)
                    path.curveToRelative(-1.74f, 0.0f, -3.41f, 0.81f, -4.5f, 2.09f)
                    path.curveTo(10.91f, 3.81f, 9.24f, 3.0f, 7.5f, 3.0f)
                    path.curveTo(4.42f, 3.0f, 2.0f, 5.42f, 2.0f, 8.5f)
                    path.curveToRelative(0.0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f)
                    path.lineTo(12.0f, 21.35f)
                    path.lineToRelative(1.45f, -1.32f)
                    path.curveTo(18.6f, 15.36f, 22.0f, 12.28f, 22.0f, 8.5f)
                    path.curveTo(22.0f, 5.42f, 19.58f, 3.0f, 16.5f, 3.0f)
                    path.close()
                    // The inner subpath runs in the opposite direction. It starts at (12.1,
                    // 18.55), goes left to (4, 8.5), up to (7.5, 5), across the notch from (11.07,
                    // 7.36) to (12.94, 7.36), and then back down through (20, 8.5).
                    path.moveTo(12.1f, 18.55f)
                    path.lineToRelative(-0.1f, 0.1f)
                    path.lineToRelative(-0.1f, -0.1f)
                    path.curveTo(7.14f, 14.24f, 4.0f, 11.39f, 4.0f, 8.5f)
                    path.curveTo(4.0f, 6.5f, 5.5f, 5.0f, 7.5f, 5.0f)
                    path.curveToRelative(1.54f, 0.0f, 3.04f, 0.99f, 3.57f, 2.36f)
                    path.horizontalLineToRelative(1.87f)
                    path.curveTo(13.46f, 5.99f, 14.96f, 5.0f, 16.5f, 5.0f)
                    path.curveToRelative(2.0f, 0.0f, 3.5f, 1.5f, 3.5f, 3.5f)
                    path.curveToRelative(0.0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f)
                    path.close()
                    VectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                    cached = builder.build()
                    UiHelpers.favoriteBorderIcon = cached
                }
                vector = cached
            }
            com.bumptech.glide.e_2.j(text, vector, composer, 0)
        }
    }
}
