/*
 * Maps an XStream "actionParameter" element, whose name and default value are attributes, to a
 * list of key/value pairs, and picks the value that matches a condition string.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;

@XStreamAlias("actionParameter")
public class ActionParameter {

    /// <summary>
    /// 名称
    /// </summary>
    @XStreamAsAttribute
    public String name;

    /// <summary>
    /// 默认值
    /// </summary>
    @XStreamAsAttribute
    public String defaultValue;

    /// <summary>
    /// 参数集合
    /// </summary>
    public ArrayList<KeyValueSetting> actionKeyValueCollection;

    /**
     * Returns the value of the first pair whose key equals the condition ignoring case, else
     * defaultValue; with keys "A" and "b", condition "B" gives the second value. A null condition
     * or a missing list also yields defaultValue.
     */
    public String getValue(String condition) {
        String result = this.defaultValue;

        if (this.actionKeyValueCollection != null) {
            for (KeyValueSetting i : actionKeyValueCollection) {
                if (i.key.equalsIgnoreCase(condition)) {
                    result = i.value;
                    break;
                }
            }
        }

        return result;
    }

}
