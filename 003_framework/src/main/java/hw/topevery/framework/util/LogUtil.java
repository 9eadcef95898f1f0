/*
 * Thin static wrappers over one slf4j logger, so every entry is logged under the LogUtil name
 * rather than the calling class.
 */
package hw.topevery.framework.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工具类（基于 slf4j）
 */
public class LogUtil {
    private static final Logger log = LoggerFactory.getLogger(LogUtil.class);

    public static void info(String msg) {
        log.info(msg);
    }

    public static void info(Throwable ex) {
        log.info(ex.getMessage(), ex);
    }

    /**
     * String.format runs before the call, so the message is built even when the level is off.
     */
    public static void infoFormat(String format, Object... args) {
        log.info(String.format(format, args));
    }

    public static void warnFormat(String format, Object... args) {
        log.warn(String.format(format, args));
    }

    public static void errorFormat(String format, Object... args) {
        log.error(String.format(format, args));
    }

    public static void error(Throwable ex) {
        log.error(ex.getMessage(), ex);
    }

    public static void error(String msg, Throwable ex) {
        log.error(msg, ex);
    }
}
