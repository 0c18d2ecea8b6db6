package app.util

import android.content.res.Resources
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Sizes that follow the screen, so that text keeps its place on artwork scaled to the screen's width. */
object AttributeUtils {
    /** [percent] of the screen's width, in sp: on a 360dp-wide phone, 5 gives 18sp. */
    fun toSp(percent: Int): TextUnit = (Resources.getSystem().configuration.screenWidthDp * percent / 100f).sp
}
