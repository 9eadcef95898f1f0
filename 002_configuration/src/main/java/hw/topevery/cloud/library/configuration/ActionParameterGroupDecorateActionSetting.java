/*
 * Resolves one named setting template for a given condition and caches the result per condition.
 * On a miss it reads the template from the owning group and extracts placeholders with
 * Utility.stringGetParameter. Each placeholder is then replaced by the value its named parameter
 * gives for that condition.
 */
package hw.topevery.cloud.library.configuration;

import hw.topevery.framework.Utility;

import java.util.HashMap;
import java.util.List;

/// <summary>
/// 配置参数项 装饰使用
/// </summary>
public class ActionParameterGroupDecorateActionSetting {

    public String SettingName;
    public ActionParameterGroupDecorate EntityActionParameterGroupDecorate;

    /**
     * Maps condition to resolved string; written only while holding its own lock.
     */
    private HashMap<String, String> ListActionSetting = new HashMap<String, String>();

    public ActionParameterGroupDecorateActionSetting(String settingName, ActionParameterGroupDecorate val) {
        this.SettingName = settingName;
        this.EntityActionParameterGroupDecorate = val;
    }

    /**
     * Returns null when the group has no setting with this name, and nothing is cached then, so
     * every later call repeats the lookup.
     */
    public String get(String condition) {
        String result = null;

        if (this.ListActionSetting.containsKey(condition)) {
            synchronized (this.ListActionSetting) {
                if (this.ListActionSetting.containsKey(condition)) {
                    result = this.ListActionSetting.get(condition);
                }
            }
        }

        if (result == null) {
            synchronized (this.ListActionSetting) {
                if (this.ListActionSetting.containsKey(condition)) {
                    result = this.ListActionSetting.get(condition);
                } else {
                    //取配置项的值模板
                    KeyValueSetting settingObj = this.EntityActionParameterGroupDecorate.EntityActionParameterGroup.getSetting(this.SettingName);
                    if (settingObj != null) {
                        List<String> listSettingParameter = Utility.stringGetParameter(settingObj.value);
                        // The template is the starting text; each placeholder found in it is
                        // replaced in turn.
                        result = settingObj.value;
                        for (String j : listSettingParameter) {
                            //取参数
                            ActionParameter ap = this.EntityActionParameterGroupDecorate.EntityActionParameterGroup.getParameter(j.substring(3, j.length() - 1));
                            //读取根据条件匹配到的值，替换掉模版即可
                            result = result.replace(j, ap.getValue(condition));
                        }
                        //缓存起来了
                        this.ListActionSetting.put(condition, result);
                    }
                }
            }
        }


        return result;
    }

}
