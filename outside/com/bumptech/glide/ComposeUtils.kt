package com.bumptech.glide

import D0.a1_2
import D2.H_2
import G.F_2
import J1.J_2
import N.O_2
import O0.C_2
import O0.L_2
import T1.p0_2
import com.syvanex.R
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import b.T_2
import hb.G_2
import hb.I_2
import kotlin.math.ceil
import kotlin.math.floor
import z.U_2
import z.h0_2

@JvmField
var sharedState: r0.f_2? = null

@JvmField
var activeDialog: Dialog? = null

@JvmField
@Volatile
var cachedInstance: q3.d_2? = null

@JvmField
@Volatile
var dataStore: q3.c_2? = null

@Composable
internal fun Box(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(content = content, modifier = modifier, measurePolicy = O_2)
}

/**
 * Example: start 1 and end 2 give 0x0000000100000002. A negative start would set the sign bit, so
 * both values are required to be non-negative.
 */
public fun FieldPage(start: Int, end: Int): Long {
    require(start >= 0) {
        "start cannot be negative. [start: $start, end: $end]"
    }
    require(end >= 0) {
        "end cannot be negative. [start: $start, end: $end]"
    }
    // start goes into the upper 32 bits, end into the lower 32 bits
    return start.toLong() shl 32 or (end.toLong() and 0xffffffffL)
}

// Checks whether the given root position lies within the attached node's bounds in root coordinates.
fun isInsideLayoutBounds(
    childLayoutCoordinates: j0.c_2,
    parentLayoutBounds: Long
): Boolean {
    if ((childLayoutCoordinates as h0.o_2).d.L) {
        val coordinator = C0.g_2.y(childLayoutCoordinates).V_3.b
        if (coordinator.C0().L) {
            val size = coordinator.i
            val childBounds = androidx.compose.ui.layout.a_2.k(coordinator)
            val x0 = m0.c_2.d(childBounds)
            val y0 = m0.c_2.e(childBounds)
            // size holds the width in its upper 32 bits and the height in its lower 32 bits.
            val x1 = x0 + (size shr 32).toInt()
            val y1 = y0 + (size and 0xffffffffL).toInt()

            val x = m0.c_2.d(parentLayoutBounds)
            val y = m0.c_2.e(parentLayoutBounds)
            // Both edges are inclusive, so a point exactly on the border counts as inside.
            if (x0 <= x && x <= x1 && y0 <= y && y <= y1) {
                return true
            }
        }
    }
    return false
}

// A fully transparent view that is otherwise visible counts as invisible.
fun View.toVisibilityState(): p0_2 =
    if (alpha == 0f && visibility == View.VISIBLE) p0_2.INVISIBLE else when (this@toVisibilityState.visibility) {
        View.VISIBLE -> p0_2.VISIBLE
        View.INVISIBLE -> p0_2.INVISIBLE
        View.GONE -> p0_2.GONE
        else -> throw IllegalArgumentException("Unknown visibility $visibility")
    }

fun createDataStore(
    corruptionHandler: K1.a_2?,
    migrations: List<*>,
    scope: G_2,
    produceFile: U_2,
): M1.d_2 {
    val wrappedProduceFile = h0_2(8, produceFile)
    // Without a handler, corruption is not handled
    val handler: J1.b_2 = corruptionHandler ?: com.onetrust.otpublishers.headless.Internal.Helper.d_2()
    // All migrations are run through a single init task.
    val initTasks = listOf(J1.d_2(migrations, null))
    return M1.d_2(J_2(wrappedProduceFile, initTasks, handler, scope))
}

internal fun intsEqual(x: Int, y: Int): Boolean = x == y

internal fun View.setBackPressedDispatcherOwner(onBackPressedDispatcherOwner: T_2) {
    setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
}

public fun negatedRound(
    mod: Float,
): Int {
    // Rounds away from zero and then negates. For example, 2.3 gives -3, -2.3 gives 3, and 0 gives
    // 0.
    return (if (mod >= 0f) ceil(mod) else floor(mod)).toInt() * -1
}

