/*
 * Continuation through which HandleOwner.handleKeyInput resumes: invokeSuspend records the result
 * and calls back into handleKeyInput with itself.
 */
package ui.layout;

import continuations.BaseContinuationImpl;
import coroutines.Continuation;

public final class ContinuationB extends BaseContinuationImpl {
    public HandleOwner handleKeyInput;
    public Object result;
    public int label;
    public final HandleOwner wheel;

    public ContinuationB(HandleOwner handleOwner, Continuation continuation) {
        super(continuation);
        this.wheel = handleOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The result is written first, so it is already in place when handleKeyInput receives this
        // object. OR-ing 0x80000000 sets only the top bit of label and keeps its lower bits.
        this.label |= 0x80000000;
        return this.wheel.handleKeyInput(this);
    }
}
