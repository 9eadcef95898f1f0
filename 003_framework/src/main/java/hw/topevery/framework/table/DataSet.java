/*
 * Optionally named container of DataTables. The table collection is created before a name is set,
 * so tables is never null after construction.
 */
package hw.topevery.framework.table;

class DataSet {
    
    public DataSet() {
        this.tables = new DataTableCollection();
    }

    public DataSet(String dataSetName) {
        this();
        this.dataSetName = dataSetName;
    }

    public void addTable(DataTable dataTable) {
        this.tables.add(dataTable);
    }

    public DataTableCollection tables;

    public String dataSetName;

}