fun intsEqualStrict(x: Int, y: Int): Boolean = x == y

// Error codes as reported by the biometric prompt.
fun biometricErrorMessage(
    context: Context?,
    errorCode: Int,
): String {
    // With no context, no string can be resolved, so the result is empty.
    context ?: return ""

    return when (errorCode) {
        1 -> context.getString(R.string.fingerprint_error_hw_not_available)
        11 -> context.getString(R.string.fingerprint_error_no_fingerprints)
        12 -> context.getString(R.string.fingerprint_error_hw_not_present)
        // Codes 7 and 9 share a single lockout message.
        7, 9 -> context.getString(R.string.fingerprint_error_lockout)
        10 -> context.getString(R.string.fingerprint_error_user_canceled)
        else -> {
            // Unknown codes are logged and fall back to the generic error message.
            Log.e("BiometricUtils", "Unknown error code: $errorCode")
            context.getString(R.string.default_error_msg)
        }
    }
}

fun getSharedInstance(
    context: Context,
): q3.c_2 {
    // The application context is used because the instance is kept in a global field and would
    // otherwise hold on to the caller's context.
    val appContext = context.applicationContext
    // Double-checked locking on the volatile field ensures that only one instance is created
    // across threads.
    return dataStore ?: synchronized(q3.c_2::class.java) {
        dataStore ?: q3.c_2(0, a1_2(2, appContext)).also { dataStore = it }
    }
}

fun indexOf(
    index: Int,
    map: F_2,
    key: Any?,
): Int {
    // A null key, or a() returning zero, gives back the hint index unchanged.
    if (key == null || map.a() == 0) {
        return index
    }
    // Fast path: the hint index already matches, so the lookup through c is skipped.
    if (index < map.a() && key == map.b(index)) {
        return index
    }
    // When c finds nothing (-1), the hint index is returned.
    return map.c(key).let { if (it == -1) index else it }
}

fun lineEndIndex(startIndex: Int, input: String): Int {
    var currentIndex = startIndex

    // If startIndex is on a newline, startIndex itself is returned. Without any newline, the
    // result is input.length.
    while (currentIndex < input.length) {
        if (input[currentIndex] == '\n') return currentIndex
        currentIndex++
    }

    return input.length
}


/**
 * Returns the start index of the line that contains the given `index`.
 *
 * This function finds the beginning of the line by searching backward from the given position
 * to the first newline character (`'\n'`). If no newline is found before the start of the text,
 * the index will default to `0`, representing the beginning of the text.
 *
 * *  If the index is already at the beginning of the line (where the previous character is a
 * newline), it will return that index, representing the first character of that line.
 * @param index The starting index within the input text, from which we search backward
 * for the previous newline character.
 * @param input The input text in which we are searching for line breaks.
 * @return The start index of the line containing the specified `index`, or `0` if the
 * line starts at the beginning of the text.
 *
 * @see lineEndIndex
 */
internal fun lineStartIndex( index: Int, input: String):Int {
    var currentIndex = index

    // An index equal to input.length is valid here, because only index - 1 is read.
    while (currentIndex > 0) {
        if (input[currentIndex - 1] == '\n') return currentIndex
        currentIndex--
    }

    return 0
}

// Font variation settings can only be applied through a Paint from API 26 on.
fun applyFontVariationSettings(
    typeface: Typeface?,
    settings: C_2,
    context: Context,
): Typeface? {
    // The typeface is also returned untouched when there are no settings to apply.
    if (Build.VERSION.SDK_INT < 26 || typeface == null || settings.a.isEmpty()) {
        return typeface
    }
    val paintHolder = L_2.a
    // A single Paint is created on first use and kept in the holder for reuse.
    val paint = paintHolder.get() ?: Paint().also { paintHolder.set(it) }
    paint.typeface = typeface
    val density = H_2.c(context)
    Ab.x_2.n(paint, I_2.n(settings.a, null, q0.c_2(11, density), 31))
    return paint.typeface
}

abstract class ValueResolver {
    abstract fun resolve(value: Int, mode: W0.l_2): Int
}
