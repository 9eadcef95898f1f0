/*
 * Holds a table of rows and column definitions, built either by hand through newRow or by
 * reflection from plain objects via convert. Conversion takes the table name and columns from the
 * first object's public fields. It then builds one row per list element, copying each field's
 * current value into that row's own columns.
 */
package hw.topevery.framework.table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class DataTable {

    public DataTable() {
        this.rows = new DataRowCollection();
        this.columns = new DataColumnCollection();
    }

    public DataTable(String tableName) {
        this();
        this.tableName = tableName;
    }

    public void addRow(DataRow dataRow) {
        this.rows.add(dataRow);
    }

    /**
     * Each new row gets its own copies of the table's column definitions, with each column's
     * default as the starting value. The row is appended to rows before it is returned, so callers
     * must not also call addRow.
     */
    public DataRow newRow() {
        DataRow dr = new DataRow();
        for (DataColumn i : this.columns) {
            dr.addColumn(i.columnName, i.defaultValue, i.dataType);
        }
        this.rows.add(dr);
        return dr;
    }

    public DataRowCollection rows;

    public DataColumnCollection columns;

    public String tableName;

    /**
     * Wraps the single object in a one-element list, which yields a one-row table.
     */
    public static DataTable convert(Object object) {
        List<Object> objects = new ArrayList<>();
        objects.add(object);
        return convert(objects);
    }

    public static DataTable convert(List<?> objects) {
        DataTable res = new DataTable();

        // A null or empty list yields a table with no name, no columns and no rows.
        if ((objects != null) && (objects.size() > 0)) {
            Object obj = objects.get(0);
            res.tableName = obj.getClass().getName();

            // Columns come from the first element only. Each row is built from its own object's
            // public fields, so elements of another class can give rows whose columns differ from
            // the table's.
            DataColumnCollection columns = getColumns(obj);
            res.columns.addAll(columns);

            DataRowCollection rows = getRows(objects);
            res.rows.addAll(rows);
            return res;
        }

        return res;
    }

    private static DataColumnCollection getColumns(Object obj) {
        DataColumnCollection columns = new DataColumnCollection();
        Class cls = obj.getClass();
        // getFields returns only public fields, including inherited ones, in no guaranteed order.
        Field[] fields = cls.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            String name = field.getName();
            Class<?> dataType = field.getType();
            columns.add(new DataColumn(name, dataType));
        }
        return columns;
    }

    private static DataRowCollection getRows(List<?> objects) {
        DataRowCollection rows = new DataRowCollection();
        for (Object obj : objects) {
            DataRow row = getRow(obj);
            rows.add(row);
        }
        return rows;
    }

    private static DataRow getRow(Object obj) {
        Class cls = obj.getClass();
        Field[] fields = cls.getFields();
        DataRow row = new DataRow();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            String columnName = field.getName();
            Class<?> dataType = field.getType();
            Object columnValue = null;
            try {
                // If reading a field fails, the stack trace is printed and the column keeps null,
                // so the row still gets a column for every field.
                columnValue = field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            row.addColumn(columnName, columnValue, dataType);
        }
        return row;
    }

}
