/*
 * Saves and restores thread-local state for the thread context elements of a coroutine context.
 * updateThreadContext returns an opaque state, and the same value must be passed back to
 * restoreThreadContext.
 */
package app.concurrent

import app.symbols.Marker
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

@JvmField
val NO_THREAD_ELEMENTS = Marker("NO_THREAD_ELEMENTS", 7, 0)

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    // For example, a context with no such elements gives a count of 0, so update returns this
    // marker and restore does nothing.
    if (oldState === NO_THREAD_ELEMENTS) return // very fast path when thread context does not exist or "not changed"
    // slow path
    if (oldState is ThreadState) {
        // restore in reverse order of the update
        val elements = oldState.elements
        for (index in elements.size - 1 downTo 0) {
            elements[index]!!.restoreThreadContext(context, oldState.values[index])
        }
    } else {
        @Suppress("UNCHECKED_CAST")
        val element = context.fold(null, FindElement) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

/**
 * Folds the context with CountElements, and the result is asserted to be non-null.
 */
fun threadContextElements(context: CoroutineContext): Any = context.fold(0, CountElements)!!

@Suppress("IMPLICIT_BOXING_IN_IDENTITY_EQUALS")
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    val state = oldState ?: threadContextElements(context)
    if (state === 0) return NO_THREAD_ELEMENTS
    return if (state is Int) {
        // An Int count means several elements, whose old values are gathered into a ThreadState.
        context.fold(ThreadState(context, state), UpdateState)
    } else {
        // Any other state is taken to be a single element, which is updated directly.
        @Suppress("UNCHECKED_CAST")
        (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
