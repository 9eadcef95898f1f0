/*
 * Plain column descriptor holding a name, a value and a Java type. Each constructor sets only the
 * values it is given and leaves the others null.
 */
package hw.topevery.framework.table;

class DataColumn {

    public DataColumn() {
    }

    public DataColumn(String columnName) {
        this.columnName = columnName;
    }

    public DataColumn(String columnName, Object defaultValue) {
        this.columnName = columnName;
        this.defaultValue = defaultValue;
    }

    public DataColumn(String columnName, Class<?> dataType) {
        this.columnName = columnName;
        this.dataType = dataType;
    }

    public DataColumn(String columnName, Object defaultValue, Class<?> dataType) {
        this.columnName = columnName;
        this.defaultValue = defaultValue;
        this.dataType = dataType;
    }

    public String columnName;

    /**
     * When a DataRow owns this column, this field holds the cell value, and DataRow.get and set
     * read and write it.
     */
    public Object defaultValue;

    public Class<?> dataType;

}
