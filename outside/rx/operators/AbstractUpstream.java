/*
 * Base class that stores the given source in a final field for subclasses.
 */
package rx.operators;

/**
 * 持有上游源引用的 Observable 基类
 */
public abstract class AbstractUpstream extends na.l_2 {

    /**
     * 上游源
     */
    public final na.m_2 source;

    public AbstractUpstream(na.m_2 source) {
        this.source = source;
    }
}
