/*
 * Converts loosely typed values, such as column values, into a requested Java type. A static block
 * fills two tables: a map of type-name pairs already known to be assignable (each wrapper with its
 * primitive), and a map from target type name to a conversion function. changeType first returns
 * the value unchanged when isTypeConvertMatching accepts its runtime class for the target,
 * checking the pair table and caching any new answer under a lock. Otherwise it looks up the
 * conversion function by the target's type name and applies it, throwing when none is registered.
 * Callers can add or replace conversion functions with regionChangeTypeHandleAction.
 */
package hw.topevery.framework;

import hw.topevery.framework.entity.KeyValue;
import hw.topevery.framework.util.ConvertUtil;
import lombok.SneakyThrows;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.locationtech.jts.geom.Geometry;

public class ChangeTypeHelper {

    /**
     * Guards computing and storing a new pair result, so each pair is worked out once.
     */
    private final static Lock TYPE_MATCHING_MAP_LOCK;

    /**
     * Keyed by getCacheKey output; a value of true means a value of the source type can be
     * returned as is.
     */
    private final static ConcurrentHashMap<String, Boolean> TYPE_MATCHING_MAP;

    /**
     * Keyed by getTypeName, so a primitive and its wrapper (int and java.lang.Integer) need
     * separate entries.
     */
    private final static HashMap<String, ChangeTypeAction> CHANGE_TYPE_HANDLE_MAP;

