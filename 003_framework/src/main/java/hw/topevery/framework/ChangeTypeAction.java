/*
 * Turns one raw value into the target type registered for it.
 */
package hw.topevery.framework;

public interface ChangeTypeAction {
    Object getValue(Object dataVal);
}
