/*
 * Lets an implementing type report an integer code through getType.
 */
package app.inject;

/**
 * 提供整数类型标识的接口
 */
public interface Typed {

    int getType();
}
