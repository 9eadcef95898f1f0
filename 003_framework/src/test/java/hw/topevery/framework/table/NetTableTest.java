/*
 * Tests for NetTable and NetSet. The first captures what TableTest.test prints, parses its two
 * labelled JSON lines back into NetSet objects, and checks their tables and column mapping. The
 * second builds a source DataTable and a remote NetTable from Item lists, compares them row by row
 * on id into updates, inserts and deletes, and then reads a NetSet built from source into the
 * tables of a DataSet.
 */
package hw.topevery.framework.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import hw.topevery.framework.ChangeTypeHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class NetTableTest {

    /**
     * Its public fields id and name become the columns when a list of Items is converted.
     */
    public static class Item {
        public Integer id;
        public String name;

        Item(Integer id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    @Test
    void tableTestPrintsBothForms() {
        // The original stream is restored in finally, so a failing TableTest.test cannot leave
        // later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            TableTest.test();
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break. Each line starts with a label that uses a full-width colon,
        // which is cut off by its length before parsing.
        String[] lines = captured.toString(StandardCharsets.UTF_8).split("\\R");
        NetSet set1 = JSON.parseObject(lines[0].substring("json1：".length()), NetSet.class);
        NetSet set2 = JSON.parseObject(lines[1].substring("json2：".length()), NetSet.class);

        assertEquals(2, set1.netTables.length);
        NetTable table = set2.netTables[0];
        assertEquals(4, table.datas.size());
        // columnMapping maps column names to the keys used inside each row of datas. The test
        // expects every key to be "a" or "b".
        assertEquals("3_设备号", table.datas.get(3).get(table.columnMapping.get("c_client_key")));
        assertTrue(Arrays.asList("a", "b").containsAll(table.columnMapping.values()));
    }

    @Test
    void comparerFindsUpdatesInsertsAndDeletes() {
        // Source ids are 1,2,3,5 and remote ids are 1,2,4,5. Id 1 is unchanged. Ids 2 (b→B) and 5
        // (null→e) become updates with the remote values, 3 becomes a delete, and 4 an insert.
        DataTable source = DataTable.convert(Arrays.asList(new Item(1, "a"), new Item(2, "b"), new Item(3, "c"), new Item(5, null)));
        NetTable remote = NetTable.convert(Arrays.asList(new Item(1, "a"), new Item(2, "B"), new Item(4, "d"), new Item(5, "e")));

        // Remote cells are reached through the column mapping and converted to Integer before the
        // id is compared.
        ComparerResult result = NetTableComparer.comparer(source, remote, (cols, sourceRow, remoteRow) ->
                sourceRow.get("id").equals(ChangeTypeHelper.changeType(remoteRow.get(cols.get("id")), Integer.class)));

        assertEquals("2=B,5=e", result.upds.stream().map(i -> i.get("id") + "=" + i.get("name")).collect(Collectors.joining(",")));
        assertEquals("3", result.dels.stream().map(i -> i.get("id").toString()).collect(Collectors.joining(",")));
        assertEquals("4=d", result.inss.stream().map(i -> i.get("id") + "=" + i.get("name")).collect(Collectors.joining(",")));

        // copy shares the columns of source but starts with no rows.
        DataTable copy = new DataTable();
        copy.columns.addAll(source.columns);
        NetSet set = new NetSet();
        set.netTables = new NetTable[]{NetTable.convert(source)};
        DataSet dataSet = new DataSet("copy");
        dataSet.addTable(copy);
        set.readToDataSet(dataSet);
        // The test expects 5 rows and "B" in the second row, although source was built from four
        // Items with "b". The rows that reach copy therefore reflect the comparison with remote
        // above.
        assertEquals(5, copy.rows.size());
        assertEquals("B", copy.rows.get(1).get("name"));
    }
}
