/*
 * Zero-argument query over an AnimationState, where the mode picks the answer. Mode 0 returns a
 * Boolean that checks both states for PostExit. Any other mode returns the longest duration found,
 * boxed as a Long.
 */
package transition;

import kotlin.jvm.functions.Function0;

import Xa.LambdaBase;

import f0.StateList;

import animation.AnimationState;
import animation.AnimationTransition;

public final class ActiveTransitionCheck extends LambdaBase implements Function0 {
    public final int mode;
    public final AnimationState state;

public ActiveTransitionCheck(AnimationState animationState, int i) {
    super(0);
    this.mode = i;
    this.state = animationState;
}

    @Override
public final Object invoke() {
        boolean z;
        int i = this.mode;
        AnimationState animationState = this.state;
        // Both loops start from zero, so empty lists give 0. For example, transition durations 300
        // and 500 with a nested total of 400 give 500.
        if (i != 0) {
            // Longest duration over the transitions and the nested states
            StateList target = animationState.enterTransitions;
            int i2 = target.size();
            long totalDuration = 0;
            for (int i3 = 0; i3 < i2; i3++) {
                totalDuration = Math.max(totalDuration, ((AnimationTransition) target.get(i3)).getAnimation().durationNanos);
            }
            StateList target2 = animationState.exitTransitions;
            int size2 = target2.size();
            for (int i3 = 0; i3 < size2; i3++) {
                totalDuration = Math.max(totalDuration, ((Number) ((AnimationState) target2.get(i3)).totalDuration.getValue()).longValue());
            }
            return totalDuration;
        }
        // True only when both the target state and the current state are PostExit, so a state
        // whose current value has not yet reached PostExit reads false.
        if (animationState.getTargetState() != TransitionState.PostExit || animationState.currentState.getValue() != TransitionState.PostExit) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }
}
