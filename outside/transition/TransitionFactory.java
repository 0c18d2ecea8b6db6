/*
 * Layout step that measures its child and reports a size. During look-ahead it reports zero size
 * when the transform rejects the current animation state.
 */
package transition;

import kotlin.jvm.functions.Function1;

import A0.LayoutKt;
import A0.Measurable;
import A0.Placeable;

import B4.ColorResources;

import W0.Constraints;

import Xa.LambdaBase;

import animation.AnimationState;

public final class TransitionFactory extends LambdaBase implements Wa.ComposableFunction3 {
    public final AnimationState state;
    public final Function1 transform;

public TransitionFactory(Function1 function1, AnimationState animationState) {
    super(3);
    this.transform = function1;
    this.state = animationState;
}

    @Override
public final Object invoke(Object obj, Object obj2, Object obj3) {
        long j;
        A0.MeasureScope receiver = (A0.MeasureScope) obj;
        Measurable measurable = (Measurable) obj2;
        long j2 = ((Constraints) obj3).value;
        // The child is measured with the incoming constraints unchanged in every pass.
        Placeable placeable = measurable.measure(j2);
        if (receiver.isLookingAhead()) {
            Object value = this.state.currentState.getValue();
            // While looking ahead, a state rejected by the transform takes no space
            if (!(Boolean) this.transform.invoke(value)) {
                j = 0L;
            } else {
                // The width sits in the high 32 bits and the height in the low 32, as the split
                // below shows; for example, a 100 by 40 child reports 100 by 40.
                j = ColorResources.pack(placeable.width, placeable.height);
            }
        } else {
            j = ColorResources.pack(placeable.width, placeable.height);
        }
        // Placement goes to a PlacementAction of kind 1 that holds the placeable.
        return LayoutKt.layout(receiver, (int) (j >> 32), (int) (j & 4294967295L), new PlacementAction(1, placeable));
    }
}
