/*
 * Mutable holder for one boolean flag that starts out false.
 */
package app.inject;

/**
 * 数据类：表示一个标志状态
 */
public final class FlagState {
    public boolean enabled;

}
