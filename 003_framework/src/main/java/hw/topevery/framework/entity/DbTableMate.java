/*
 * Holds table metadata for one entity class: its DbTable annotation, the primary-key mapping and
 * the field mappings; the constructor sets only the class, and columnInfos starts empty.
 */
package hw.topevery.framework.entity;

import hw.topevery.framework.annotation.DbTable;

import java.util.ArrayList;
import java.util.List;

public class DbTableMate {
    public DbTableMate(Class<?> entityClass) {
        this.entityClass = entityClass;
    }
    /** 类信息 */
    public Class<?> entityClass;
    /** 类描述 */
    public DbTable tableInfo;
    /** 主键描述 */
    public DbTableFieldMapping columnKeyInfo;
    /** 字段映射信息 */
    public List<DbTableFieldMapping> columnInfos = new ArrayList<>();
}
