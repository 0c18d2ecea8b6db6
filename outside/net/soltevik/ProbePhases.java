/*
 * Builds a phase set in Before, State, After order from three static Phase objects shared by every
 * instance, and reports the per-instance consumeAll flag through isConsumeAll.
 */
package net.soltevik;

import app.messaging.AbstractPhaseSet;
import net.phase.Phase;

/**
 * 由 Before、State、After 三个阶段组成的阶段集合
 */
public final class ProbePhases extends AbstractPhaseSet {

    public final static Phase beforePhase = new Phase("Before", 6);

    public final static Phase statePhase = new Phase("State", 6);

    public final static Phase afterPhase = new Phase("After", 6);

    public final boolean consumeAll;


    public ProbePhases(boolean consumeAll) {
        super(beforePhase, statePhase, afterPhase);
        this.consumeAll = consumeAll;
    }

    @Override
    public final boolean isConsumeAll() {
        return consumeAll;
    }
}
