/*
 * Function object whose mode selects one of three callbacks, casting target, state and argument to
 * the types that mode expects. Mode 0 fills a JSON builder with a GameWebView's size and density
 * metrics. Mode 1 adds a StateObserver to a Lifecycle and returns an ObserverDisposal. Any other
 * mode stores in a MutableState whether the laid-out bounds fit inside the view's visible
 * rectangle. Passing the wrong type for any of the three values throws ClassCastException at the
 * cast.
 */
package app.bridge

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.lifecycle.Lifecycle
import animation.ObserverDisposal
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import observer.StateObserver

class ViewCallback(
    private val target: Any,
    private val mode: Int,
    private val state: Any,
) : Function1<Any?, Any?> {
    override fun invoke(`object`: Any?): Any {

        when(mode) {
            // Writes the view's metrics into a JSON object
            0 -> {
                val view = target as GameWebView
                val safeAreas = state as androidx.core.graphics.Insets
                val obj = `object` as JsonObjectBuilder
                // Width and height are divided by density, giving floats in density-independent
                // units, while trueWidth and trueHeight keep raw pixels. Example: 1080 px at
                // density 2.75 gives a width of about 392.7.
                obj.put("width", view.width / view.resources.displayMetrics.density)
                obj.put(
                    "height",
                    view.height / view.resources.displayMetrics.density
                )
                obj.put("trueWidth", view.width)
                obj.put("trueHeight", view.height)
                // Any density above 1.0 counts as retina, so 1.5 reports true and 1.0 reports
                // false.
                obj.put(
                    "isRetina",
                    view.resources.displayMetrics.density > 1.0f
                )
                obj.put(
                    "pixelRatio",
                    view.resources.displayMetrics.density
                )
                // The safeAreas block holds only left, right and bottom, and notchHeight is always
                // 0.
                obj.putJsonObject("safeAreas", SafeAreaWriter(0, safeAreas))
                obj.put("notchHeight", 0)
                return Unit
            }
            // Registers a lifecycle observer and removes it on dispose
            1 -> {
                val lifecycleOwner = this.target as Lifecycle
                val isImeVisible = this.state as MutableState<Boolean>
                val effectScope = `object` as DisposableEffectScope
                val observer = StateObserver(lifecycleOwner, 1, isImeVisible)
                lifecycleOwner.addObserver(observer)
                // Mode 1 returns this ObserverDisposal, while the other modes return Unit.
                return ObserverDisposal(lifecycleOwner, 8, observer)
            }
            // Stores whether the laid-out content lies fully inside the view's visible area
            else -> {
                val view = this.target as View
                val coordinates = `object` as LayoutCoordinates

                (this.state as MutableState<Boolean>).value =
                    if (coordinates.isAttached) {
                        val rect = Rect()
                        // getGlobalVisibleRect returns false when no part of the view is visible,
                        // which gives false without comparing bounds.
                        if (view.getGlobalVisibleRect(rect)) {
                            val bounds = coordinates.boundsInWindow()
                            // All four edges must lie within the visible rectangle, and equal
                            // edges count as inside. Example: a visible top of 100 with a bounds
                            // top of 90 gives false, while a bounds top of 100 passes.
                            if (bounds.top >= rect.top.toFloat()
                            ) {
                                if (bounds.left >= rect.left.toFloat()
                                ) {
                                    if (bounds.right <= rect.right.toFloat()
                                    ) {
                                        if (bounds.bottom <= rect.bottom.toFloat()
                                        ) {
                                            true
                                        } else {
                                            false
                                        }
                                    } else {
                                        false
                                    }
                                } else {
                                    false
                                }
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    } else {
                        // Detached coordinates give false without reading their bounds.
                        false
                    }

                return Unit
            }
        }
    }
}
