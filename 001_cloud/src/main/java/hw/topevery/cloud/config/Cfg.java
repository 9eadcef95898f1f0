/*
 * Holds the hw.cloud.configDir property in a static field so code without injection can read it
 * through a static getter.
 */
package hw.topevery.cloud.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class Cfg
{
    private static String cloudConfigDir;

    public static String getCloudConfigDir()
    {
        return cloudConfigDir;
    }

    /**
     * Spring calls this setter when it builds the Cfg bean, so getCloudConfigDir returns null
     * until then.
     */
    @Value("${hw.cloud.configDir}")
    public void setCloudConfigDir(String val)
    {
        cloudConfigDir = val;
    }
}
