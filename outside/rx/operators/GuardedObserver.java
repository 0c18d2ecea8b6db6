/*
 * Tests each item against the predicate and reports whether any matched: the first match sends
 * true, and completion without a match sends false. Kind 0 talks to an na.n_2 downstream, sending
 * the value through e and then b, while other kinds talk to an na.s_2 and send it through d. The
 * done flag is set on every terminal path and checked first by b, e and onError, so the downstream
 * gets at most one result or error.
 */
package rx.operators;

import app.common.AttributeUtils;
import app.errors.ErrorChecks;

/**
 * GuardedObserver — 用谓词检查每个项目：第一个满足谓词的项目使其取消上游并向下游发出 true；
 * 上游完成而没有匹配时发出 false。kind 为 0 时下游是 Observer（随后完成），否则是 SingleObserver。
 */
public final class GuardedObserver implements na.n_2, pa.b_2 {
    /**
     * 下级 actual
     */
    public final Object downstream;

    /**
     * 过滤器谓词
     */
    public final ra.d_2 predicate;

    /**
     * 上级
     */
    public pa.b_2 upstream;
    /**
     * 是否完成
     */
    public boolean done;

    public final int kind;

    public GuardedObserver(Object downstream, ra.d_2 predicate, int kind) {
        this.kind = kind;
        this.downstream = downstream;
        this.predicate = predicate;
    }

    @Override
    public final void a() {
        // Both kinds forward straight to upstream.a().
        switch (kind) {
            default:
                this.upstream.a();
                break;
            case 0:
                this.upstream.a();
                break;
        }
    }

    @Override
    public final void b() {
        switch (kind) {
            default:
                // Reached only without an earlier match, so the answer is false; for items 1 and 3
                // with an even-number predicate, false is sent.
                if (done) {
                    return;
                }
                this.done = true;
                ((na.s_2) downstream).d(false);
                break;
            case 0:
                if (done) {
                    return;
                }
                this.done = true;
                na.n_2 downstream = (na.n_2) this.downstream;
                downstream.e(false);
                downstream.b();
                break;
        }
    }

    @Override
    public final void c(pa.b_2 disposable) {
        switch (kind) {
            default:
                // The upstream is stored and this observer handed downstream only when sa.b_2.f
                // accepts the pair; otherwise nothing changes.
                if (sa.b_2.f(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((na.s_2) downstream).c(this);
                    break;
                }
                break;
            case 0:
                if (sa.b_2.f(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((na.n_2) downstream).c(this);
                    break;
                }
                break;
        }
    }

    @Override
    public final void e(Object o) {
        switch (kind) {
            default:
                if (this.done) {
                    return;
                }
                // A predicate exception goes through ErrorChecks.throwIfFatal, then upstream.a()
                // and onError; for items 1, 4, 6 with an even-number predicate, 1 is skipped, 4
                // sets done and sends true, and 6 is ignored.
                try {
                    if (!this.predicate.f(o)) {
                        return;
                    }
                } catch (Throwable error) {
                    ErrorChecks.throwIfFatal(error);
                    this.upstream.a();
                    onError(error);
                    return;
                }
                // done is set before upstream.a() so any item or completion arriving during that
                // call returns early.
                this.done = true;
                this.upstream.a();
                ((na.s_2) downstream).d(true);
                break;
            case 0:
                if (this.done) {
                    return;
                }
                try {
                    if (!this.predicate.f(o)) {
                        return;
                    }
                } catch (Throwable error2) {
                    ErrorChecks.throwIfFatal(error2);
                    this.upstream.a();
                    onError(error2);
                    return;
                }
                this.done = true;
                this.upstream.a();
                na.n_2 downstream = (na.n_2) this.downstream;
                downstream.e(true);
                downstream.b();
                break;
        }
    }

    @Override
    public final void onError(Throwable error) {
        switch (kind) {
            default:
                // After a result has gone out, the error is passed to AttributeUtils.reportError
                // instead of the downstream.
                if (done) {
                    AttributeUtils.reportError(error);
                    return;
                } else {
                    this.done = true;
                    ((na.s_2) downstream).onError(error);
                    break;
                }
            case 0:
                if (done) {
                    AttributeUtils.reportError(error);
                    return;
                } else {
                    this.done = true;
                    ((na.n_2) downstream).onError(error);
                    break;
                }
        }
    }
}
