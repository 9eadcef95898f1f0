/*
 * Public container for a string-to-string DictionaryNt and three row lists (upds, inss, dels). The
 * constructor creates all four empty, so callers can add to them without null checks.
 */
package hw.topevery.framework.table;

import java.util.ArrayList;
import java.util.List;

public final class ComparerResult {

    public DictionaryNt<String, String> cols;
    public List<DataRow> upds;
    public List<DataRow> inss;
    public List<DataRow> dels;

    public ComparerResult() {
        cols = new DictionaryNt<String, String>();
        upds = new ArrayList<>();
        inss = new ArrayList<>();
        dels = new ArrayList<>();
    }

}
