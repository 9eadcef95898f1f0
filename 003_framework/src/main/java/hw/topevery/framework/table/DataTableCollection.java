/*
 * Typed ArrayList of DataTable objects that adds no members of its own.
 */
package hw.topevery.framework.table;

import java.util.ArrayList;

public class DataTableCollection extends ArrayList<DataTable> {

}
