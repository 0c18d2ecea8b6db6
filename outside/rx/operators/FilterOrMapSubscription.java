/*
 * Wraps a downstream receiver and either drops items its predicate rejects (kind 0) or replaces
 * each item with the mapper's output (other kinds). Items pushed through e are tested or mapped at
 * once and passed to d.e, while items pulled through poll come from the inherited field i and are
 * handled on the way out. The mode agreed in i is kept in w, and a nonzero w makes e pass null
 * instead of the item.
 */
package rx.operators;

import app.errors.ErrorChecks;

/**
 * FilterOrMapSubscription — kind 为 0 时用谓词过滤项目，否则用映射函数转换项目，
 * 也支持融合队列模式
 */
public final class FilterOrMapSubscription extends va.a_2 {
    /**
     * kind 为 0 时是过滤谓词，否则是映射函数
     */
    public final Object operator;

    public final int kind;

    public FilterOrMapSubscription(na.n_2 downstream, Object operator, int kind) {
        super(downstream);
        this.kind = kind;
        this.operator = operator;
    }

    @Override
    public final int i(int i) {
        switch (kind) {
            default:
            case 0:
                ua.e_2 queueFuseable = this.i;
                if (queueFuseable != null && (i & 4) == 0) {
                    int mode = queueFuseable.i(i);
                    if (mode != 0) {
                        this.w = mode;
                    }
                    return mode;
                }
                return 0;
        }
    }

    @Override
    public final Object poll() {
        Object poll;
        switch (kind) {
            case 0:
                // Keeps polling until the predicate accepts an item or i.poll returns null, so
                // rejected items are skipped and a null from i ends the loop and is returned.
                do {
                    poll = this.i.poll();
                    if (poll == null) {
                        break;
                    }
                } while (!((ra.d_2) this.operator).f(poll));
                return poll;
            default:
                poll = this.i.poll();
                if (poll != null) {
                    poll = ((ra.c_2) this.operator).apply(poll);
                    ta.b_2.a(poll, "The mapper function returned a null value.");
                }
                return poll;
        }
    }

    @Override
    public final void e(Object obj) {
        switch (kind) {
            default:
                // A set v makes the item be ignored; a mapper exception goes through
                // ErrorChecks.throwIfFatal, then e.a() runs before onError.
                boolean isDone = this.v;
                int fusionMode = this.w;
                if (!isDone) {
                    if (fusionMode != 0) {
                        this.d.e(null);
                        break;
                    } else {
                        Object apply;
                        try {
                            apply = ((ra.c_2) this.operator).apply(obj);
                            ta.b_2.a(apply, "The mapper function returned a null value.");
                        } catch (Throwable error) {
                            ErrorChecks.throwIfFatal(error);
                            this.e.a();
                            onError(error);
                            break;
                        }
                        this.d.e(apply);
                        break;
                    }
                }
                break;
            case 0:
                int sourceMode = this.w;
                if (sourceMode == 0) {
                    try {
                        if (!((ra.d_2) this.operator).f(obj)) {
                            break;
                        }
                    } catch (Throwable error2) {
                        ErrorChecks.throwIfFatal(error2);
                        this.e.a();
                        onError(error2);
                        break;
                    }
                    this.d.e(obj);
                    break;
                } else {
                    this.d.e(null);
                    break;
                }
        }
    }
}
