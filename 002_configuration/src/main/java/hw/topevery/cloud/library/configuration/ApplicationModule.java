/*
 * Holds one module's configuration as XStream maps it from an applicationModule element, and
 * answers lookups against it. Each lookup scans its list in order and returns the first match or
 * null. The typed getters build on getSetting: they return the caller's default when the key is
 * absent, and otherwise convert the stored value. connectionCollection is excluded from XML
 * mapping, so other code has to fill it before getConnection is called.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import hw.topevery.framework.util.ConvertUtil;
import hw.topevery.framework.util.LogUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

@XStreamAlias("applicationModule")
public class ApplicationModule extends BaseActionElCfg {

    /// <summary>
    /// 模块ID
    /// </summary>
    @XStreamAsAttribute
    public String code;

    /// <summary>
    /// 模块名称
    /// </summary>
    @XStreamAsAttribute
    public String name;

    /// <summary>
    /// 模块全路径 App:..{Code + ID}.GA:..{Code + ID}.MD:..{Code + ID} 
    /// </summary>
    @XStreamAsAttribute
    public String pathName;

    /// <summary>
    /// 模块间Connection映射关系
    /// </summary>
    public ArrayList<RelationConnection> relationConnectionCollection;

    /// <summary>
    /// 模块间ActionEl映射关系
    /// </summary>
    public RelationCollection relationActionElCollection;

    /// <summary>
    /// 链接KEY值
    /// </summary>
    @XStreamOmitField
    public ArrayList<ConnectionSetting> connectionCollection;

    /// <summary>
    /// 配置项
    /// </summary>
    public ArrayList<KeyValueSetting> settingCollection;

    /// <summary>
    /// 服务项
    /// </summary>
    public ArrayList<ServiceSetting> serviceCollection;

    /// <summary>
    /// 条件参数项集合
    /// </summary>
    public ArrayList<ActionParameterGroup> actionParameterGroupCollection;
    
    /**
     * Keys are matched case-sensitively. StringUtils.equals is null-safe, so a null key finds an
     * entry whose key is also null. The list is iterated directly, so it must be non-null here.
     */
    public ConnectionSetting getConnection(String key) {
        for (ConnectionSetting i : this.connectionCollection) {
            if (StringUtils.equals(i.key, key)) {
                return i;
            }
        }

        // A miss is logged as a warning before null is returned, so callers must check the result.
        LogUtil.warnFormat("Not Config Key='%s' Database Connection!", key);

        return null;
    }

    /**
     * Names are compared ignoring case, so 'Query' finds a group named 'query'. A null collection
     * falls through to the same warning and a null result.
     */
    public ActionParameterGroup getActionParameterGroup(String name) {
        if (this.actionParameterGroupCollection != null) {
            for (ActionParameterGroup i : this.actionParameterGroupCollection) {
                if (StringUtils.equalsIgnoreCase(i.name, name)) {
                    return i;
                }
            }
        }

        LogUtil.warnFormat("Not Config Name='%s' ActionParameterGroup!", name);

        return null;
    }

    /**
     * A case-sensitive lookup that returns null without logging, both on a miss and when the list
     * is unset.
     */
    public KeyValueSetting getSetting(String key) {
        if (this.settingCollection != null) {
            for (KeyValueSetting i : this.settingCollection) {
                if (StringUtils.equals(i.key, key)) {
                    return i;
                }
            }
        }

        return null;
    }

    /**
     * The default applies only when no entry has the key; a present entry yields its value's
     * string form, even if that is empty.
     */
    public String getSettingValue(String key, String defaultVal) {
        String res = defaultVal;

        KeyValueSetting kvs = this.getSetting(key);

        if (kvs != null) {
            res = kvs.value.toString();
        }

        return res;
    }

    /**
     * An absent key yields an empty string; the bool and int overloads below default to false and
     * 0.
     */
    public String getSettingValue(String key) {
        return this.getSettingValue(key, "");
    }

    /**
     * When the key exists, defaultVal is also passed to ConvertUtil as the fallback for the
     * conversion.
     */
    public boolean getSettingBoolValue(String key, boolean defaultVal) {
        boolean res = defaultVal;

        KeyValueSetting kvs = this.getSetting(key);

        if (kvs != null) {
            res = ConvertUtil.toBoolean(kvs.value, defaultVal);
        }

        return res;
    }

    public boolean getSettingBoolValue(String key) {
        return this.getSettingBoolValue(key, false);
    }

    public int getSettingIntValue(String key, int defaultVal) {
        int res = defaultVal;

        KeyValueSetting kvs = this.getSetting(key);

        if (kvs != null) {
            res = ConvertUtil.toInt(kvs.value, defaultVal);
        }

        return res;
    }

    public int getSettingIntValue(String key) {
        return getSettingIntValue(key, 0);
    }

}
