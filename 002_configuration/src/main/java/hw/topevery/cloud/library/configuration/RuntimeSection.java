/*
 * Maps an XStream "runtimeSection" element carrying a path name, an application entry, connection
 * settings and application modules, plus the XmlEl list inherited from BaseActionElCfg. It offers
 * exact-match lookups of a connection by key and of a module by code.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import hw.topevery.framework.Utility;

import java.util.ArrayList;

@XStreamAlias("runtimeSection")
public class RuntimeSection extends BaseActionElCfg {
	
	/// <summary>
    /// 路径名称
    /// </summary>
    @XStreamAsAttribute
    public String pathName;
	
    /// <summary>
    /// 应用配置项
    /// </summary>
    public Application application;

    /// <summary>
    /// 数据库连接字符串
    /// </summary>
    public ArrayList<ConnectionSetting> connectionCollection;

    /// <summary>
    /// 应用模块
    /// </summary>
    public ArrayList<ApplicationModule> applicationModuleCollection;
    
    /**
     * Case-sensitive first match on key. Returns null for an empty key, a missing list or no
     * match.
     */
    public ConnectionSetting getConnection(String key) {
    	ConnectionSetting result = null;
    	
    	if (!Utility.stringIsEmpty(key) && connectionCollection != null) {
    		for (ConnectionSetting i : connectionCollection) {
        		if (i.key.equals(key)) {
        			result = i;
        			break;
        		}
        	}
    	}
    	
    	return result;
    }
    
    /**
     * Unlike getConnection, there is no guard on an empty name or a missing list, so
     * applicationModuleCollection must already be set. The match on code is exact, and a null name
     * simply finds nothing and returns null.
     */
    public ApplicationModule getApplicationModule(String name) {
    	ApplicationModule result = null;
    	
		for (ApplicationModule i : applicationModuleCollection) {
    		if (i.code.equals(name)) {
    			result = i;
    			break;
    		}
    	}
		
		return result;
    }
    
}
