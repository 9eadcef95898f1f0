/*
 * Gathers static helpers used across the framework: a cached lookup of table-mapping metadata read
 * from DbTable and DbTableField annotations, string naming helpers, reflection helpers, flattening
 * of JSON or XmlEl settings into dotted key paths, JSON and XStream conversion, gzip-plus-Base64
 * string packing, and HTTP calls over Apache HttpClient. The HTTP entry points all end in
 * httpExecute: each builds a request, applies the shared timeout config, lets caller callbacks add
 * headers and a body, then hands the open response to a read callback. getDbTableMate builds on
 * getClassFields and is the only code that touches shared mutable state, the class-keyed metadata
 * cache. The other helpers keep no state between calls.
 */
package hw.topevery.framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import hw.topevery.framework.annotation.DbTable;
import hw.topevery.framework.annotation.DbTableField;
import hw.topevery.framework.entity.DbTableFieldMapping;
import hw.topevery.framework.entity.DbTableMate;
import hw.topevery.framework.entity.KeyValue;
import hw.topevery.framework.enums.FileExtEnum;
import hw.topevery.framework.util.LogUtil;
import hw.topevery.framework.util.PinYinUtil;
import hw.topevery.framework.web.HttpMethodTypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

import org.apache.commons.codec.Resources;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EncodingUtils;

//region 工具类
public class Utility {
    //region 数据表映射缓存

    private static final Lock dbTableMateMapLock = new ReentrantLock();
    /**
     * Cache of table metadata keyed by the exact entity class passed in, so a subclass and its
     * annotated base each get their own entry; reads go straight to the concurrent map, while the
     * lock above only serializes building a missing entry.
     */
    private static final Map<Class<?>, DbTableMate> dbTableMateMap = new ConcurrentHashMap<Class<?>, DbTableMate>();

    /**
     * SneakyThrows lets the checked Exception thrown for duplicate key columns leave the method
     * without a throws clause, so callers see it as an unchecked failure.
     */
    @SneakyThrows
    public static <T> DbTableMate getDbTableMate(Class<T> entityClass) {
        // Fast path without the lock: once an entry is cached, later calls only do a map read.
        DbTableMate res = dbTableMateMap.get(entityClass);
        if (res == null) {
            dbTableMateMapLock.lock();
            try {
                // Checked again under the lock because another thread may have built and stored
                // the entry between the first read and acquiring the lock; without this the
                // metadata would be built twice.
                res = dbTableMateMap.get(entityClass);
                if (res == null) {
                    res = new DbTableMate(entityClass);

                    Class<?> current = entityClass;

                    // Walks from the entity class up through its superclasses until one carries
                    // DbTable; if none does, the loop stops at Object and tableInfo stays null.
                    do {
                        res.tableInfo = current.getAnnotation(DbTable.class);
                        if (null != res.tableInfo) //查找到映射数据表
                        {
                            break;
                        }

                        if (Object.class.equals(current)) {
                            break;
                        }

                        //查找父类的表结构差异
                        current = current.getSuperclass();
                    } while (true);

                    // Without a DbTable annotation the entry is still cached, with null tableInfo
                    // and no columns, so callers must check tableInfo before use.
                    if (null != res.tableInfo) {
                        //region 初始化属性列表与主键信息

                        //获取类所有属性
                        Field[] entityFields = getClassFields(current, true);

                        List<DbTableField> columnKeyList = new ArrayList<DbTableField>();

                        //获取类的所有字段属性列表与主键信息
                        for (Field field : entityFields) {
                            // Fields without DbTableField are ignored; key fields go only to
                            // columnKeyInfo and the key list, never into columnInfos.
                            DbTableField fieldAnno = field.getAnnotation(DbTableField.class);
                            if (null != fieldAnno) {
                                if (fieldAnno.isKey()) {
                                    // Only the first key field met becomes columnKeyInfo; the list
                                    // still collects every key so the check below can report all
                                    // of them.
                                    if (null == res.columnKeyInfo) {
                                        res.columnKeyInfo = new DbTableFieldMapping(field, fieldAnno);
                                    }

                                    columnKeyList.add(fieldAnno);
                                } else {
                                    //设置数据表列属性与所表示某个类的属性
                                    res.columnInfos
                                            .add(new DbTableFieldMapping(field, fieldAnno));
                                }
                            }
                        }

                        //判断是否存在多主键名称
                        if (1 < columnKeyList.size()) {
                            //处理错误信息
                            StringBuilder errorInfo = new StringBuilder();

                            // Joins the key column names as quoted, comma-separated text, e.g.
                            // keys id and code give 'id','code' in the error message.
                            int index = 0;
                            for (DbTableField keyField : columnKeyList) {
                                if (0 < index) {
                                    errorInfo.append(',');
                                }

                                errorInfo.append(String.format("'%s'", keyField.columnName()));

                                index++;
                            }

                            // Thrown before the put, so a class with several key columns is never
                            // cached and every call for it fails again; the finally block still
                            // releases the lock.
                            throw new Exception(String.format("实体类型（'%s'）存在多主键列（{%s}）错误！", entityClass.getName(), errorInfo.toString()));
                        }

                        //endregion 初始化属性列表与主键信息
                    }

                    dbTableMateMap.put(entityClass, res);
                }
            } finally {
                // Unlocking in finally keeps a failed build from leaving the lock held and
                // blocking every later caller.
                dbTableMateMapLock.unlock();
            }
        }

        return res;
    }
    //endregion 数据表映射缓存


