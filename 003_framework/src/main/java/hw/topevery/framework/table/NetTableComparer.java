/*
 * Reconciles a local DataTable with a remote NetTable, sorting rows into updates, deletions and
 * insertions in a ComparerResult. Source columns are paired with remote short keys, and each
 * source row is matched through the caller's KeyValComparer. Matched remote rows are consumed, so
 * whatever remains becomes an insertion. Both inputs are mutated: remoteData.datas shrinks, and
 * changed source rows take on the remote values.
 */
package hw.topevery.framework.table;

import hw.topevery.framework.ChangeTypeHelper;

import java.util.Map;

public class NetTableComparer {

    public static ComparerResult comparer(DataTable sourceData, NetTable remoteData, KeyValComparer kvc)     {
        ComparerResult result = new ComparerResult();


        // Only columns present on both sides are compared or copied; result.cols maps each source
        // name to its short key.
        for (DataColumn i : sourceData.columns) {
            String dicKey = remoteData.columnMapping.tryGetValue(i.columnName);
            if (dicKey != null) {
                result.cols.add(i.columnName, dicKey);
            }
        }

        for (DataRow iRow : sourceData.rows) {
            boolean isExistsRemote = false;

            // Scans remote rows from the end and stops at the first match, so each remote row
            // pairs with at most one source row.
            for (int j = remoteData.datas.size() - 1; 0 <= j; j--) {
                DictionaryNt<String, Object> jDic = remoteData.datas.get(j);
                if (kvc.compare(result.cols, iRow, jDic)) {
                    isExistsRemote = true;
                    boolean isChanged = false;
                    for (Map.Entry<String, String> k : result.cols.entrySet()) {
                        Object iObjVal = iRow.get(k.getKey());
                        // The remote value is converted to the source value's runtime class, or to
                        // the column's dataType when the source value is null, so that equals
                        // compares like types.
                        Object jObjVal = ChangeTypeHelper.changeType(jDic.get(k.getValue()), iObjVal == null ? sourceData.columns.get(k.getKey()).dataType : iObjVal.getClass());
                        // Two nulls count as equal, while a remote null over a non-null source
                        // value counts as a change.
                        if ((jObjVal == null && iObjVal != null) || (jObjVal != null && !jObjVal.equals(iObjVal))) {
                            isChanged = true;
                            iRow.set(k.getKey(), jObjVal);
                        }
                    }
                    if (isChanged) {
                        result.upds.add(iRow);
                    }

                    // Removing the matched entry stops it from matching again and from being
                    // treated as an insertion below.
                    remoteData.datas.remove(j);
                    break;
                 }
            }

            // Source rows with no remote partner are reported for deletion.
            if (!isExistsRemote) {
                result.dels.add(iRow);
            }
        }

        // Every unmatched remote row becomes a new source row through newRow and is reported for
        // insertion.
        for (DictionaryNt<String, Object> i : remoteData.datas) {
            DataRow iRow = sourceData.newRow();
            for (Map.Entry<String, String> j : result.cols.entrySet()) {
                Object dicVal = ChangeTypeHelper.changeType(i.get(j.getValue()), sourceData.columns.get(j.getKey()).dataType);
                if (dicVal != null) {
                    iRow.set(j.getKey(), dicVal);
                }
            }
            result.inss.add(iRow);
        }

        return result;
    }

}
