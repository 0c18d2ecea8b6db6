/*
 * Continuation used to resume HandleOwner.handleEvents. Each resumption saves the incoming result,
 * sets the top bit of label and re-enters handleEvents with this object.
 */
package ui.layout;

import continuations.BaseContinuationImpl;
import coroutines.Continuation;
import interaction.Interaction;

public final class HandleContinuation extends BaseContinuationImpl {
    public HandleOwner owner;
    public Interaction inputState;
    public Object result;
    public int label;
    public final HandleOwner target;

    public HandleContinuation(HandleOwner handleOwner, Continuation continuation) {
        super(continuation);
        this.target = handleOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // The first argument is always null on resumption. The owner and inputState fields are not
        // touched here.
        return this.target.handleEvents(null, this);
    }
}
