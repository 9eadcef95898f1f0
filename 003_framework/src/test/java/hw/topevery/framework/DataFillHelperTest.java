/*
 * Checks that DataFillHelper fills annotated entities from rows and copies them, and that
 * Utility.getDbTableMate and DbTypeEnum read table metadata and map type names and classes. rowSet
 * builds an in-memory CachedRowSet with six columns and rowCount rows, wrapped as a Spring
 * SqlRowSet, so no database is needed. Person covers each mapping rule: an explicit column name, a
 * key, a name derived from the field, an ignored field, and text or timestamp columns converted to
 * UUID and LocalDateTime.
 */
package hw.topevery.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hw.topevery.framework.annotation.DbTable;
import hw.topevery.framework.annotation.DbTableField;
import hw.topevery.framework.annotation.DbTableFieldIgnore;
import hw.topevery.framework.entity.DbTableMate;
import hw.topevery.framework.entity.ListElDescribe;
import hw.topevery.framework.enums.DbTypeEnum;

import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSet;

class DataFillHelperTest {

    @DbTable(tableName = "t_person")
    public static class Person {
        @DbTableField(columnName = "c_id", isKey = true)
        public Integer id;
        /**
         * Has no annotation; the test expects it to be read from c_user_name, the c_-prefixed
         * snake-case form of the field name.
         */
        public String userName;
        @DbTableField(columnName = "c_title")
        public String name;
        /**
         * Ignored although the row set has a column named remark, so it stays null.
         */
        @DbTableFieldIgnore
        public String remark;
        /**
         * Filled from the text column c_code, whose value must be converted to a UUID.
         */
        public UUID code;
        public LocalDateTime createTime;
    }

    /**
     * Carries no annotations of its own; the tests expect it to take Person's table and fields.
     */
    public static class Student extends Person {
    }

    /**
     * Has two key fields, which getDbTableMate rejects.
     */
    @DbTable(tableName = "t_two")
    public static class TwoKeys {
        @DbTableField(columnName = "c_a", isKey = true)
        public int a;
        @DbTableField(columnName = "c_b", isKey = true)
        public int b;
    }

    private static final UUID CODE = UUID.fromString("0F8FAD5B-D9CB-469F-A165-70867728950E");
    private static final LocalDateTime TIME = LocalDateTime.of(2024, 5, 1, 8, 30);

    /**
     * For row i, c_id is i, the user and title text end in i, and every row has the same CODE and
     * TIME.
     */
    private static SqlRowSet rowSet(int rowCount) throws Exception {
        String[] names = {"c_id", "c_user_name", "c_title", "remark", "c_code", "c_create_time"};
        int[] types = {Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.TIMESTAMP};
        RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
        metaData.setColumnCount(names.length);
        for (int i = 0; i < names.length; i++) {
            metaData.setColumnName(i + 1, names[i]);
            // Name and label are both set, so the column is found whichever of the two is read.
            metaData.setColumnLabel(i + 1, names[i]);
            metaData.setColumnType(i + 1, types[i]);
        }
        CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
        rows.setMetaData(metaData);
        for (int i = 1; i <= rowCount; i++) {
            // Each row is built on the insert row and added with insertRow; afterwards the cursor
            // goes back to the current row and then before the first, so the first next lands on
            // row 1.
            rows.moveToInsertRow();
            rows.updateInt(1, i);
            rows.updateString(2, "user" + i);
            rows.updateString(3, "title" + i);
            rows.updateString(4, "remark" + i);
            rows.updateString(5, CODE.toString());
            rows.updateTimestamp(6, Timestamp.valueOf(TIME));
            rows.insertRow();
        }
        rows.moveToCurrentRow();
        rows.beforeFirst();
        return new ResultSetWrappingSqlRowSet(rows);
    }

    @Test
    void readsRowsIntoEntities() throws Exception {
        SqlRowSet rows = rowSet(1);
        rows.next();
        Person person = new Person();
        DataFillHelper.readToEntity(rows, person);

        assertEquals(1, person.id);
        assertEquals("user1", person.userName);
        assertEquals("title1", person.name);
        assertNull(person.remark);
        // CODE is written in upper case, but UUID equality compares the value, so the lower-case
        // text stored in the row set still matches.
        assertEquals(CODE, person.code);
        assertEquals(TIME, person.createTime);

        List<Person> list = new ArrayList<>();
        DataFillHelper.readToList(rowSet(2), list, Person.class);
        // Rows are read in insertion order, so the second element is user2.
        assertEquals("user2", list.get(1).userName);

        // The describe object carries the element class, so this overload needs no class argument.
        ListElDescribe<Student> students = new ListElDescribe<>(Student.class);
        DataFillHelper.readToList(rowSet(3), students);
        assertEquals(3, students.getElList().get(2).id);

        Student copy = new Student();
        // Fields are copied by name from a Person into a Student.
        DataFillHelper.readToTarget(person, copy);
        assertEquals("title1", copy.name);
        assertEquals(TIME, copy.createTime);
    }

    @Test
    void tableMetadataFromAnnotations() {
        DbTableMate mate = Utility.getDbTableMate(Student.class);
        assertEquals("t_person", mate.tableInfo.tableName());
        assertEquals("id", mate.columnKeyInfo.entityField.getName());
        // Only the explicitly annotated non-key field is listed; the key is held apart, and the
        // unannotated fields are not counted.
        assertEquals(1, mate.columnInfos.size());
        assertEquals("c_title", mate.columnInfos.get(0).dbTableField.columnName());

        Exception ex = assertThrows(Exception.class, () -> Utility.getDbTableMate(TwoKeys.class));
        // The error message names both key columns, quoted and comma-separated.
        assertTrue(ex.getMessage().contains("'c_a','c_b'"));

        // parseOf matches names regardless of case and maps GUID to UUID; an unknown name gives
        // NULL rather than throwing, as does an unmapped class in classOf.
        assertEquals(DbTypeEnum.INTEGER, DbTypeEnum.parseOf("int"));
        assertEquals(DbTypeEnum.UUID, DbTypeEnum.parseOf("GUID"));
        assertEquals(DbTypeEnum.TIMESTAMP, DbTypeEnum.parseOf("timestamp"));
        assertEquals(DbTypeEnum.NULL, DbTypeEnum.parseOf("no such type"));
        assertEquals(DbTypeEnum.VARCHAR, DbTypeEnum.classOf(String.class));
        assertEquals(DbTypeEnum.TIMESTAMP, DbTypeEnum.classValOf(TIME));
        assertEquals(DbTypeEnum.NULL, DbTypeEnum.classOf(Object.class));
    }
}
