/*
 * Callback contract with one method taking any number of untyped arguments, so a lambda can
 * implement it.
 */
package hw.topevery.framework;

public interface VarRunnable {
    void run(Object... args);
}
