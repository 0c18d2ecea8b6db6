/*
 * Saves the resume state of a suspended PipelineStages.receive call and, when resumed, calls
 * owner.receive again with a null first argument and itself.
 */
package net.soltevik;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 协程续体：用于 PipelineStages.receive 的挂起和恢复
 */
public final class ReceiveContinuation extends ContinuationImpl {

    // Receive phase continuation fields
    public Object result;
    public int label;
    public final PipelineStages owner;

    public ReceiveContinuation(PipelineStages owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the resumption by setting the top bit while keeping the resume point in the lower
        // bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.receive(null, this);
    }
}
