/*
 * Copies values into objects by reflection, either from a Spring SqlRowSet or from another
 * object's same-named fields. The row readers first build a field-to-column-index list with
 * getFiMapping, once per result set. For each row, setValue then reads every mapped column,
 * converts it through ChangeTypeHelper and assigns it. readToEntity never calls next(), so the
 * caller must already have the cursor on the row to read.
 */
package hw.topevery.framework;

import hw.topevery.framework.annotation.DbTableField;
import hw.topevery.framework.annotation.DbTableFieldIgnore;
import hw.topevery.framework.entity.FieldIndexMapping;
import hw.topevery.framework.entity.ListElDescribe;
import hw.topevery.framework.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;

public class DataFillHelper {

    public static  <Target> void readToEntity(SqlRowSet rowSet, Target targetVal) {
        Class targetClass = targetVal.getClass();
        Field[] targetFields = Utility.getClassFields(targetClass,true);
        List<FieldIndexMapping> fiMappings = getFiMapping(targetFields, rowSet.getMetaData());

        setValue(rowSet, targetVal, fiMappings);
    }

    @SneakyThrows
    public static <Target> void readToList(SqlRowSet rowSet, ListElDescribe<Target> listElDescribe) {

        Field[] targetFields = Utility.getClassFields(listElDescribe.getElClass(),true);
        List<FieldIndexMapping> fiMappings = getFiMapping(targetFields, rowSet.getMetaData());

        while (rowSet.next()) {
            // newInstance needs an accessible no-argument constructor. @SneakyThrows lets its
            // checked exceptions escape without being declared.
            Target obj = listElDescribe.getElClass().newInstance();
            setValue(rowSet, obj, fiMappings);
            listElDescribe.getElList().add(obj);
        }
    }

    @SneakyThrows
    public static <Target> void readToList(SqlRowSet rowSet, List<Target> targetVal,Class<Target> targetClass) {

        Field[] targetFields = Utility.getClassFields(targetClass,true);
        List<FieldIndexMapping> fiMappings = getFiMapping(targetFields, rowSet.getMetaData());

        while (rowSet.next()) {
            Target obj = targetClass.newInstance();

            setValue(rowSet, obj, fiMappings);
            targetVal.add(obj);
        }
    }

    @SneakyThrows
    private static void setValue(SqlRowSet rowSet, Object targetVal, List<FieldIndexMapping> fiMappings) {

        for (FieldIndexMapping i : fiMappings) {
            Object value = rowSet.getObject(i.getColumnIndex());
            value = ChangeTypeHelper.changeType(value, i.getEntityField().getType());
            // A value that is null after conversion leaves the field's existing value (default or
            // constructor-set) untouched rather than overwriting it.
            if (value != null) {
                i.getEntityField().set(targetVal, value);
            }
        }
    }

    public static <Source, Target> void readToTarget(Source sourceVal, Target targetVal) {

        Class sourceClass = sourceVal.getClass();
        Class targetClass = targetVal.getClass();

        Field[] sourceFields = Utility.getClassFields(sourceClass,true);
        Field[] targetFields = Utility.getClassFields(targetClass,true);
        for (Field i : sourceFields) {
            String iName = i.getName();
            // Matching is by exact name only, and values are assigned without type conversion. A
            // failed get or set is logged and the copy moves on, so one incompatible field does
            // not stop the rest.
            for (int j = targetFields.length - 1 ; 0 <= j ; j --) {
                Field jObj = targetFields[j];
                String jName = jObj.getName();
                if (iName.equals(jName)) {
                    try {
                        Object iVal = i.get(sourceVal);
                        jObj.set(targetVal, iVal);
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            }

        }

    }

    /**
     * Maps entity fields to result set column indexes; columns prefixed with "c_"
     * are also registered under their camel-case name.
     */
    private static List<FieldIndexMapping> getFiMapping(Field[] fields, SqlRowSetMetaData rowSetMetaData) {
        List<FieldIndexMapping> res = new ArrayList();


        // Keys are exact column labels, looked up case-sensitively, so a field named "Name" does
        // not match a label "name".
        Map<String, Integer> columnIdxMap = new HashMap();

        int columnCount = rowSetMetaData.getColumnCount();
        String[] columnNames = new String[columnCount];
        // getColumnLabel uses 1-based JDBC positions; this is why the stored indexes are i + 1.
        for (int i = 0; i < columnCount; i++)
            columnNames[i] = rowSetMetaData.getColumnLabel(i + 1);

        for (int i = 0; i < columnCount; i++) {
            String columnName = columnNames[i];
            columnIdxMap.put(columnName, i + 1);
            if (StringUtils.startsWithIgnoreCase(columnName, "c_")) {
                StringBuilder humpName = new StringBuilder();
                // Example: "c_user_name" splits to ["c","user","name"] and gives alias "userName".
                // StringUtils.split drops empty tokens, so "c__id" gives "id", and a bare "c_"
                // gives no alias.
                String[] nameSplit = StringUtils.split(columnName, '_');
                if (1 < nameSplit.length) {
                    humpName.append(chengedStartLowerCase(nameSplit[1]));
                    for (int j = 2; j < nameSplit.length; j++) {
                        humpName.append(chengedStartUpperCase(nameSplit[j]));
                    }
                    String humpNameVal = humpName.toString();
                    // An alias never replaces an earlier entry, but a later real label with the
                    // same text overwrites the alias through the put above.
                    if (!columnIdxMap.containsKey(humpNameVal)) {
                        columnIdxMap.put(humpNameVal, i + 1);
                    }
                }
            }
        }

        for (Field i : fields) {
            DbTableFieldIgnore tableFieldIgnore = i.getAnnotation(DbTableFieldIgnore.class);
            if (tableFieldIgnore != null)
                continue;
            DbTableField tableField = i.getAnnotation(DbTableField.class);
            String fieldName = null;
            // A DbTableField column name is matched against labels and aliases exactly as a field
            // name would be.
            if (tableField != null)
                fieldName = tableField.columnName();
            else fieldName = i.getName();
            // Fields with no matching column are left out, so setValue never touches them.
            if (columnIdxMap.containsKey(fieldName)) {
                FieldIndexMapping obj = new FieldIndexMapping(i, columnIdxMap.get(fieldName));
                res.add(obj);
            }
        }


        return res;
    }

    /**
     * Fails on an empty string, since substring(0, 1) needs at least one character. Split tokens
     * from getFiMapping are never empty.
     */
    public static String chengedStartLowerCase(String s) {
        return s.substring(0, 1).toLowerCase() + s.substring(1);
    }

    public static String chengedStartUpperCase(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
}
