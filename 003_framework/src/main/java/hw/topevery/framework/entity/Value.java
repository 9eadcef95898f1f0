/*
 * Mutable holder exposing one value of type T through a public field.
 */
package hw.topevery.framework.entity;

public class Value<T> {
    public T data;
}
