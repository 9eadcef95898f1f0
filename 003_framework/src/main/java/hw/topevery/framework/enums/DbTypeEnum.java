/*
 * Maps JDBC type codes from java.sql.Types to Java value classes, and resolves a constant from a
 * type name or alias string or from a Java class. Both lookups scan the constants in declaration
 * order and take the first match. Each answer is cached in a synchronized map, including the NULL
 * fallback for unmatched input, so later calls with the same key skip the scan. classValOf adds a
 * null check on top of the class lookup for runtime values.
 */
package hw.topevery.framework.enums;

import hw.topevery.framework.Utility;
import hw.topevery.framework.util.LogUtil;

import java.math.BigDecimal;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public enum  DbTypeEnum {
    BIT(Types.BIT, Boolean.class),
    TINYINT(Types.TINYINT, Byte.class),
    SMALLINT(Types.SMALLINT, Short.class),
    INTEGER(Types.INTEGER, Integer.class, "int"),
    BIGINT(Types.BIGINT, Long.class),
    FLOAT(Types.FLOAT, Float.class),
    REAL(Types.REAL, Float.class),
    DOUBLE(Types.DOUBLE, Double.class),
    NUMERIC(Types.NUMERIC, BigDecimal.class),
    DECIMAL(Types.DECIMAL, BigDecimal.class),
    CHAR(Types.CHAR, Character.class),
    UUID(Types.VARCHAR, java.util.UUID.class, "guid"),
    VARCHAR(Types.VARCHAR, String.class, "text", "json"),
    LONGVARCHAR(Types.LONGVARCHAR, String.class),
    DATE(Types.DATE, LocalDate.class),
    TIME(Types.TIME, LocalTime.class),
    TIMESTAMP(Types.TIMESTAMP, LocalDateTime.class, "datetime"),
    BINARY(Types.BINARY, byte[].class),
    VARBINARY(Types.VARBINARY, byte[].class),
    LONGVARBINARY(Types.LONGVARBINARY, byte[].class),
    NULL(Types.NULL, null),
    OTHER(Types.OTHER, null),
    JAVA_OBJECT(Types.JAVA_OBJECT, null),
    DISTINCT(Types.DISTINCT, null),
    STRUCT(Types.STRUCT, null),
    ARRAY(Types.ARRAY, null),
    BLOB(Types.BLOB, String.class),
    CLOB(Types.CLOB, String.class),
    REF(Types.REF, null),
    DATALINK(Types.DATALINK, null),
    BOOLEAN(Types.BOOLEAN, Boolean.class),
    ROWID(Types.ROWID, String.class),
    NCHAR(Types.NCHAR, String.class),
    NVARCHAR(Types.NVARCHAR, String.class),
    LONGNVARCHAR(Types.LONGNVARCHAR, String.class),
    NCLOB(Types.NCLOB, String.class),
    SQLXML(Types.SQLXML, null),
    REF_CURSOR(Types.REF_CURSOR, null),
    TIME_WITH_TIMEZONE(Types.TIME_WITH_TIMEZONE, TimeZone.class),
    TIMESTAMP_WITH_TIMEZONE(Types.TIMESTAMP_WITH_TIMEZONE, TimeZone.class);

    /**
     * The java.sql.Types code; it is not unique, since UUID and VARCHAR both carry Types.VARCHAR.
     */
    private int value;

    /**
     * Java class used by classOf; a null here means the constant never matches a class lookup.
     */
    private Class<?> dataClass;

    /**
     * Extra case-insensitive names that parseOf accepts besides the constant name, for example
     * "int" for INTEGER and "json" for VARCHAR.
     */
    private String[] keys = null;

    /**
     * Caches parseOf results keyed by the exact input string, so "INT" and "int" are cached as
     * separate entries.
     */
    private static final Map<String, DbTypeEnum> keyMap = Collections.synchronizedMap(new HashMap());

    private static final Map<Class<?>, DbTypeEnum> classMap = Collections.synchronizedMap(new HashMap());

    DbTypeEnum(int value, Class<?> c, String... keys) {
        this.value = value;
        this.dataClass = c;
        this.keys = keys;
    }

    public int getValue() {
        return value;
    }

    public  Class<?> getDataClass() {
        return  dataClass;
    }

    /**
     * For each constant in turn, its name is tried before its aliases, so both "varchar" and
     * "text" give VARCHAR. Anything unmatched gives NULL and is logged only the first time,
     * because that NULL result is cached too.
     */
    public static DbTypeEnum parseOf(String s) {
        DbTypeEnum res = keyMap.get(s);
        if (null == res) {
            for (DbTypeEnum i : DbTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(i.name(), s)) {
                    res = i;
                    break;
                }
                else if (null != i.keys) {
                    for (String j : i.keys) {
                        if (StringUtils.equalsIgnoreCase(j, s)) {
                            res = i;
                            break;
                        }
                    }
                    if (null != res)
                        break;
                }
            }

            if (null == res) {
                res = NULL;
                LogUtil.errorFormat("DbTypeEnum.parseOf(%s) Not Mapping Value Error!", s);
            }
            keyMap.put(s, res);
        }
        return res;
    }

    /**
     * Constants that share a data class, such as FLOAT and REAL for Float or the byte[] types, can
     * only be returned as the earliest one declared, because the scan stops at the first constant
     * whose class passes the test.
     */
    public static DbTypeEnum classOf(Class<?> c) {
        DbTypeEnum res = classMap.get(c);
        if (null == res) {
            for (DbTypeEnum i : DbTypeEnum.values()) {
                if (null != i.dataClass && Utility.isClassInst(c, i.dataClass)) {
                    res = i;
                    break;
                }
            }

            if (null == res) {
                res = NULL;
                LogUtil.errorFormat("DbTypeEnum.classOf(%s) Not Mapping Value Error!", c.getName());
            }
            classMap.put(c, res);
        }
        return res;
    }

    public static DbTypeEnum classValOf(Object val) {
        return classValOf(val, NULL);
    }

    /**
     * A null value has no class to look up, so the caller's default is returned without calling
     * classOf.
     */
    public static DbTypeEnum classValOf(Object val, DbTypeEnum defaultValue) {
        return null == val ? defaultValue : classOf(val.getClass());
    }
}
