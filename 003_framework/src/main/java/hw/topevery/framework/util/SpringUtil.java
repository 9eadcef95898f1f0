/*
 * Holds one process-wide Spring context in a static field; each set replaces it.
 */
package hw.topevery.framework.util;

import org.springframework.context.ApplicationContext;

/**
 * Spring 上下文持有类
 */
public class SpringUtil {
    private static ApplicationContext applicationContext;

    public static void set(ApplicationContext val) {
        applicationContext = val;
    }
}
