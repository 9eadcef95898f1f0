/*
 * Pairs a reflected entity field with its DbTableField annotation, so the column description
 * travels with the field it describes.
 */
package hw.topevery.framework.entity;

import hw.topevery.framework.annotation.DbTableField;

import java.lang.reflect.Field;

public class DbTableFieldMapping {
    public DbTableFieldMapping(Field entityField, DbTableField dbTableField) {
        this.entityField = entityField;
        this.dbTableField = dbTableField;
    }
    /** 字段信息 */
    public Field entityField;
    /** 字段描述 */
    public DbTableField dbTableField;
}
