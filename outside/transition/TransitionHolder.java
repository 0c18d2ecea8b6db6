/*
 * Bundles enter and exit data with an alpha float state and a config of TransitionConfig(true,
 * TransitionMode.DEFAULT).
 */
package transition;

import V.MutableFloatState;

import Xa.SnapshotStateKt;

public final class TransitionHolder {
    public final EnterTransitionData enter;
    public final ExitTransitionData exit;
    public final MutableFloatState alpha;
    public final TransitionConfig config;

public TransitionHolder(EnterTransitionData enterTransitionData, ExitTransitionData exitTransitionData) {
    TransitionMode mode = TransitionMode.DEFAULT;
    TransitionConfig transitionConfig = new TransitionConfig(true, mode);
    this.enter = enterTransitionData;
    this.exit = exitTransitionData;
    // Alpha begins at zero, so readers see 0.0 until something writes to it.
    this.alpha = SnapshotStateKt.mutableFloatStateOf(0.0f);
    this.config = transitionConfig;
}
}
