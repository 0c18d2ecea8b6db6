/*
 * A coroutine context element, found under its companion Key, that carries a call's
 * CoroutineContext so code can read it with context[CallContextElement]. Its fold, get, plus and
 * minusKey keep the default Element behaviour.
 */
package client.engine

import kotlin.coroutines.CoroutineContext

internal class CallContextElement(val callContext: CoroutineContext) : CoroutineContext.Element {
    public companion object Key : CoroutineContext.Key<CallContextElement>

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(initial, this)

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = super.get(key)

    override operator fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = super.minusKey(key)

    override val key: CoroutineContext.Key<*>
        get() = Key
}
