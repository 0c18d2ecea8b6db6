/*
 * Runs once per launch and reacts when an integer size state has changed. If sizeState differs
 * from the value remembered in lastSizeState, or nothing is remembered yet, it posts a
 * SizeChangedEvent. It then runs the handler of the first TransitionRule in the owner's handlers
 * whose predicate accepts the new size, and finally records that size as the last one seen. It
 * completes without suspending and returns Unit.
 */
package app.state;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import V.i0_2;
import V.o1_2;
import app.callbacks2.MainViewModel;
import app.callbacks2.TransitionRule;
import app.events.SizeChangedEvent;
import kotlinx.coroutines.CoroutineScope;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SizeChangeHandler extends SuspendLambda implements Function2 {
    public final MainViewModel owner;
    public final o1_2 sizeState;
    public final i0_2 lastSizeState;


    public SizeChangeHandler(MainViewModel owner, o1_2 sizeState, i0_2 lastSizeState, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.sizeState = sizeState;
        this.lastSizeState = lastSizeState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        o1_2 sizeState = this.sizeState;
        i0_2 lastSizeState = this.lastSizeState;
        return new SizeChangeHandler(owner, sizeState, lastSizeState, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Builds a fresh copy bound to the given completion and runs its body at once, passing
        // Unit as the resume value.
        return ((SizeChangeHandler) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        o1_2 sizeState = this.sizeState;
        int intValue = ((Number) sizeState.getValue()).intValue();
        i0_2 lastSizeState = this.lastSizeState;
        Integer value = (Integer) lastSizeState.getValue();
        // A null last value means no size has been recorded yet, so the first run always proceeds.
        // If the last value is 3 and the current value is 3, nothing happens.
        if (value == null || intValue != value.intValue()) {
            Ob.d_2.b().f(new SizeChangedEvent());
            int intValue1 = ((Number) sizeState.getValue()).intValue();
            Iterator iterator = owner.handlers.iterator();
            Object found;
            // Linear search that stops at the first rule whose predicate returns true for the
            // size. If no rule matches, found ends up null, and the order of handlers decides
            // which rule wins.
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
            } while (!(Boolean) ((TransitionRule) found).predicate.invoke(intValue1));
            TransitionRule rule = (TransitionRule) found;
            if (rule != null) {
                Function0 handler = rule.handler;
                // A matching rule may have no handler. Nothing runs then, but the size is still
                // recorded below.
                if (handler != null) {
                    handler.invoke();
                }
            }
            // The size is read again rather than reusing intValue, so the stored value is whatever
            // sizeState holds after the handler ran.
            int intValue2 = ((Number) sizeState.getValue()).intValue();
            lastSizeState.setValue(new Integer(intValue2));
            return Unit.a;
        }
        return Unit.a;
    }
}
