/*
 * Base class that gives configuration sections a list of XmlEl entries and a lookup of one entry
 * by name.
 */
package hw.topevery.cloud.library.configuration;

import hw.topevery.framework.Utility;
import hw.topevery.framework.XmlEl;

import java.util.ArrayList;

/// <summary>
/// 包含ActionEl基础配置基类
/// </summary>
public class BaseActionElCfg {
	/// <summary>
    /// ActionEl 集合 系统内置变量
    /// </summary>
    public ArrayList<XmlEl> actionElCollectoin;
    
    /**
     * Exact, case-sensitive match in which the first hit wins. Returns null for a name that
     * Utility.stringIsEmpty rejects, or when the list is absent.
     */
    public XmlEl getElVal(String name)  {
    	XmlEl result = null;
    	
    	if (!Utility.stringIsEmpty(name) && actionElCollectoin != null) {
    		for (XmlEl i : actionElCollectoin) {
        		if (i.name.equals(name)) {
        			result = i;
        			break;
        		}
        	}
    	}
    	
    	return result;
    }
}
