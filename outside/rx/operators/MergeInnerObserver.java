/*
 * Receives items from one source on behalf of a MergeCoordinator, sending them straight to the
 * coordinator's downstream when it can claim the coordinator's counter and otherwise queueing them
 * for drainLoop. Once a queue is agreed in c, each item signal only calls parent.drain.
 */
package rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import app.common.AttributeUtils;

/**
 * 由父级 MergeCoordinator 管理的内部观察者：
 * 能直接交给下游时直接发出，否则放入自己的队列由父级处理
 */
public final class MergeInnerObserver extends AtomicReference implements na.n_2 {
    /**
     * 内部观察者的编号
     */
    public final long index;

    /**
     * Flag indicating there will be no more items emitted from this inner observer.
     */
    public volatile boolean done;

    /**
     * 内部队列
     */
    public volatile ua.i_2 queue;

    /**
     * Remembers the fusion mode of the upstream.
     */
    public int fusionMode;

    /**
     * 父级协调者
     */
    public final MergeCoordinator parent;

    public MergeInnerObserver(MergeCoordinator parent, long index) {
        this.index = index;
        this.parent = parent;
    }

    @Override
    public final void b() {
        this.done = true;
        this.parent.drain();
    }

    @Override
    public final void c(pa.b_2 disposable) {
        // Only after sa.b_2.e accepts: a fused answer of 1 stores the queue, sets done and drains
        // at once, 2 stores the queue and waits, and any other answer leaves fusionMode at 0.
        if (sa.b_2.e(this, disposable)) {
            if (disposable instanceof ua.d_2) {
                ua.e_2 fuseable = (ua.d_2) disposable;
                int mode = fuseable.i(7);
                if (mode == 1) {
                    this.fusionMode = mode;
                    this.queue = fuseable;
                    this.done = true;
                    this.parent.drain();
                    return;
                } else if (mode == 2) {
                    this.fusionMode = mode;
                    this.queue = fuseable;
                }
            }
        }
    }

    @Override
    public final void e(Object obj) {
        if (this.fusionMode == 0) {
            MergeCoordinator coordinator = this.parent;
            // Moving the counter from 0 to 1 lets this call emit directly; decrementAndGet
            // reaching 0 means nothing was added meanwhile, otherwise drainLoop handles what was.
            // When the counter was busy the item goes into a queue created on first use with
            // coordinator.bufferSize, and only the call that raises the counter from 0 runs
            // drainLoop.
            if (coordinator.get() == 0 && coordinator.compareAndSet(0, 1)) {
                coordinator.downstream.e(obj);
                if (coordinator.decrementAndGet() == 0) {
                    return;
                }
            } else {
                ua.i_2 simpleQueue = this.queue;
                if (simpleQueue == null) {
                    simpleQueue = new Ba.b_2(coordinator.bufferSize);
                    this.queue = simpleQueue;
                }
                simpleQueue.offer(obj);
                if (coordinator.getAndIncrement() != 0) {
                    return;
                }
            }
            coordinator.drainLoop();
            return;
        }
        this.parent.drain();
    }

    @Override
    public final void onError(Throwable error) {
        Fa.b_2 errors = this.parent.errors;
        if (Fa.d_2.a(errors, error)) {
            MergeCoordinator coordinator = this.parent;
            if (!coordinator.delayErrors) {
                coordinator.disposeAll();
            }
            this.done = true;
            this.parent.drain();
            return;
        }
        AttributeUtils.reportError(error);
    }
}
