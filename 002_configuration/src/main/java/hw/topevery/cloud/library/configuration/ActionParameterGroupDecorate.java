/*
 * Caches one setting decorator per setting name for a group, so each decorator and its
 * per-condition results are built once and then shared.
 */
package hw.topevery.cloud.library.configuration;

import java.util.HashMap;

/// <summary>
/// 参数配置项 装饰使用
/// </summary>
public class ActionParameterGroupDecorate {

    /**
     * Every read and write in get goes through a lock on this map, except the first containsKey
     * check.
     */
    private final HashMap<String, ActionParameterGroupDecorateActionSetting> ListActionSetting = new HashMap<String, ActionParameterGroupDecorateActionSetting>();
    public ActionParameterGroup EntityActionParameterGroup = null;

    public ActionParameterGroupDecorate(ActionParameterGroup val) {
        this.EntityActionParameterGroup = val;
    }

    /**
     * Checks first outside the lock and then again inside it. On a miss it creates the decorator
     * and stores it under the lock, so later calls with that name get the same instance. Keys are
     * matched exactly, so "Url" and "url" get separate decorators even though the group lookup
     * would resolve both to one setting.
     */
    public ActionParameterGroupDecorateActionSetting get(String settingName) {
        ActionParameterGroupDecorateActionSetting result = null;

        if (this.ListActionSetting.containsKey(settingName)) {
            synchronized (this.ListActionSetting) {
                if (this.ListActionSetting.containsKey(settingName)) {
                    result = this.ListActionSetting.get(settingName);
                }
            }
        }

        if (result == null) {
            synchronized (this.ListActionSetting) {
                if (this.ListActionSetting.containsKey(settingName)) {
                    result = this.ListActionSetting.get(settingName);
                } else {
                    result = new ActionParameterGroupDecorateActionSetting(settingName, this);
                    this.ListActionSetting.put(settingName, result);
                }
            }
        }

        return result;
    }

}
