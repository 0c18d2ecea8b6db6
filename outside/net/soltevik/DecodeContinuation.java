/*
 * Carries the saved result, resume point and decoder for a suspended Decoders.decode call, and
 * re-enters that call with null for its first two arguments when resumed.
 */
package net.soltevik;

import java.nio.charset.CharsetDecoder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.decoding.Decoders;

/**
 * 协程续体：用于解码阶段的挂起和恢复
 */
public final class DecodeContinuation extends ContinuationImpl {

    // Decode phase continuation fields
    public Object result;
    public int label;
    public CharsetDecoder decoder;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so the lower bits survive; for example label 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return Decoders.decode(null, null, this);
    }

    public DecodeContinuation(Continuation continuation) {
        super(continuation);
    }
}
