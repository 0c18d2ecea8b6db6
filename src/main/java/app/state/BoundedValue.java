/*
 * Reports a current int value together with lower and upper values typed as Integer.
 */
package app.state;

public interface BoundedValue {
    Integer getLower();

    int getCurrent();

    Integer getUpper();
}