    //region 字符串工具

    /**
     * 获取驼峰命名名称（拆分后的单词，除第一个外首字母大写拼接）
     *
     * @param s         英文字符串
     * @param prefix    需要删除的前缀
     * @param splitVal 单词之间拆分字符串
     * @return
     */
    public static String getHumpName(String s, String prefix, String splitVal) {
        // Example: s = "t_user_name", prefix = "t_", splitVal = "_" gives "user_name", then tokens
        // user and name, then "userName"; the first token keeps its case.
        StringBuilder humpName = new StringBuilder();

        //去除英文名的前缀
        if (null != prefix) {
            // The prefix is dropped by length only, without checking that s really starts with it.
            s = StringUtils.substring(s, prefix.length());
        }

        //将英文名使用拆分字符串分割
        String[] nameSplit = StringUtils.split(s, splitVal);
        if (0 < nameSplit.length) {
            //拼接第一个单词
            humpName.append(nameSplit[0]);

            //拼接余下的单词（首字母大写）
            for (int j = 1; j < nameSplit.length; j++) {
                humpName.append(chengedStartUpperCase(nameSplit[j]));
            }
        }


        return humpName.toString();
    }

    /**
     * 获取驼峰命名名称（驼峰命名规则：多个单词间，使用下划线连接，并首字母需要为小写字母）
     *
     * @param s         英文字符串
     * @param prefix    需要删除的前缀
     * @param splitVal 单词之间拆分字符串
     * @return
     */
    public static String getHumpNameStartLower(String s, String prefix, String splitVal) {
        // Example: "T_USER" with prefix null and splitVal "_" joins to "TUSER", and the
        // lower-casing step then gives "tUSER"; only the first character changes.
        String val = getHumpName(s, prefix, splitVal);
        return chengedStartLowerCase(val);
    }

    /**
     * 获取驼峰命名名称（驼峰命名规则：多个单词间，使用下划线连接，并首字母需要为大写字母）
     *
     * @param s         英文字符串
     * @param prefix    需要删除的前缀
     * @param splitVal 单词之间拆分字符串
     * @return
     */
    public static String getHumpNameStartUpper(String s, String prefix, String splitVal) {
        String val = getHumpName(s, prefix, splitVal);
        return chengedStartUpperCase(val);
    }

    /**
     * 字符串首字母转换成小写
     *
     * @param s 需要转换的字符串
     * @return
     */
    public static String chengedStartLowerCase(String s) {
        // Only the first character changes case; an empty string has no first character and
        // substring(0, 1) throws.
        return s.substring(0, 1).toLowerCase() + s.substring(1);
    }

