/*
 * Callback that decides whether a source row and a remote row dictionary describe the same record,
 * given the source-to-short-key column map.
 */
package hw.topevery.framework.table;

public interface KeyValComparer {

    boolean compare(DictionaryNt<String, String> cols, DataRow sourceRow, DictionaryNt<String, Object> remoteRow);

}
