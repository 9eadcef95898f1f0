/*
 * Describes one database connection entry mapped from a connection element, with value semantics
 * over its five string attributes. equals and hashCode both ignore letter case, so settings that
 * differ only in case count as one entry in hash-based collections.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import org.apache.commons.lang3.StringUtils;

/// <summary>
/// 链接配置项
/// </summary>
@XStreamAlias("connection")
public class ConnectionSetting extends BaseActionElCfg {

    /// <summary>
    /// key标识
    /// </summary>
    @XStreamAsAttribute
    public String key;

    /// <summary>
    /// 数据库类别 System.Data.SqlServer System.Data.Oracle
    /// </summary>
    @XStreamAsAttribute
    public String providerName;

    /// <summary>
    /// 链接URL
    /// </summary>
    @XStreamAsAttribute
    public String url;

    /// <summary>
    /// 用户名
    /// </summary>
    @XStreamAsAttribute
    public String username;

    /// <summary>
    /// 密码
    /// </summary>
    @XStreamAsAttribute
    public String password;

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof ConnectionSetting) {
            ConnectionSetting objVal = (ConnectionSetting) obj;
            // All five fields must match ignoring case: key 'Main' equals key 'main' when the
            // other fields agree apart from case. StringUtils treats two nulls as equal.
            result = StringUtils.equalsIgnoreCase(this.key, objVal.key) &&
                    StringUtils.equalsIgnoreCase(this.username, objVal.username) &&
                    StringUtils.equalsIgnoreCase(this.password, objVal.password) &&
                    StringUtils.equalsIgnoreCase(this.providerName, objVal.providerName) && StringUtils.equalsIgnoreCase(this.url, objVal.url);
        }

        return result;
    }
    
    @Override
    public int hashCode() {
    	// Lower-casing the joined fields keeps the hash consistent with the case-insensitive
    	// equals; a null field is joined as the text null.
    	return String.join("#", this.key, this.username, this.password, this.providerName, this.url).toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return String.join("#", this.key, this.username, this.password, this.providerName, this.url);
    }

}
