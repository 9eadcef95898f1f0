/*
 * Maps an XStream "setting" element with key and value attributes. The group uses it for named
 * templates and ActionParameter for condition-to-value pairs.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("setting")
public class KeyValueSetting {

    /// <summary>
    /// key标识
    /// </summary>
    @XStreamAsAttribute
    public String key;

    /// <summary>
    /// 值
    /// </summary>
    @XStreamAsAttribute
    public String value;

}
