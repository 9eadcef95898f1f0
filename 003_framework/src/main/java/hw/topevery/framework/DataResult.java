/*
 * Result type that adds a typed, publicly accessible data payload to BaseResult.
 */
package hw.topevery.framework;

import java.io.Serializable;

public class DataResult<T> extends BaseResult implements Serializable {
    public T data;

}
