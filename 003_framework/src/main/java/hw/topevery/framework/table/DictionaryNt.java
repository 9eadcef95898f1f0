/*
 * HashMap whose add and tryGetValue just call put and get, so adding a duplicate key replaces its
 * value and a missing key yields null.
 */
package hw.topevery.framework.table;

import java.util.HashMap;

public class DictionaryNt<K, V> extends HashMap<K, V> {

    public DictionaryNt() {
        super();
    }

    public void add(K key, V value) {
        this.put(key, value);
    }

    public V tryGetValue(K key) {
        return this.get(key);
    }

}
