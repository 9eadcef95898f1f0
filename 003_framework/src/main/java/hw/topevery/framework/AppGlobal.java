/*
 * Holds a static list of lifecycle callbacks and runs them by phase: start runs all onInit
 * callbacks, then all onStart ones, and stop runs all onStop, then all onExit. Within a phase,
 * callbacks run in registration order, and one that throws skips every callback after it.
 */
package hw.topevery.framework;

import java.util.ArrayList;
import java.util.List;

public class AppGlobal {

    /**
     * Mixes events of every type, so each pass scans the whole list and keeps only its own type.
     */
    private static final List<AppGlobalEvent> events=new ArrayList<>();

    /**
     * 启动初始化事件注册
     * @param action 事件入口动作
     */
    public static void onInit(Runnable action){
        events.add(new AppGlobalEvent(AppGlobalEventTypeEnum.onInit,action));
    }

    /**
     * 启动完成事件注册
     * @param action 事件入口动作
     */
    public static void onStart(Runnable action){
        events.add(new AppGlobalEvent(AppGlobalEventTypeEnum.onStart,action));
    }

    /**
     * 服务停止事件注册
     * @param action 事件入口动作
     */
    public static void onStop(Runnable action){
        events.add(new AppGlobalEvent(AppGlobalEventTypeEnum.onStop,action));
    }

    /**
     * 服务退出事件注册
     * @param action 事件入口动作
     */
    public static void onExit(Runnable action){
        events.add(new AppGlobalEvent(AppGlobalEventTypeEnum.onExit,action));
    }

    public static void start(){
        for (AppGlobalEvent appEvent : events) {
            if(appEvent.eventTypeEnum==AppGlobalEventTypeEnum.onInit){
                appEvent.event.run();
            }
        }
        // A separate loop, so every init callback finishes before any start callback runs,
        // whatever the registration order.
        for (AppGlobalEvent appEvent : events) {
            if(appEvent.eventTypeEnum==AppGlobalEventTypeEnum.onStart){
                appEvent.event.run();
            }
        }
    }

    public static void stop(){
        for (AppGlobalEvent appEvent : events) {
            if(appEvent.eventTypeEnum==AppGlobalEventTypeEnum.onStop){
                appEvent.event.run();
            }
        }
        for (AppGlobalEvent appEvent : events) {
            if(appEvent.eventTypeEnum==AppGlobalEventTypeEnum.onExit){
                appEvent.event.run();
            }
        }
    }

}
