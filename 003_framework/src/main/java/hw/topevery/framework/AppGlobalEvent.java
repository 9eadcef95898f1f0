/*
 * Pairs a lifecycle phase with the callback AppGlobal runs when that phase fires.
 */
package hw.topevery.framework;

public class AppGlobalEvent {

    public AppGlobalEvent(AppGlobalEventTypeEnum eventTypeEnum, Runnable event) {
        this.eventTypeEnum = eventTypeEnum;
        this.event = event;
    }

    public AppGlobalEventTypeEnum eventTypeEnum;
    public Runnable event;
}
