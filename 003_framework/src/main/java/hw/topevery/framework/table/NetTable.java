/*
 * Flattens entities or a DataTable into a compact table whose column names are replaced by short
 * letter keys, and reads such a table back into a DataTable. The convert overloads fill
 * columnMapping (original name to short key) and datas (one dictionary per row, keyed by short
 * key). Entity values come from reflection over declared fields and pass through a DataRow before
 * being copied. readToDataTable walks the same mapping in reverse, so columnMapping and datas must
 * be filled together before it is called.
 */
package hw.topevery.framework.table;

import hw.topevery.framework.ChangeTypeHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetTable {

    /**
     * Alphabet for the short keys; its length of 26 decides when a key gains a numeric suffix.
     */
    private static final String CHARS_String = "abcdefghijklmnopqrstuvwxyz";
    public static final char[] CHARS = CHARS_String.toCharArray();

    /**
     * Field name skipped, compared case-insensitively, when reading entity fields, so the
     * serialization constant never becomes a column.
     */
    private static final String serialVersionUID = "serialVersionUID";

    public NetTable() {
        columnMapping = new DictionaryNt<String, String>();
        datas = new ArrayList<>();
    }

    /**
     * Maps each original column name to its short key; filled by the convert overloads.
     */
    public DictionaryNt<String, String> columnMapping;

    /**
     * One dictionary per row, keyed by short key, in the same order as the source rows.
     */
    public ArrayList<DictionaryNt<String, Object>> datas;

    /**
     * Wraps one entity in a list; the object must be non-null because its class is read to find
     * the columns.
     */
    public static NetTable convert(Object object) {
        List<Object> objects = new ArrayList<>();
        objects.add(object);
        return convert(objects);
    }

    /**
     * Columns come from the first element's fields only; a null or empty list yields a table with
     * no mapping and no rows.
     */
    public static NetTable convert(List<?> objects) {
        NetTable res = new NetTable();

        if ((objects != null) && (objects.size() > 0)) {
            Object obj = objects.get(0);

            List<String> columns = getColumns(obj);
            // Indexes 0 to 25 map to a single letter; beyond that the letter cycles and i / 26 is
            // appended, so index 26 gives a1, index 27 gives b1 and index 52 gives a2, keeping
            // every key unique.
            for (int i = 0; i < columns.size(); i++) {
                String on = columns.get(i);
                if (i < CHARS.length) {
                    String nn = String.valueOf(CHARS[i]);
                    res.columnMapping.add(on, nn);
                } else {
                    int charIdx = i % CHARS.length;
                    int numIdx = i / CHARS.length;
                    String nn = String.format("%s%s", String.valueOf(CHARS[charIdx]), numIdx);
                    res.columnMapping.add(on, nn);
                }
            }

            List<DataRow> rows = getRows(objects);
            for (DataRow i : rows) {
                DictionaryNt<String, Object> kv = new DictionaryNt<>();
                // Each row is rebuilt with only the mapped columns, reading by original name and
                // storing under the short key.
                for (Map.Entry<String, String> j : res.columnMapping.entrySet()) {
                    Object colVal = i.get(j.getKey());
                    kv.add(j.getValue(), colVal);
                }
                res.datas.add(kv);
            }
            return res;
        }

        return res;
    }

    /**
     * Uses the same key scheme as the entity overload, with columns in the table's column order; a
     * null table, or one with no rows, gives an empty result even if it has columns.
     */
    public static NetTable convert(DataTable dt) {
        NetTable res = new NetTable();

        if ((dt != null) && (dt.rows.size() > 0)) {
            DataColumnCollection columns = dt.columns;
            for (int i = 0; i < columns.size(); i++) {
                String on = columns.get(i).columnName;
                if (i < CHARS.length) {
                    String nn = String.valueOf(CHARS[i]);
                    res.columnMapping.add(on, nn);
                } else {
                    int charIdx = i % CHARS.length;
                    int numIdx = i / CHARS.length;
                    String nn = String.format("%s%s", String.valueOf(CHARS[charIdx]), numIdx);
                    res.columnMapping.add(on, nn);
                }
            }

            List<DataRow> rows = dt.rows;
            for (DataRow i : rows) {
                DictionaryNt<String, Object> kv = new DictionaryNt<>();
                for (Map.Entry<String, String> j : res.columnMapping.entrySet()) {
                    Object colVal = i.get(j.getKey());
                    kv.add(j.getValue(), colVal);
                }
                res.datas.add(kv);
            }
            return res;
        }

        return res;
    }

    /**
     * Column order follows Class.getDeclaredFields, which has no specified order, so the letter a
     * field receives can differ between runtimes; inherited fields are not included.
     */
    private static List<String> getColumns(Object obj) {
        List<String> columns = new ArrayList<>();

        Class cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            String name = field.getName();
            if (!name.equalsIgnoreCase(serialVersionUID)) {
                columns.add(name);
            }
        }
        return columns;
    }

    private static List<DataRow> getRows(List<?> objects) {
        List<DataRow> rows = new ArrayList<>();
        for (Object obj : objects) {
            DataRow row = getRow(obj);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Builds a DataRow holding every declared field except serialVersionUID, in field order.
     */
    private static DataRow getRow(Object obj) {
        Class cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        DataRow row = new DataRow();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            String columnName = field.getName();
            if (!columnName.equalsIgnoreCase(serialVersionUID)) {
                Object columnValue = null;
                // A field that cannot be read is logged and still added as a column, with a null
                // value.
                try {
                    columnValue = field.get(obj);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                row.addColumn(columnName, columnValue);
            }
        }
        return row;
    }

    /**
     * Appends one row per datas entry to schemaTable, which is expected to have a column named for
     * every key in columnMapping; each value is converted to that column's dataType.
     */
    public void readToDataTable(DataTable schemaTable) {
        for (DictionaryNt<String, Object> i : this.datas) {
            // newRow already appends the row to the table
            DataRow dr = schemaTable.newRow();
            for (Map.Entry<String, String> j : this.columnMapping.entrySet()) {
                String colName = j.getKey();
                DataColumn dataColumn = schemaTable.columns.get(colName);
                Object columnValue = ChangeTypeHelper.changeType(i.get(j.getValue()), dataColumn.dataType);
                // Null conversion results are skipped, leaving that column unset on the new row.
                if (columnValue != null) {
                    dr.set(colName, columnValue);
                }
            }
        }
    }

}
