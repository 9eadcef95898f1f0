/*
 * Typed ArrayList of DataRow objects that adds no behavior of its own.
 */
package hw.topevery.framework.table;

import java.util.ArrayList;

public class DataRowCollection extends ArrayList<DataRow> {

}
