/*
 * Abstract class with no members, so it carries no state or behaviour and cannot be instantiated
 * directly.
 */
package ui.layout;

public abstract class EmptyHolder {}
