/*
 * Maps an XStream "actionParameterGroup" element that holds value templates (settings) and
 * condition parameters, with case-insensitive lookup of each by name. It also creates one
 * decorator object, which the resolve-and-cache logic in the decorator classes works through.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;

@XStreamAlias("actionParameterGroup")
public class ActionParameterGroup {

    /// <summary>
    /// 参数组名称
    /// </summary>
    @XStreamAsAttribute
    public String name;

    /// <summary>
    /// 参数值集合
    /// </summary>
    public ArrayList<KeyValueSetting> actionSettingCollection;

    /// <summary>
    /// 条件参数集合
    /// </summary>
    public ArrayList<ActionParameter> actionParameterCollection;

    /**
     * Linear scan in which the first key matching ignoring case wins, so a later duplicate key is
     * never reached. Returns null when nothing matches or the list was not set.
     */
    public KeyValueSetting getSetting(String name) {
        KeyValueSetting result = null;

        if (this.actionSettingCollection != null) {
            for (KeyValueSetting i : this.actionSettingCollection) {
                if (i.key.equalsIgnoreCase(name)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same first-match, case-insensitive scan as getSetting, but over parameter names; the
     * decorator uses it to find the parameter behind each template placeholder.
     */
    public ActionParameter getParameter(String paraName) {
        ActionParameter result = null;

        if (this.actionParameterCollection != null) {
            for (ActionParameter i : this.actionParameterCollection) {
                if (i.name.equalsIgnoreCase(paraName)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /// <summary>
    /// 值装饰类
    /// </summary>
    private ActionParameterGroupDecorate _ValueDecorate = null;
    
    /// <summary>
    /// 值装饰类
    /// </summary>
    public ActionParameterGroupDecorate getValueDecorate() {
        // Created on the first call and then reused, so the values cached inside the decorator
        // last as long as this group does.
        if (this._ValueDecorate == null) {
            this._ValueDecorate = new ActionParameterGroupDecorate(this);
        }
        return this._ValueDecorate;
    }

}