    static {
        TYPE_MATCHING_MAP_LOCK =  new ReentrantLock();
        TYPE_MATCHING_MAP = new ConcurrentHashMap<>();
        CHANGE_TYPE_HANDLE_MAP = new HashMap<>();

        //表示基础类型的同类型匹配结果Map加载
        List<KeyValue<String>> keyValues = new ArrayList<>();
        //bool型数据处理
        keyValues.add(new KeyValue<>(Boolean.class.getTypeName(), boolean.class.getTypeName()));

        ChangeTypeAction boolAction = new ChangeTypeAction() {
            @Override
            public Object getValue(Object dataVal) {
                if (dataVal == null) {
                    return false;
                }
                String str = dataVal.toString().toLowerCase();
                // trueHashSet is declared below this block and so is assigned after it, but it is
                // read only when the function runs, after class setup is complete. Matching
                // ignores case: "YES" gives true, and anything not listed, such as "2", gives
                // false.
                return trueHashSet.contains(str);
            }
        };
        CHANGE_TYPE_HANDLE_MAP.put(boolean.class.getTypeName(), boolAction);
        CHANGE_TYPE_HANDLE_MAP.put(Boolean.class.getTypeName(), boolAction);

        //byte型数据处理
        keyValues.add(new KeyValue<>(Byte.class.getTypeName(), byte.class.getTypeName()));

        ChangeTypeAction byteAction = new ChangeTypeAction() {
            @Override
            public Object getValue(Object dataVal) {
                try {
                    // Parses the text form, so a Byte or a digit string converts directly.
                    return Byte.valueOf(dataVal.toString());
                } catch (NumberFormatException e) {
                    int ret = Integer.valueOf(dataVal.toString()).intValue();
                    if (ret <= Byte.MAX_VALUE && ret >= Byte.MIN_VALUE) {
                        return null;
                    } else {
                        // 超出 byte 范围时取最低位
                        ret = ret & 1;
                        return (ret == 1) ? (byte) 1 : (byte) 0;
                    }
                }
            }
        };

        CHANGE_TYPE_HANDLE_MAP.put(byte.class.getTypeName(), byteAction);
        CHANGE_TYPE_HANDLE_MAP.put(Byte.class.getTypeName(), byteAction);

        //short型数据处理
        keyValues.add(new KeyValue<>(Short.class.getTypeName(), short.class.getTypeName()));

        // Parses the text form, so "12" gives 12 and "1.5" throws NumberFormatException; the int,
        // long, double and float functions below work the same way.
        ChangeTypeAction shortAction = dataVal -> Short.valueOf(dataVal.toString());

        CHANGE_TYPE_HANDLE_MAP.put(short.class.getTypeName(), shortAction);
        CHANGE_TYPE_HANDLE_MAP.put(Short.class.getTypeName(), shortAction);


        //int型数据处理
        keyValues.add(new KeyValue<>(Integer.class.getTypeName(), int.class.getTypeName()));

        ChangeTypeAction intAction = dataVal -> {
            // A Double 2.0 reaching this function fails, since its text "2.0" is not an integer.
            return Integer.valueOf(dataVal.toString());
        };

        CHANGE_TYPE_HANDLE_MAP.put(int.class.getTypeName(), intAction);
        CHANGE_TYPE_HANDLE_MAP.put(Integer.class.getTypeName(), intAction);

        //long型数据处理
        keyValues.add(new KeyValue<>(Long.class.getTypeName(), long.class.getTypeName()));

        ChangeTypeAction longAction = dataVal -> {
            return Long.valueOf(dataVal.toString());
        };

        CHANGE_TYPE_HANDLE_MAP.put(long.class.getTypeName(), longAction);
        CHANGE_TYPE_HANDLE_MAP.put(Long.class.getTypeName(), longAction);

        //double型数据处理
        keyValues.add(new KeyValue<>(Double.class.getTypeName(), double.class.getTypeName()));

        ChangeTypeAction doubleAction = dataVal -> {
            return Double.valueOf(dataVal.toString());
        };

        CHANGE_TYPE_HANDLE_MAP.put(double.class.getTypeName(), doubleAction);
        CHANGE_TYPE_HANDLE_MAP.put(Double.class.getTypeName(), doubleAction);

        //float型数据处理
        keyValues.add(new KeyValue<>(Float.class.getTypeName(), float.class.getTypeName()));

        ChangeTypeAction floatAction = dataVal -> {
            return Float.valueOf(dataVal.toString());
        };

        CHANGE_TYPE_HANDLE_MAP.put(float.class.getTypeName(), floatAction);
        CHANGE_TYPE_HANDLE_MAP.put(Float.class.getTypeName(), floatAction);

        //char型数据处理
        keyValues.add(new KeyValue<>(Character.class.getTypeName(), char.class.getTypeName()));


        // Each pair is stored in both directions, e.g. "java.lang.Integer==int" and
        // "int==java.lang.Integer". This matters because a runtime value's class is always the
        // wrapper, so an Integer asked for as int.class is returned unchanged.
        for (KeyValue<String> keyValue : keyValues) {
            String key1 = getCacheKey(keyValue.key, keyValue.value);
            String key2 = getCacheKey(keyValue.value, keyValue.key);
            TYPE_MATCHING_MAP.put(key1, true);
            TYPE_MATCHING_MAP.put(key2, true);
        }


        //String处理
        CHANGE_TYPE_HANDLE_MAP.put(String.class.getTypeName(), dataVal -> {
            // String.valueOf turns any object into its toString text.
            return String.valueOf(dataVal);
        });

        //UUID处理
        CHANGE_TYPE_HANDLE_MAP.put(UUID.class.getTypeName(), dataVal -> {
            if (dataVal != null) {
                String dataValString = dataVal.toString();
                if (!Utility.stringIsBlank(dataValString)) {
                    return UUID.fromString(dataValString);
                }
            }
            // Null or blank input yields SystemConst.UUID_EMPTY instead of null; malformed text
            // makes UUID.fromString throw.
            return SystemConst.UUID_EMPTY;
        });

        //Decimal处理
        CHANGE_TYPE_HANDLE_MAP.put(BigDecimal.class.getTypeName(), dataVal -> {
            // Goes through double, so "0.1" gives BigDecimal 0.1 via the double's shortest decimal
            // form.
            double val = Double.valueOf(dataVal.toString()).doubleValue();
            return BigDecimal.valueOf(val);
        });

        //DateTime处理
        CHANGE_TYPE_HANDLE_MAP.put(Date.class.getTypeName(), dataVal -> {
            Date ret = null;
            if (dataVal instanceof String) {
                // A new formatter per call, because SimpleDateFormat keeps parse state and is not
                // meant to be shared between threads.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    ret = sdf.parse(String.valueOf(dataVal));
                } catch (ParseException e) {
                    // Text in another layout is printed and yields null.
                    e.printStackTrace();
                }
            } else if (dataVal instanceof Long) {
                // A Long is taken as milliseconds since the epoch; any other type yields null.
                ret = new Date(Long.valueOf(dataVal.toString()).longValue());
            }
            return ret;
        });


        //Time处理
        CHANGE_TYPE_HANDLE_MAP.put(LocalTime.class.getTypeName(), dataVal -> {
            return ConvertUtil.toLocalTime(String.valueOf(dataVal));
        });

        //Date处理
        CHANGE_TYPE_HANDLE_MAP.put(LocalDate.class.getTypeName(), dataVal -> {
            return ConvertUtil.toLocalDate(String.valueOf(dataVal));
        });

        //DateTime处理
        CHANGE_TYPE_HANDLE_MAP.put(LocalDateTime.class.getTypeName(), dataVal -> {
            return ConvertUtil.toLocalDateTime(dataVal, LocalDateTime.MIN);
        });


        //char型数据处理
        CHANGE_TYPE_HANDLE_MAP.put(Character.class.getTypeName(), dataVal -> {
            Character ret = null;
            // Only a Character passes through; a String such as "a" yields null.
            if (dataVal instanceof Character) {
                ret = (Character) dataVal;
            }
            return ret;
        });
        
