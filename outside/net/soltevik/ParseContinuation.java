/*
 * Saves the resume state of a suspended PipelineStages.parse call and, when resumed, re-enters
 * owner.parse with itself as the only argument.
 */
package net.soltevik;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * 协程续体：用于 PipelineStages.parse 的挂起和恢复
 */
public final class ParseContinuation extends ContinuationImpl {

    // Parse phase continuation fields
    public Object result;
    public int label;
    public final PipelineStages owner;

    public ParseContinuation(PipelineStages owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting only the top bit keeps the resume point intact; label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.parse(this);
    }
}
