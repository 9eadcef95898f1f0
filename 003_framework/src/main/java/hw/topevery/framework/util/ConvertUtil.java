/*
 * Converts text or database values to booleans, ints and java.time types. The boolean, int and
 * date-time forms fall back to a caller default, while the date and time parsers throw on bad
 * input.
 */
package hw.topevery.framework.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 类型转换工具类
 */
public class ConvertUtil {
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 文本转布尔值，文本为空或不是布尔值时返回默认值
     */
    public static boolean toBoolean(String val, boolean defaultVal) {
        // toBooleanObject maps words such as "yes" or "off" to a value and anything else to null,
        // so "abc" yields defaultVal.
        return BooleanUtils.toBooleanDefaultIfNull(BooleanUtils.toBooleanObject(val), defaultVal);
    }

    /**
     * 文本转整数，文本为空或不是整数时返回默认值
     */
    public static int toInt(String val, int defaultVal) {
        return NumberUtils.toInt(val, defaultVal);
    }

    /**
     * ISO 日期文本（如 2024-05-01）转日期
     */
    public static LocalDate toLocalDate(String val) {
        return LocalDate.parse(val);
    }

    /**
     * ISO 时间文本（如 08:30:00）转时间
     */
    public static LocalTime toLocalTime(String val) {
        return LocalTime.parse(val);
    }

    /**
     * 数据库时间（java.sql.Timestamp、java.util.Date）或 yyyy-MM-dd HH:mm:ss 文本转日期时间，否则返回默认值
     */
    public static LocalDateTime toLocalDateTime(Object val, LocalDateTime defaultVal) {
        if (val instanceof Date) {
            // Also catches java.sql.Timestamp, a Date subclass; going through epoch milliseconds
            // in the system zone drops sub-millisecond digits.
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(((Date) val).getTime()), ZoneId.systemDefault());
        }

        try {
            // A null val becomes the text "null", which fails to parse and so returns defaultVal.
            return LocalDateTime.parse(String.valueOf(val), DATE_TIME_FORMATTER);
        } catch (DateTimeParseException ex) {
            return defaultVal;
        }
    }
}
