/*
 * Holds the state of a suspended Processor.process call between resumptions. On resume it stores
 * the result, sets label's top bit, and re-enters process with a null argument and this
 * continuation.
 */
package continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Processor savedProcessor;
    public S9.a_2 savedArgument;
    public final Processor owner;

    public ProcessContinuation(Processor owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
