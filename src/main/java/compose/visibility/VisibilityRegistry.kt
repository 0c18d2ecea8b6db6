package compose.visibility

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.SparseBooleanArray

/** The call sites of onFirstVisible (by composite key hash) whose onShown has run, kept across recreations. */
object VisibilityRegistry {
    val seen = SparseBooleanArray()
}

/** The activity this context belongs to, through the wrappers around it. */
tailrec fun Context.findActivity(): Activity = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> error("No activity in the context chain")
}
