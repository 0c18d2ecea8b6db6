/*
 * Holds the state of a suspended com.bumptech.glide.e_2.b2 call. On resume it stores the result,
 * sets label's top bit, and calls b2 again with a null argument and itself.
 */
package continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {

    public Processor savedProcessor;

    public int label;

    public Object result;

    public ResumeContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.e_2.b2(null, this);
    }
}
