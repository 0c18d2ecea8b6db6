/*
 * Suspend body that takes a coroutine scope and finishes at once with Unit. invoke builds a fresh
 * instance through create and runs its invokeSuspend with Unit.
 */
package ui.layout;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import pointer.CoroutineScope;
import result.ResultKt;

public final class SuspendLambda extends ContinuationImpl implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept. Each call yields a new instance of arity 2 bound to the
        // given continuation.
        return new SuspendLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown by ResultKt.throwOnFailure. Any other input
        // completes immediately, so this body never suspends.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    public SuspendLambda(int i, Continuation continuation) {
        super(i, continuation);
    }
}
