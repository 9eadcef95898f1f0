/*
 * Runtime-visible field annotation that maps a field to a database column, giving its name, key
 * status, whether it takes part in inserts and updates, and its type.
 */
package hw.topevery.framework.annotation;

import hw.topevery.framework.enums.DbTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DbTableField {
	boolean isKey() default false;
	boolean canInsert() default true;
	boolean canUpdate() default true;
	String columnName();
	DbTypeEnum dbType() default DbTypeEnum.NULL;
}
