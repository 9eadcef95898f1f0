/*
 * A list of ListElDescribe entries, one per given class, each starting with an empty list; callers
 * read the inner lists in order or look one up by class.
 */
package hw.topevery.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class ListElDescribeCollection extends ArrayList<ListElDescribe> {
    public ListElDescribeCollection(Class<?>... cs) {
        for (Class<?> i : cs)
            add(new ListElDescribe(i));
    }

    public List<List<?>> toList() {
        List<List<?>> res = new ArrayList<>();
        forEach(listElDescribe -> res.add(listElDescribe.getElList()) );
        return res;
    }

    public List<?> getList(Class<?> c) {
        for (ListElDescribe<?> i : this) {
            if (c.equals(i.getElClass()))
                return i.getElList();
        }
        // Returns null when no entry's class equals c; with duplicate classes the first entry
        // wins.
        return null;
    }
}
