/*
 * One-argument function that returns its argument unchanged, shared through INSTANCE; the base
 * receives arity 1.
 */
package transition;

import kotlin.jvm.functions.Function1;

import Xa.LambdaBase;

public final class IdentityFunction extends LambdaBase implements Function1 {
    public static final IdentityFunction INSTANCE = new IdentityFunction(1);

    public IdentityFunction(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        return obj;
    }
}
