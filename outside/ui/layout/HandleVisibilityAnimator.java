/*
 * Picks an animation spec from one or two interactions and moves an Animatable to a target float,
 * either with that spec or by an instant snap. The three shared TweenSpec constants are the only
 * specs it uses, and the choice depends on interaction types tested with instanceof. When the
 * animation call suspends, the method returns that call's result.
 */
package ui.layout;

import animation.Animatable;
import animation.CubicEasing;
import animation.Easings;
import animation.TweenSpec;
import coroutines.Continuation;
import interaction.DragInteraction;
import interaction.FocusInteraction;
import interaction.HoverInteraction;
import interaction.Interaction;
import interaction.PressInteraction;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import ui.geometry.AnimationVector1D;

public abstract class HandleVisibilityAnimator {
    /**
     * The three specs differ only in their first argument (120, 150, 120) and their easing. B and
     * C share the same cubic easing, and A uses linear easing.
     */
    public static final TweenSpec HandleSpecA = new TweenSpec(120, Easings.linear, 2);
    public static final TweenSpec HandleSpecB = new TweenSpec(150, new CubicEasing(0.4F, 0.0F, 0.6F), 2);
    public static final TweenSpec HandleSpecC = new TweenSpec(120, new CubicEasing(0.4F, 0.0F, 0.6F), 2);

    // The second interaction takes precedence; without any spec the value is snapped.
    public static final Object animateHandle(Animatable animatable, float f, Interaction interaction, Interaction interaction2, Continuation continuation) {
        TweenSpec tweenSpec;
        // When interaction2 is present, interaction is ignored. Press, drag, focus and hover all
        // map to HandleSpecA, and any other type leaves the spec null so the value snaps, even if
        // interaction is a press.
        if (interaction2 != null) {
            if (!(interaction2 instanceof PressInteraction) && !(interaction2 instanceof DragInteraction) && !(interaction2 instanceof FocusInteraction) && !(interaction2 instanceof HoverInteraction)) {
                tweenSpec = null;
            } else {
                tweenSpec = HandleSpecA;
            }
        } else if (interaction != null) {
            // With only interaction set, press or drag uses HandleSpecB, focus uses HandleSpecC,
            // hover uses HandleSpecB and anything else snaps. With neither set, the value also
            // snaps.
            if (!(interaction instanceof PressInteraction) && !(interaction instanceof DragInteraction)) {
                if (interaction instanceof FocusInteraction) {
                    tweenSpec = HandleSpecC;
                } else {
                    tweenSpec = interaction instanceof HoverInteraction ? HandleSpecB : null;
                }
            } else {
                tweenSpec = HandleSpecB;
            }
        } else {
            tweenSpec = null;
        }
        if (tweenSpec != null) {
            Object animateTo$default = Animatable.animateTo$default(animatable, new AnimationVector1D(f), tweenSpec, null, continuation, 12);
            // A call that finishes without suspending yields Unit.INSTANCE. Otherwise the
            // suspended marker is returned, so the caller's coroutine suspends and later resumes
            // through the continuation.
            if (animateTo$default != CoroutineSingletons.COROUTINE_SUSPENDED) {
                return Unit.INSTANCE;
            }
            return animateTo$default;
        }
        Object snapTo = animatable.snapTo(new AnimationVector1D(f), continuation);
        if (snapTo != CoroutineSingletons.COROUTINE_SUSPENDED) {
            return Unit.INSTANCE;
        }
        return snapTo;
    }
}
