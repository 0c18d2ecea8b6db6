/*
 * Coroutine body that, given a CoroutineScope, passes one n_2 block for its p_2 owner to m0_2.G in
 * that scope and returns G's result. It never suspends.
 */
package app.ui3;

import S.n_2;
import S.p_2;

import b6.m0_2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LaunchOneCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final p_2 owner;

    public LaunchOneCoroutine(p_2 owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LaunchOneCoroutine coroutine = new LaunchOneCoroutine(owner, completion);
        // The scope comes in as the create argument and is kept for invokeSuspend.
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Creates a fresh copy for this scope and completion, then runs it at once with Unit as
        // the resume value.
        return ((LaunchOneCoroutine) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return m0_2.G((CoroutineScope) this.scope, null, 0, new n_2(this.owner, null), 3);
    }
}