        CHANGE_TYPE_HANDLE_MAP.put(Geometry.class.getTypeName(), dataVal -> {
            Geometry ret = null;
            if (dataVal != null) {
                // Text is handed to GeometryHelper as well-known text.
                if (dataVal instanceof String) {
                    String wellKnownText = dataVal.toString();
                    ret = GeometryHelper.getGeometry(wellKnownText);
                } else {
                    // Anything other than text must be a byte array, otherwise the cast throws
                    // ClassCastException.
                    byte[] geomBytes = (byte[]) dataVal;
                    // 去掉前 4 个字节后按小端序解析
                    geomBytes = ByteBuffer.allocate(geomBytes.length - 4).order(ByteOrder.LITTLE_ENDIAN).put(geomBytes, 4, geomBytes.length - 4).array();
                    ret = GeometryHelper.getGeometry(geomBytes);
                }
            }
            return ret;
        });
    }

    private final static String[] trueStrings = new String[]{"true", "t", "yes", "y", "on", "1"};
    private final static String[] falseStrings = new String[]{"false", "f", "no", "n", "off", "0"};

    private final static HashSet<String> trueHashSet = new HashSet<String>(Arrays.asList(trueStrings));
    private final static HashSet<String> falseHashSet = new HashSet<String>(Arrays.asList(falseStrings));

    /**
     * 注册自定义类型转换处理函数
     * @param targetType 目标类型
     * @param handleAction 转换处理函数
     */
    public static void regionChangeTypeHandleAction(Class<?> targetType, ChangeTypeAction handleAction) {
        // A later registration for the same type name replaces the earlier one, including the
        // built-in functions above.
        CHANGE_TYPE_HANDLE_MAP.put(targetType.getTypeName(), handleAction);
    }

    /**
     * @param sourceTypeName 源类型
     * @param targetTypeName 目标类型
     * @return {@link String} 用作缓存的类型组合键
     */
    private static String getCacheKey(String sourceTypeName, String targetTypeName) {
        // Joins the two names with "==", e.g. "java.lang.Integer==int".
        return String.format("%s==%s", sourceTypeName, targetTypeName);
    }

    /**
     * 确定两种类型间是否存在此类型向彼类型转换的相关条件 -- 该方法使用缓存优化，以提高反复调用的性能
     *
     * @param sourceType 源类型
     * @param targetType 目标类型
     * @return true:可以转 | false
     */
    public static boolean isTypeConvertMatching(Class<?> sourceType, Class<?> targetType) {
        // Identical type names match without touching the cache.
        boolean res = sourceType.getTypeName().equalsIgnoreCase(targetType.getTypeName());
        if (!res) {
            String tmKey = getCacheKey(sourceType.getTypeName(), targetType.getTypeName());
            // Fast path without the lock for pairs already known.
            if (TYPE_MATCHING_MAP.containsKey(tmKey)) {
                res = TYPE_MATCHING_MAP.get(tmKey);
            } else {
                TYPE_MATCHING_MAP_LOCK.lock();
                try {
                    // Re-checked under the lock because another thread may have stored this pair
                    // while this one waited.
                    if (TYPE_MATCHING_MAP.containsKey(tmKey)) {
                        res = TYPE_MATCHING_MAP.get(tmKey);
                    } else {
                        // Pairs not seeded in the static block are decided here once, and the
                        // answer, true or false, is kept for later calls.
                        res = Utility.isClassInst(sourceType, targetType);
                        TYPE_MATCHING_MAP.put(tmKey, res);
                    }
                } finally {
                    TYPE_MATCHING_MAP_LOCK.unlock();
                }
            }
        }
        return res;
    }

    @SneakyThrows
    public static Object changeType(Object dataVal, Class<?> targetType) {
        // Null stays null for every target type, so no conversion function ever receives null from
        // here.
        if (dataVal==null){
            return null;
        }
        if (isTypeConvertMatching(dataVal.getClass(), targetType)) {
            // The same object is returned, not a copy.
            return dataVal;
        }
        if (!CHANGE_TYPE_HANDLE_MAP.containsKey(targetType.getTypeName())) {
            // @SneakyThrows lets this checked exception leave the method without a throws clause,
            // so callers get it unwrapped.
            throw new Exception("Not Region To Type='{0}' HandleAction Error! Can AppInit Region ");
        }
        ChangeTypeAction handleAction = CHANGE_TYPE_HANDLE_MAP.get(targetType.getTypeName());
        if (handleAction == null) {
            throw new Exception("Not Region To Type='{0}' HandleAction Error! Can AppInit Region ");
        }
        // Exceptions from the function, such as NumberFormatException, reach the caller unchanged.
        return handleAction.getValue(dataVal);
    }
}
