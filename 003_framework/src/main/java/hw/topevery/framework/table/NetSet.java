/*
 * Holds an array of NetTables and can build it three ways: from a list of lists, from a DataSet
 * table by table, or from one list as a single table. readToDataSet copies the data back into a
 * DataSet, matching tables by position.
 */
package hw.topevery.framework.table;

import java.util.ArrayList;
import java.util.List;

public class NetSet {

    public NetSet() {
    }

    public NetTable[] netTables = null;

    /**
     * The inner list at each index becomes the NetTable at the same index.
     */
    public static NetSet convert(List<List<?>> root) {
        int size = root.size();
        NetSet netSet = new NetSet();
        netSet.netTables = new NetTable[size];
        for (int i = 0; i < size; i ++) {
            netSet.netTables[i] = NetTable.convert(root.get(i));
        }
        return netSet;
    }

    public static NetSet convert(DataSet ds) {
        NetSet res = new NetSet();

        List<NetTable> listTable = new ArrayList<>();
        for (DataTable i : ds.tables) {
            NetTable nt = NetTable.convert(i);
            listTable.add(nt);
        }

        // Passing a zero-length array makes toArray allocate an array of the right size.
        res.netTables = listTable.toArray(new NetTable[0]);
        return res;
    }

    /**
     * Unlike convert(List<List<?>>), this puts the whole list into one NetTable.
     */
    public static NetSet convert2(List<?> objects) {
        NetSet netSet = new NetSet();
        netSet.netTables = new NetTable[1];
        netSet.netTables[0] = NetTable.convert(objects);
        return netSet;
    }

    /**
     * Tables are paired by index, and only when the counts match. On a mismatch nothing is copied
     * and no error is raised.
     */
    public void readToDataSet(DataSet ds) {
        if (ds.tables.size() == netTables.length) {
            for (int i = 0; i < ds.tables.size(); i++) {
                DataTable dt = ds.tables.get(i);
                NetTable nt = netTables[i];
                nt.readToDataTable(dt);
            }
        }
    }

}
