package rx.operators;

/**
 * Represents an empty (completes immediately) Source instance; call() returns null.
 */
public final class EmptySource extends na.l_2 implements ua.g_2 {
    /**
     * 单例实例
     */
    public static final EmptySource EMPTY = new EmptySource();

    @Override
    public final void d(na.n_2 observer) {
        // The observer receives its disposable before completion, and no item is ever emitted.
        observer.c(sa.c_2.INSTANCE);
        observer.b();
    }

    @Override
    public final Object call() {
        return null;
    }
}
