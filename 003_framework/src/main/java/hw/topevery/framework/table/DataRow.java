/*
 * Row that stores its cells as its own DataColumn list, with each column's defaultValue holding
 * the cell value. Reads and writes find columns by name, ignoring case.
 */
package hw.topevery.framework.table;

import java.util.List;
import java.util.stream.Collectors;

class DataRow {

    public DataRow() {
    }

    /**
     * A null result means either that no column matches or that the stored value is null.
     */
    public Object get(String columnName) {
        Object ret = null;
        List<DataColumn> temps = this.columns.stream().filter(e -> e.columnName.equalsIgnoreCase(columnName)).collect(Collectors.toList());
        if (!temps.isEmpty()) {
            ret = temps.get(0).defaultValue;
        }
        return ret;
    }

    /**
     * Appends without checking for duplicates, so a repeated name is hidden behind the earlier
     * column in get and set.
     */
    public void addColumn(String columnName, Object defaultValue) {
        DataColumn column = new DataColumn(columnName, defaultValue);
        this.columns.add(column);
    }

    public void addColumn(String columnName, Object defaultValue, Class<?> dataType) {
        DataColumn column = new DataColumn(columnName, defaultValue, dataType);
        this.columns.add(column);
    }

    /**
     * Changes only the first match. An unknown name is ignored rather than added as a column.
     */
    public void set(String colName, Object value) {
        for (DataColumn dataColumn : this.columns) {
            if (dataColumn.columnName.equalsIgnoreCase(colName)) {
                dataColumn.defaultValue = value;
                break;
            }
        }
    }

    public DataColumnCollection columns = new DataColumnCollection();
}
