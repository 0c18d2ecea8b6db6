package rx.operators;

import app.filters.PredicateImpl;

/**
 * Returns a Single of Boolean telling if any element of the source satisfies a predicate.
 */
public final class AnyMatchSingle extends na.r_2 implements ua.c_2 {
    public final na.m_2 source;
    public final ra.d_2 predicate;

    public AnyMatchSingle(SourceImpl source, PredicateImpl predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final na.l_2 a() {
        // The Observable form emits a single Boolean and then completes.
        return new FilterOrMapSource(this.source, this.predicate, 0);
    }

    @Override
    public final void c(na.s_2 singleObserver) {
        ((na.l_2) this.source).a(new GuardedObserver(singleObserver, this.predicate, 1));
    }
}
