/*
 * Holder whose state is made by e_2.T1 from a zero IntSize and NeverEqualPolicy.INSTANCE.
 */
package transition;

import V.StateSetter;
import V.NeverEqualPolicy;

import W0.IntSize;

public final class StateHolder implements Holder {
    public final StateSetter state;

public StateHolder() {
    this.state = com.bumptech.glide.e_2.T1(new IntSize(0L), NeverEqualPolicy.INSTANCE);
}
}
