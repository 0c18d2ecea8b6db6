/*
 * Supplies the RowScope content of a menu item. Each invocation either skips when Compose reports
 * nothing changed, or passes a fixed label and a game-controller ImageVector to
 * com.bumptech.glide.e_2.j. The vector is built on the first invocation that does not skip and
 * kept in the object's field, so later invocations reuse that same instance.
 */
package app.games.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

internal object DebugLaunchMenuItem : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Null until the first invocation that does not skip; after that it holds the one icon every
     * call passes on.
     */
    private var instance: ImageVector? = null

    /**
     * Content of the "Launch debug game" menu item; the icon is built once and then reused.
     */
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        flags: Int,
    ) {
        // Nothing changed: skip the group
        if ((flags and 0x11) == 16 && composer.skipping) {
            // Reached when flags and 0x11 equals 16 (bit 4 set, bit 0 clear) and the composer
            // allows skipping; with flags 17 bit 0 is set, so the item is always composed again.
            composer.skipToGroupEnd()
        } else {
            // Local copy, so the null check and the call below use the same value.
            var c = instance
            if (c == null) {
                c = buildVideogameAssetIcon()
                instance = c
            }
            com.bumptech.glide.e_2.j("Launch debug game", c, composer, 6)
        }
    }

    /**
     * Assembles the path-based game controller icon.
     */
    private fun buildVideogameAssetIcon(): ImageVector {
        // The 24 by 24 viewport matches the 24 dp default size, so one path unit is one dp;
        // autoMirror false keeps the icon unflipped in right-to-left layouts.
        val builder = ImageVector
            .Builder(
                "Filled.VideogameAsset",
                24.0f.dp,
                24.0f.dp,
                24.0f,
                24.0f,
                autoMirror = false,
            )
        // The first subpath is the outer body: from (21,6) left to (3,6), around 2-unit corner
        // curves, spanning x 1 to 23 and y 6 to 18.
        val path = PathBuilder().apply {
            moveTo(21.0f, 6.0f)
            lineTo(3.0f, 6.0f)
            curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            verticalLineToRelative(8.0f)
            curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            horizontalLineToRelative(18.0f)
            curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            lineTo(23.0f, 8.0f)
            curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            close()
            // A plus sign with bars 2 units thick, centred on (7,12) and reaching x 3 to 11 and y
            // 8 to 16.
            moveTo(11.0f, 13.0f)
            lineTo(8.0f, 13.0f)
            verticalLineToRelative(3.0f)
            lineTo(6.0f, 16.0f)
            verticalLineToRelative(-3.0f)
            lineTo(3.0f, 13.0f)
            verticalLineToRelative(-2.0f)
            horizontalLineToRelative(3.0f)
            lineTo(6.0f, 8.0f)
            horizontalLineToRelative(2.0f)
            verticalLineToRelative(3.0f)
            horizontalLineToRelative(3.0f)
            verticalLineToRelative(2.0f)
            close()
            // A circle of radius 1.5 around (15.5,13.5), drawn as four quarter curves; each
            // reflective segment mirrors the previous control point.
            moveTo(15.5f, 15.0f)
            curveToRelative(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
            reflectiveCurveToRelative(0.67f, -1.5f, 1.5f, -1.5f)
            reflectiveCurveToRelative(1.5f, 0.67f, 1.5f, 1.5f)
            reflectiveCurveToRelative(-0.67f, 1.5f, -1.5f, 1.5f)
            close()
            // A second circle of radius 1.5 around (19.5,10.5); its absolute reflective curve ends
            // at (19.5,9), the point a relative step would also reach.
            moveTo(19.5f, 12.0f)
            curveToRelative(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
            reflectiveCurveTo(18.67f, 9.0f, 19.5f, 9.0f)
            reflectiveCurveToRelative(1.5f, 0.67f, 1.5f, 1.5f)
            reflectiveCurveToRelative(-0.67f, 1.5f, -1.5f, 1.5f)
            close()
        }
        // All four subpaths form one path with a black SolidColor fill and no stroke.
        builder.addPath(pathData = path.nodes, fill = SolidColor(Color.Black))
        // Runs once, because invoke caches the result in instance.
        return builder.build()
    }
}
