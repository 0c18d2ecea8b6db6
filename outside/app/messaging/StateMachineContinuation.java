/*
 * Holds the state of a suspended MessagingOperation.perform call (its label, resume result and
 * saved owner) and re-enters perform on the outer operation when resumed.
 */
package app.messaging;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public MessagingOperation savedOwner;
    public Object result;
    public int label;
    public final MessagingOperation outer;


    public StateMachineContinuation(MessagingOperation outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label tells perform that this is a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return outer.perform(this);
    }
}
