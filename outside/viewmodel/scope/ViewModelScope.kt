/*
 * Builds an ec.a_2 that starts from the list in the optional function's result, or from an empty
 * list when the function or its result is null. Lookups for X_2 are answered from the extras map
 * through a0_2.c.
 */
package viewmodel.scope

import Ka.H_2
import extras.ExtrasBase
import extras.ExtrasMap
import androidx.lifecycle.X_2
import androidx.lifecycle.a0_2
import kotlin.reflect.KClass

class ViewModelScope(
    function: (() -> ec.a_2?)?,
    extras: ExtrasMap
) : ec.a_2(initialList(function), 2) {

    val extras: ExtrasBase = extras

    override fun c(clazz: KClass<*>): Any? {

        if (clazz == X_2::class) {
            return a0_2.c(extras)
        }

        // Every class other than X_2 falls back to the base lookup.
        return super.c(clazz)
    }

    private companion object {
        private fun initialList(
            function: (() -> ec.a_2?)?
        ): MutableList<Any?> {
            val values = function?.invoke()?.a ?: return mutableListOf()

            return H_2.W(values)
        }
    }
}
