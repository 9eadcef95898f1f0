/*
 * ArrayList of columns that adds lookup by name, ignoring case.
 */
package hw.topevery.framework.table;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DataColumnCollection extends ArrayList<DataColumn> {

    /**
     * Returns the first column in insertion order whose name matches ignoring case, or null when
     * none does.
     */
    public DataColumn get(String colName) {
        DataColumn ret = null;
        List<DataColumn> list = this.stream().filter(e -> e.columnName.equalsIgnoreCase(colName)).collect(Collectors.toList());
        if (!list.isEmpty()) {
            ret = list.get(0);
        }
        return ret;
    }

}
