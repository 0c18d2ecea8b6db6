/*
 * One-argument callback that reads an observable state at call time, so each call sees the state's
 * latest value. Kind 0 sets a graphics layer's alpha from the state's number. Kind 1 applies the
 * state's Function1 to a float, and any other kind passes an m0.Event to that function.
 */
package transition;

import V.ObservableState;

import Xa.LambdaBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import n0.GraphicsLayerScope;
import n0.GraphicsLayerScopeImpl;

public final class ValueUpdater extends LambdaBase implements Function1 {
    public final int kind;
    public final ObservableState state;

public ValueUpdater(ObservableState observableState, int i) {
    super(1);
    this.kind = i;
    this.state = observableState;
}

    @Override
public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                GraphicsLayerScopeImpl graphicsLayerScopeImpl = (GraphicsLayerScopeImpl) obj;
                float floatValue = ((Number) this.state.getValue()).floatValue();
                ((GraphicsLayerScope) graphicsLayerScopeImpl).setAlpha(floatValue);
                return Unit.a;
            case 1:
                float floatValue2 = ((Number) obj).floatValue();
                return (Float) ((Function1) this.state.getValue()).invoke(Float.valueOf(floatValue2));
            default:
                // The event is rebuilt from its packed long before being forwarded, and the
                // function's result is discarded.
                long j = ((m0.Event) obj).packedValue;
                ((Function1) this.state.getValue()).invoke(new m0.Event(j));
                return Unit.a;
        }
    }
}
