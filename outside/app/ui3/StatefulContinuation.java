/*
 * Stores the state of a suspended p_2.a call (its label, result and delegate) and calls a on the
 * outer p_2 again when resumed.
 */
package app.ui3;

import S.p_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatefulContinuation extends ContinuationImpl {
    public p_2 delegate;
    public Object result;
    public int label;
    public final p_2 outer;

    public StatefulContinuation(p_2 outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this as a resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.outer.a(this);
    }
}
