/*
 * Coroutine body that, given a CoroutineScope, passes three blocks for the same p_2 owner (built
 * from j_2, k_2 and l_2) to m0_2.G in that scope. It returns whatever the last G call returns and
 * never suspends itself.
 */
package app.ui3;

import S.j_2;
import S.k_2;
import S.l_2;
import S.p_2;

import b6.m0_2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LaunchAllCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final p_2 owner;

    public LaunchAllCoroutine(p_2 owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LaunchAllCoroutine coroutine = new LaunchAllCoroutine(owner, completion);
        // The scope arrives as the create argument and is stored so that invokeSuspend can read it
        // later.
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Creates a fresh copy bound to the given scope and completion, then runs it immediately
        // with Unit as the resume value.
        return ((LaunchAllCoroutine) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        p_2 owner = this.owner;
        // Each call passes null, 0 and 3 around the block. The blocks are handed over in the order
        // j_2, k_2, l_2.
        m0_2.G(scope, null, 0, new j_2(owner, null), 3);
        m0_2.G(scope, null, 0, new k_2(owner, null), 3);
        return m0_2.G(scope, null, 0, new l_2(owner, null), 3);
    }
}
