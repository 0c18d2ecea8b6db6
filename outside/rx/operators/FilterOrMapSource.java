/*
 * Chooses by kind which observer it subscribes to the source, passing the same predicate either
 * way.
 */
package rx.operators;

/**
 * kind 为 0 时判断上游是否有项目满足谓词，否则按谓词过滤上游的项目
 */
public final class FilterOrMapSource extends AbstractUpstream {
    /**
     * 过滤器谓词
     */
    public final ra.d_2 predicate;

    public final int kind;

    public FilterOrMapSource(na.m_2 source, ra.d_2 predicate, int kind) {
        super(source);
        this.kind = kind;
        this.predicate = predicate;
    }

    @Override
    public final void d(na.n_2 observer) {
        // Kind 0 wraps the observer in a GuardedObserver of kind 0; any other kind uses a
        // FilterOrMapSubscription in its kind-0 predicate mode.
        switch (kind) {
            default:
                ((na.l_2) source).a(new FilterOrMapSubscription(observer, this.predicate, 0));
                return;
            case 0:
                ((na.l_2) source).a(new GuardedObserver(observer, this.predicate, 0));
                return;
        }
    }
}
