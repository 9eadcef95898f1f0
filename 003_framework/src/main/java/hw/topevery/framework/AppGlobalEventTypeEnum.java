/*
 * Phase tags for registered callbacks; AppGlobal runs only the first four.
 */
package hw.topevery.framework;

public enum AppGlobalEventTypeEnum {
    onInit,
    onStart,
    onStop,
    onExit,
    onTimer5M,
    onTimer1H
}
