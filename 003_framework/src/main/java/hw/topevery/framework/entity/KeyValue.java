/*
 * Mutable pair of a string key and a typed value, with public fields set directly or through the
 * constructors.
 */
package hw.topevery.framework.entity;

public class KeyValue<T> {
    public KeyValue() {
    }

    public KeyValue(String key) {
        this.key = key;
    }

    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }

    /** 键 */
    public String key;
    /** 值 */
    public T value;
}
