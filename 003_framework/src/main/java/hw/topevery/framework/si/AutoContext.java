/*
 * Spring component that passes the injected ApplicationContext to SpringUtil, so code outside the
 * container can reach it.
 */
package hw.topevery.framework.si;

import hw.topevery.framework.util.SpringUtil;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("hw.topevery.framework.si.AutoContext")
public class AutoContext {

    @Resource
    public void setApplicationContext(ApplicationContext applicationContext) {
        SpringUtil.set(applicationContext);
    }
}