    /**
     * 字符串首字母大写
     *
     * @param s 需要转换的字符串
     * @return
     */
    public static String chengedStartUpperCase(String s) {
        // Same rule as the lower-case variant: the first character is upper-cased and the rest is
        // kept, so "userName" becomes "UserName".
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
    //endregion 字符串工具

    public static <T> Field[] getClassFields(Class<T> entityClass, boolean isChangedAccess) {
        // Fields are gathered from the class first and then each superclass, stopping before
        // Object; a field whose name was already seen is skipped, so a subclass field hides a
        // same-named field further up.
        List<Field> res = new ArrayList<Field>();

        //定义属性列表中的所有属性数据字段名（用于处理多次的重复字段处理）
        List<String> fieldNames = new ArrayList<String>();

        //获取类的所有字段属性列表
        Class<?> currentWhileClass = entityClass;

        //获取类及其父类的所有字段属性列表（不包含 Object 类型）
        while (true) {
            for (Field field : currentWhileClass.getDeclaredFields()) {
                if (!fieldNames.contains(field.getName())) {
                    //添加到属性字段名中
                    fieldNames.add(field.getName());

                    // setAccessible(true) lets callers read and write private fields through the
                    // returned Field objects.
                    if (isChangedAccess) {
                        //允许 private 私有属性进行操作
                        field.setAccessible(true);
                    }

                    res.add(field);
                }
            }

            currentWhileClass = currentWhileClass.getSuperclass();
            if (currentWhileClass.equals(Object.class)) {
                break;
            }
        }

        return res.toArray(new Field[res.size()]);
    }

    /**
     * 反射创建对象
     *
     * @param className 类名
     * @param instClazz 所需兼容类接口
     * @return
     */
    public static <T> T assemblyCreateInterface(String className, Class<T> instClazz) {
        // Returns null instead of throwing for every failure here: empty name, unknown class,
        // failed construction or wrong type; the cause is only logged.
        try {
            if (stringIsEmpty(className)) {
                return null;
            }

            // Accepts "ClassName,Extra" by keeping the part before the comma; that part is not
            // trimmed, and a name with two or more commas is passed whole to Class.forName.
            String[] strs = className.split(",");
            if (strs.length == 2) {
                className = strs[0];
            }
            Class<T> clz = (Class<T>) Class.forName(className);

            // newInstance needs an accessible no-argument constructor; the created object is then
            // checked against instClazz before being returned.
            Object obj = clz.newInstance();
            if (!instClazz.isInstance(obj)) {
                throw new Exception("对象跟字节码不兼容");
            }

            return (T) obj;
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Renders the full stack trace, including causes, into a string by printing into an in-memory
     * writer.
     */
    public static String toString(Exception ex) {
        String res = null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        ex.printStackTrace(pw);
        res = sw.toString();

        ioClose(pw, sw);
        return res;
    }

    /**
     * 判断类型是否继承了指定对象类
     *
     * @param instClass  需要判断的类
     * @param checkClass 查明的父类
     * @return
     */
    public static boolean isClassInst(Class instClass, Class checkClass) {
        // Walks only the superclass chain, so interfaces are not matched; checking equality before
        // the Object test means instClass equal to checkClass, or checkClass equal to Object,
        // returns true.
        for (Class v = instClass; ; v = v.getSuperclass()) {
            if (checkClass.equals(v)) {
                return true;
            }

            if (Object.class.equals(v)) {
                return false;
            }
        }
    }

    /**
     * 转换值成 Yml 的路径配置
     *
     * @param toList     配置列表
     * @param parentPath 上级路径
     * @param val        需要转换的数据
     */
    public static void convertToYmlPath(List<KeyValue> toList, String parentPath, XmlEl val) {
        // The path is the element name alone at the top level, otherwise parent and name joined by
        // a dot, e.g. parent "spring" and name "datasource" give "spring.datasource".
        String ymlPath = null;
        if (stringIsBlank(parentPath)) {
            ymlPath = val.name;
        } else {
            ymlPath = String.format("%s.%s", parentPath, val.name);
        }

        // JSON-typed values are expanded key by key through the JSONObject overload; any other
        // value is stored once as its toString text.
        if (val.valueType == XmlElValueType.json) {
            convertToYmlPath(toList, ymlPath, (JSONObject) val.value);
        } else {
            KeyValue kvSetting = new KeyValue();
            kvSetting.key = ymlPath;
            kvSetting.value = val.value.toString();

            toList.add(kvSetting);
        }
    }

    /**
     * 转换值成 Yml 的路径配置
     *
     * @param toList     配置列表
     * @param parentPath 上级路径
     * @param val        需要转换的数据
     */
    public static void convertToYmlPath(List<KeyValue> toList, String parentPath, JSONObject val) {
        //循环处理 Setting 配置
        for (Map.Entry<String, Object> entry : val.entrySet()) {
            // Example: {"server":{"port":8080,"hosts":["a","b"]}} with a blank parent yields
            // server.port=8080, server.hosts[0]=a and server.hosts[1]=b.
            String iKey = entry.getKey();

            //处理 ymlPath
            String ymlPath = null;
            if (stringIsBlank(parentPath)) {
                ymlPath = iKey;
            } else {
                ymlPath = String.format("%s.%s", parentPath, iKey);
            }

            Object iValue = entry.getValue();

            // Strings are stored as text, while numbers and booleans below keep their original
            // objects as values.
            if (iValue instanceof String) {
                KeyValue kvSetting = new KeyValue();
                kvSetting.key = ymlPath;
                kvSetting.value = iValue.toString();

                toList.add(kvSetting);
            } else if (iValue instanceof Number
                    || iValue instanceof Float || iValue instanceof Double
                    || iValue instanceof Boolean) {
                KeyValue kvSetting = new KeyValue();
                kvSetting.key = ymlPath;
                kvSetting.value = iValue;

                toList.add(kvSetting);
            } else if (iValue instanceof JSONArray) {
                JSONArray iValueArray = (JSONArray) iValue;
                // Empty arrays add no entries at all; the first element alone decides whether the
                // array is handled as a list of objects or a list of plain values.
                if (0 < iValueArray.size()) {
                    Object iArrayFirstValue = iValueArray.get(0);

                    //判断数组结构是否为对象类型

                    boolean iArrayFirstValueIsMap = iArrayFirstValue instanceof Map;
                    if (iArrayFirstValueIsMap) {
                        //获取数组对象属性列表
                        for (int j = 0; j < iValueArray.size(); j++) {
                            //获取子节点
                            Object jVal = iValueArray.get(j);

                            // Object elements get indexed paths such as "list[0].name"; a
                            // non-object element inside such an array is added under the bare
                            // array path with no index.
                            if (jVal instanceof JSONObject) {
                                convertToYmlPath(toList, String.format("%s[%s]", ymlPath, j), (JSONObject) jVal);
                            } else {
                                //添加配置信息
                                KeyValue kvSetting = new KeyValue();
                                kvSetting.key = ymlPath;
                                kvSetting.value = jVal;

                                toList.add(kvSetting);
                            }
                        }
                    } else {
                        // Plain-value arrays get one entry per element, keyed "path[0]", "path[1]"
                        // and so on.
                        for (int j = 0; j < iValueArray.size(); j++) {
                            //添加配置信息
                            KeyValue kvSetting = new KeyValue();
                            kvSetting.key = String.format("%s[%s]", ymlPath, j);
                            kvSetting.value = iValueArray.get(j);

                            toList.add(kvSetting);
                        }
                    }
                }
            } else if (iValue != null) {
                // Null values are skipped; any other value reaching here must be a JSONObject, or
                // the cast throws ClassCastException.
                convertToYmlPath(toList, ymlPath, (JSONObject) iValue);
            }
        }
    }

    //region UUID 生成器

    /**
     * 获取 uuid 随机串（全部转成大写）
     *
     * @return
     */
    public static String uuidRandomString() {
        // Gives the 36-character hyphenated UUID form with its hex letters in upper case.
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * 获取 uuid 随机串（全部转成大写）
     *
     * @return
     */
    public static String uuidString(UUID val) {
        // Same text form as uuidRandomString, but for a UUID the caller already has.
        return val.toString().toUpperCase();
    }
    //endregion UUID 生成器

    //region Json 序列化

    /**
     * 对象序列化 Json 字符串
     *
     * @param val 对象值
     * @param <T>
     * @return
     */
    public static <T> String jsonSerialize(T val, SerializerFeature... features) {
        // Features are passed straight to fastjson and change only the output format, such as null
        // handling or date writing.
        return JSON.toJSONString(val, features);
    }

    /**
     * 将 json 字符串反序列化成对象
     *
     * @param jsonData json 字符串
     * @param <T>
     * @return
     */
    public static <T> T jsonDeserialize(String jsonData) {
        // The result is whatever fastjson produces for the text (a JSONObject, JSONArray or plain
        // value); the cast is unchecked, so a type mismatch surfaces where the caller assigns it.
        return (T) JSON.parse(jsonData);
    }

    /**
     * 将 json 字符串反序列化成对象
     *
     * @param jsonData json 字符串
     * @param <T>
     * @return
     */
    public static <T> T jsonDeserialize(String jsonData, Class<T> clazz) {
        // Binds the JSON text directly to the given class through fastjson.
        return JSON.parseObject(jsonData, clazz);
    }
    //endregion Json 序列化

    //region XML 序列化

    /**
     * 将对象存序列化为 xml 字符串
     *
     * @param val 对象值
     * @param <T>
     * @return
     */
    public static <T> String xmlSerialize(T val) {
        // A new XStream is built for each call, so no converter or alias state carries over
        // between calls.
        DomDriver driver = new DomDriver();
        XStream xStream = new XStream(driver);
        xStream.autodetectAnnotations(true);
        return xStream.toXML(val);
    }

    /**
     * 将 xml 字符串反序列化为对象
     *
     * @param xmlData xml 对象字符串
     * @param cls     xml 反序列化类型
     * @return
     */
    public static <T> T xmlDeserialize(String xmlData, Class<T> cls) {
        // A fresh XStream per call keeps the allowed-type list below specific to this target
        // class.
        DomDriver driver = new DomDriver();
        XStream xStream = new XStream(driver);

        // After the default security setup, only types allowed below can be created from the XML:
        // cls, XmlEl and classes in cls's own package.
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypes(new Class[]{cls, XmlEl.class});
        // getPackage can return null, e.g. for classes without a package, so the wildcard rule is
        // added only when a package exists.
        if (cls.getPackage() != null) {
            xStream.allowTypesByWildcard(new String[]{cls.getPackage().getName() + ".*"});
        }

        xStream.autodetectAnnotations(true);
        xStream.processAnnotations(cls);
        return (T) xStream.fromXML(xmlData);
    }
    //endregion XML 序列化

    //region IO工具

    /**
     * 关闭辅助流
     *
     * @param closeables
     */
    public static void ioClose(Closeable... closeables) {
        // Closes in argument order, skipping nulls; an IOException is printed and the loop goes
        // on, so one failing close does not stop the rest.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole resource and decodes it as UTF-8; any failure is logged and rethrown, and
     * SneakyThrows lets checked exceptions pass without a throws clause.
     */
    @SneakyThrows
    public static String getResourceText(String path) {
        try {
            try (InputStream inputStream = Resources.getInputStream(path)) {
                byte[] datas = inputStream.readAllBytes();
                return EncodingUtils.getString(datas, "utf-8");
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
            throw ex;
        }
    }
    //endregion IO工具

    /**
     * 使用 gzip 进行压缩
     *
     * @param data
     * @return
     */
    public static String stringCompress(String data) {
        // Null and empty input come back unchanged, so stringDecompress can apply the same rule
        // and round-trip them.
        if (Utility.stringIsEmpty(data)) {
            return data;
        }

        byte[] dataGzipBytes = null;

        ByteArrayOutputStream outputStream = null;
        GZIPOutputStream gzipStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(outputStream);
            // getBytes uses the platform default charset, so stringDecompress must run under the
            // same default to restore non-ASCII text.
            gzipStream.write(data.getBytes());
            // finish writes the gzip trailer into the buffer; reading the bytes before it would
            // give an incomplete stream.
            gzipStream.finish();
            dataGzipBytes = outputStream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Utility.ioClose(gzipStream, outputStream);
        }

        // The result is Base64 text so the compressed bytes can travel as a String; null means
        // compression failed and the error was only printed.
        if (dataGzipBytes != null) {
            return Base64.encodeBase64String(dataGzipBytes);
        }

        return null;
    }

    /**
     * 使用 gzip 进行解压缩
     *
     * @param data
     * @return
     */
    public static String stringDecompress(String data) {
        // Expects Base64 text of gzip data as produced by stringCompress; null or empty input is
        // returned as given.
        if (Utility.stringIsEmpty(data)) {
            return data;
        }
        String res = null;

        byte[] gzipBytes = Base64.decodeBase64(data);

        ByteArrayInputStream inputStream = null;
        GZIPInputStream unGzipStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            inputStream = new ByteArrayInputStream(gzipBytes);
            unGzipStream = new GZIPInputStream(inputStream);

            outputStream = new ByteArrayOutputStream();
            // Copies the unzipped stream in 256-byte chunks until read reports end of stream with
            // -1.
            byte[] buffer = new byte[256];
            int readLength = 0;
            while ((readLength = unGzipStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, readLength);
            }
            outputStream.flush();

            // Decodes with the platform default charset, matching the getBytes call in
            // stringCompress.
            res = outputStream.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utility.ioClose(unGzipStream, outputStream, inputStream);
        }

        // Stays null when decoding or unzipping fails, e.g. for text that is not gzip data.
        return res;
    }

    //region Http 请求封装

    /**
     * 获取 http 请求配置
     *
     * @param timeout 超时时间（单位：毫秒）
     * @return
     */
    private static RequestConfig httpRequestConfig(int timeout) {
        // Connection setup is capped at 5 seconds and waiting for a pooled connection at 30
        // seconds; only the socket read timeout (in milliseconds) comes from the caller.
        return RequestConfig.custom()
                .setConnectTimeout(5000)  //网络连接超时时间
                .setConnectionRequestTimeout(30000) //连接池不够用的等待时间
                .setSocketTimeout(timeout) //数据传输过程中数据包之间间隔的最大时间
                .setRedirectsEnabled(true) //融许Http Client自动重定向
                .build();
    }

    /**
     * 负责读取调用接口中返回的数据
     *
     * @param url           请求地址
     * @param timeout       超时时间
     * @param messageAction 消息封装
     * @param readAction    读取返回结果委托
     * @throws Exception
     */
    public static void httpGetReqData(String url, int timeout,
                                      Action<HttpMessage> messageAction,
                                      Action<HttpResponse> readAction)
            throws Exception {
        // GET requests carry no body, so the write callback is passed as null.
        httpReqData(url, timeout, HttpMethodTypeEnum.GET,
                messageAction,
                null, readAction);
    }

    /**
     * 通过 Post 请求上传文件（如：图片等）
     *
     * @param url
     * @param timeout
     * @param messageAction
     * @param writeAction
     * @param readAction
     * @throws Exception
     */
    public static void httpPostReqDataByMultipartEntityBuilder(String url, int timeout,
                                                               Action<HttpMessage> messageAction,
                                                               Action<MultipartEntityBuilder> writeAction,
                                                               Action<HttpResponse> readAction)
            throws Exception {
        // Posts a multipart body that writeAction fills in through the builder, e.g. file parts
        // for an upload.
        httpReqDataByMultipartEntityBuilder(url, timeout, HttpMethodTypeEnum.POST,
                messageAction,
                writeAction, readAction);
    }

    /**
     * 负责读取调用接口中返回的数据
     *
     * @param url           请求地址
     * @param timeout       超时时间
     * @param messageAction 消息封装
     * @param writeAction   与读取写入委托
     * @param readAction    读取返回结果委托
     * @throws Exception
     */
    public static void httpPostReqData(String url, int timeout,
                                       Action<HttpMessage> messageAction,
                                       Action<HttpRequest> writeAction, Action<HttpResponse> readAction)
            throws Exception {
        // writeAction receives the request object itself after headers are set, so whatever body
        // it needs must be attached there.
        httpReqData(url, timeout, HttpMethodTypeEnum.POST, messageAction,
                writeAction, readAction);
    }

    /**
     * 发送请求数据
     *
     * @param url           请求地址
     * @param timeout       超时时间
     * @param typeEnum      请求类型
     * @param messageAction 消息封装
     * @param writeAction   与读取写入委托
     * @param readAction    读取返回结果委托
     * @throws Exception
     */
    private static void httpReqData(String url, int timeout,
                                    HttpMethodTypeEnum typeEnum,
                                    Action<HttpMessage> messageAction,
                                    Action<HttpRequest> writeAction,
                                    Action<HttpResponse> readAction)
            throws Exception {
        HttpRequestBase request = null;

        // Every method type other than GET is sent as POST.
        switch (typeEnum) {
            case GET:
                request = new HttpGet(url);
                break;

            default:
                request = new HttpPost(url);
                break;
        }

        //region 设置请求时间

        //设置所有请求时间
        RequestConfig reqCfg = httpRequestConfig(timeout);
        request.setConfig(reqCfg);
        //endregion 设置请求时间

        if (messageAction != null) {
            //消息封装
            messageAction.executeCore(request);
        }

        // A write callback with GET fails before any connection is made, since only POST requests
        // here can carry a body.
        if (writeAction != null) {
            //通过 PostWrite 进行处理调用内容的传输
            if (typeEnum == HttpMethodTypeEnum.GET) {
                throw new Exception("writeAction Not Null [typeEnum = HttpMethodTypeEnum.GET] Error.");
            }

            writeAction.executeCore(request);
        }

        //封装访问并读取活动委托
        httpExecute(request, readAction);
    }

    /**
     * 发送请求数据
     *
     * @param url           请求地址
     * @param timeout       超时时间
     * @param typeEnum      请求类型
     * @param messageAction 消息封装
     * @param writeAction   与读取写入委托
     * @param readAction    读取返回结果委托
     * @throws Exception
     */
    private static void httpReqDataByMultipartEntityBuilder(String url, int timeout,
                                                            HttpMethodTypeEnum typeEnum,
                                                            Action<HttpMessage> messageAction,
                                                            Action<MultipartEntityBuilder> writeAction,
                                                            Action<HttpResponse> readAction)
            throws Exception {
        // Same flow as httpReqData, but the body comes from a multipart builder instead of a
        // callback on the request.
        HttpRequestBase request = null;

        switch (typeEnum) {
            case GET:
                request = new HttpGet(url);
                break;

            default:
                request = new HttpPost(url);
                break;
        }

        //region 设置请求时间

        //设置所有请求时间
        RequestConfig reqCfg = httpRequestConfig(timeout);
        request.setConfig(reqCfg);
        //endregion 设置请求时间

        if (messageAction != null) {
            //消息封装
            messageAction.executeCore(request);
        }

        // Without a write callback the POST is sent with no body.
        if (writeAction != null) {
            //通过 PostWrite 进行处理调用内容的传输
            if (typeEnum == HttpMethodTypeEnum.GET) {
                throw new Exception("writeAction Not Null [typeEnum = HttpMethodTypeEnum.GET] Error.");
            }

            // BROWSER_COMPATIBLE mode and the UTF-8 charset set after the callback both apply when
            // build runs, so file names containing Chinese characters are written readably.
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();

            //支持文件名称中文乱码处理
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            //更新内容
            writeAction.executeCore(entityBuilder);

            //设置编码格式
            entityBuilder.setCharset(StandardCharsets.UTF_8);

            //生成请求内容
            HttpEntity reqEntity = entityBuilder.build();

            ((HttpPost) request).setEntity(reqEntity);
        }

        //封装访问并读取活动委托
        httpExecute(request, readAction);
    }

    /**
     * 发送 Post 请求
     *
     * @param url
     * @param timeout
     * @param messageAction
     * @param jsonData
     * @param readAction
     * @throws Exception
     */
    public static void httpPostReqData(String url, int timeout,
                                       Action<HttpMessage> messageAction,
                                       String jsonData,
                                       Action<HttpResponse> readAction)
            throws Exception {
        // The default content type is multipart/form-data with UTF-8, applied to the plain string
        // body; use the overload below to send it as JSON or another type.
        httpPostReqData(url, timeout, messageAction, jsonData, readAction,
                ContentType.create("multipart/form-data",
                        Consts.UTF_8));
    }

    /**
     * 发送 Post 请求
     *
     * @param url
     * @param timeout
     * @param messageAction
     * @param jsonData
     * @param readAction
     * @param contentType
     * @throws Exception
     */
    public static void httpPostReqData(String url, int timeout,
                                       Action<HttpMessage> messageAction,
                                       String jsonData,
                                       Action<HttpResponse> readAction,
                                       ContentType contentType)
            throws Exception {
        HttpPost httpRequest = new HttpPost(url);

        //region 设置请求时间

        //设置所有请求时间
        RequestConfig reqCfg = httpRequestConfig(timeout);
        httpRequest.setConfig(reqCfg);
        //endregion 设置请求时间

        if (messageAction != null) {
            //消息封装
            messageAction.executeCore(httpRequest);
        }

        // StringEntity encodes the text with the charset of the given content type and sends that
        // type as the Content-Type header.
        StringEntity postBody =
                new StringEntity(jsonData, contentType);

        //设置 post 请求内容
        httpRequest.setEntity(postBody);

        //封装访问并读取活动委托
        httpExecute(httpRequest, readAction);
    }

    /**
     * 发送请求并获取请求内容
     *
     * @param httpRequest 请求对象
     * @param readAction  读取返回结果委托
     * @throws Exception
     */
    private static void httpExecute(HttpRequestBase httpRequest,
                                    Action<HttpResponse> readAction)
            throws Exception {
        // A new default client is created and closed per call, so no connections are reused
        // between requests.
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;

        try {
            //region 发送请求并获取以及接收访问

            //发送请求并获取以及接收访问
            httpClient = HttpClients.createDefault();

            // readAction must be given: it is called directly while the response is still open, so
            // the body has to be fully read inside it; exceptions from execute or readAction
            // propagate to the caller.
            response = httpClient.execute(httpRequest);

            //通过 readAction 委托读取处理请求响应内容
            readAction.executeCore(response);
            //endregion 发送请求并获取以及接收访问
        } finally {
            // Both client and response are closed in finally even when the request or readAction
            // fails; close errors are only printed.
            if (httpClient != null) {
                try {
                    httpClient.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (response != null) {
                try {
                    response.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    //endregion Http 请求封装

    //region 字符串工具

    /**
     * 判断字符串是否为空
     *
     * @param val
     * @return
     */
    public static boolean stringIsEmpty(String val) {
        // Only null and the empty string count; whitespace such as " " is not empty here.
        return val == null || "".equals(val);
    }

    /**
     * 判断字符串是否为空
     *
     * @param val
     * @return
     */
    public static boolean stringIsBlank(String val) {
        // Also treats whitespace-only text as blank, since trim removes leading and trailing
        // characters up to the space character.
        return val == null || "".equals(val) || "".equals(val.trim());
    }


    /**
     * 中文转英文名称
     *
     * @param zh
     * @return
     */
    public static String ZhToEnSHex(String zh, String separator) {
        try {
            // The input is URL-decoded first, so "%XX" sequences are decoded and "+" becomes a
            // space before the initials are taken.
            zh = URLDecoder.decode(zh, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("字符解码失败");
        }

        Date currentTime = new Date();
        // The local time is formatted as 14 digits and read as a decimal number, then written in
        // upper-case hex; calls within the same second with the same input give the same result.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        long dateLong = Long.parseLong(dateString);

        // Result is the PinYinUtil.getHanziInitials output, then separator, then the hex time
        // stamp.
        return PinYinUtil.getHanziInitials(zh) + separator + Long.toHexString(dateLong).toUpperCase();
    }
    //endregion 字符串工具

    /*
    单位转是时分秒
     */
    public static String GetTimeString(int seconds) {
        String ret = "";
        // The sign is dropped, so 90 and -90 both give "1分30秒"; zero gives an empty string.
        seconds = Math.abs(seconds);
        if (seconds != 0) {
            int tmp = seconds;
            // Example: 90061 seconds is 1 day (86400), leaving 3661 = 1 hour, leaving 61 = 1
            // minute and 1 second, giving "1天1时1分1秒".
            int days = seconds / 86400;
            tmp = seconds - days * 24 * 60 * 60;
            int hh = tmp / 3600;
            tmp = tmp - hh * 60 * 60;
            int min = tmp / 60;
            tmp = tmp - min * 60;
            // Zero parts are left out, so 3600 gives "1时" and 60 gives "1分".
            if (days > 0) {
                ret = days + "天";
            }
            if (hh > 0) {
                ret = ret + hh + "时";
            }
            if (min > 0) {

                ret = ret + min + "分";
            }
            if (tmp > 0) {
                ret = ret + tmp + "秒";
            }
        }

        return ret;
    }

    /*
    单位转是时分秒
     */
    public static String GetTimeStr(int seconds) {
        String ret = "";
        // The sign picks the label: positive is remaining time, negative is overdue, e.g. -125
        // gives "超时2分5秒"; zero gives "--".
        if (seconds != 0) {
            String s = GetTimeString(seconds);
            if (seconds > 0) {
                ret = "剩余" + s;
            } else {
                ret = "超时" + s;
            }
        } else {
            ret = "--";
        }
        return ret;
    }

    //获取附件类型（0：图片，1：音频，2：视频，3：其他）
    public static int getAttachType(String type) {
        // Anything not listed, including an extension without its dot, keeps the OTHER value; type
        // must not be null because it is lower-cased first.
        int attachType = FileExtEnum.OTHER.getValue();
        // Matching is case-insensitive because of the lower-casing, so ".JPG" counts as an image.
        switch (type.toLowerCase()) {
            case ".jpg":
            case ".gif":
            case ".png":
            case ".bmp":
            case ".jpeg":
                attachType = FileExtEnum.IMG.getValue();
                break;
            case ".wav":
            case ".mp3":
            case ".wma":
            case ".ram":
            case ".amr":
            // "amr" is the only key accepted without a leading dot.
            case "amr":
                attachType = FileExtEnum.AUDIO.getValue();
                break;
            case ".mpeg":
            case ".rm":
            case ".wmv":
            case ".avi":
            case ".mp4":
            case ".mts":
                attachType = FileExtEnum.VIDEO.getValue();
                break;
            default:
                break;
        }
        return attachType;
    }

    /**
     * Positive when endDate is after beginDate and negative otherwise; getSeconds drops the
     * sub-second part of a positive duration and rounds a negative one down, e.g. -0.5 s gives -1.
     */
    public static long getSeconds(LocalDateTime beginDate, LocalDateTime endDate) {
        Duration duration = Duration.between(beginDate, endDate);
        return duration.getSeconds();
    }

    /**
     * Returns the text after the last dot, without the dot: "a.tar.gz" gives "gz", "name." gives
     * "", and a name with no dot gives null.
     */
    public static String getFileExt(String filename) {
        int index = filename.lastIndexOf(".");
        if (index == -1) {
            return null;
        }
        return filename.substring(index + 1);
    }

    /**
     * 获取{@:xxx}中括号内容，以及个数
     *
     * @param val
     * @return
     */
    public static List<String> stringGetParameter(String val) {
        // Uses "{@:" and "}" as markers, e.g. "a{@:x}b{@:y}" gives ["{@:x}", "{@:y}"].
        return stringGetParameter(val, "{@:", "}");
    }

    /**
     * 获取{@:xxx}中括号内容，以及个数
     *
     * @param val
     * @param beginString 需要找到的开始參數
     * @param endString   需要找到的结束參數
     * @return
     */
    public static List<String> stringGetParameter(String val, String beginString, String endString) {
        // The loop ends only through the returns below, when no further begin marker or no closing
        // end marker is found.
        List<String> result = new ArrayList<String>();
        if (!stringIsEmpty(val)) {
            int bidx = 0;
            int eidx = 0;

            for (; bidx < val.length(); ) {
                bidx = val.indexOf(beginString, eidx);
                if (bidx == -1) {
                    return result;
                }

                // The end marker is searched from the begin marker's position, so the first end
                // marker after it closes the token.
                eidx = val.indexOf(endString, bidx);
                if (eidx == -1) {
                    return result;
                }

                // Each token keeps both markers, and repeated tokens are all added; the next
                // search starts at this token's end marker.
                String obj = val.substring(bidx, eidx + endString.length());

                result.add(obj);
            }
        }
        return result;
    }
}
//endregion 工具类
