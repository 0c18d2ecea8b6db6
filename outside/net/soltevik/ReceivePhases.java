/*
 * Builds a five-step phase set from static Phase objects in Receive, Parse, Transform, State,
 * After order, and reports the constructor's consumeAll flag through isConsumeAll.
 */
package net.soltevik;

import app.messaging.AbstractPhaseSet;
import net.phase.Phase;

/**
 * 接收阶段集合 (Receive→Parse→Transform→State→After)
 */
public final class ReceivePhases extends AbstractPhaseSet {

    public static final Phase receivePhase = new Phase("Receive", 6);

    public static final Phase parsePhase = new Phase("Parse", 6);

    public static final Phase transformPhase = new Phase("Transform", 6);

    /**
     * A separate Phase object from ProbePhases.statePhase even though both carry the name State;
     * the same holds for afterPhase.
     */
    public static final Phase statePhase = new Phase("State", 6);

    public static final Phase afterPhase = new Phase("After", 6);

    public final boolean consumeAll;

    public ReceivePhases(boolean consumeAll) {
        super(receivePhase, parsePhase, transformPhase, statePhase, afterPhase);
        this.consumeAll = consumeAll;
    }

    @Override
    public final boolean isConsumeAll() {
        return consumeAll;
    }
}
