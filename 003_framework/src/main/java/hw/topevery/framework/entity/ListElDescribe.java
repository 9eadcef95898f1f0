/*
 * Couples an element class with a list of that type, so the element type stays available at
 * runtime despite erasure.
 */
package hw.topevery.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class ListElDescribe<T> {
    private Class<T> elClass;

    private List<T> elList;

    public Class<T> getElClass() { return elClass; }

    public List<T> getElList() {
        return elList;
    }

    public ListElDescribe(Class<T> elClass) {
        this.elClass = elClass;
        this.elList = new ArrayList<>();
    }
    /**
     * Keeps the caller's list reference itself as the backing list.
     */
    public ListElDescribe(List<T> elList, Class<T> elClass) {
        this.elClass = elClass;
        this.elList = elList;
    }
}
