/*
 * Pairs a reflected entity field with a column index; both are fixed at construction and exposed
 * only through getters.
 */
package hw.topevery.framework.entity;

import java.lang.reflect.Field;

public class FieldIndexMapping {
    /** 字段信息 */
    public Field getEntityField() {
        return entityField;
    }
    /** 字段对应的列索引 */
    public int getColumnIndex() {
        return columnIndex;
    }

    private Field entityField;

    private int columnIndex;

    public FieldIndexMapping(Field entityField, int columnIndex) {
        this.entityField = entityField;
        this.columnIndex = columnIndex;
    }
}
