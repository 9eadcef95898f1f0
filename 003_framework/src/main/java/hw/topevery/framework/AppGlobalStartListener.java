/*
 * Spring Boot listener that calls AppGlobal.start once the application has started, which runs the
 * registered init callbacks and then the start callbacks.
 */
package hw.topevery.framework;

import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Service;

@Service
public class AppGlobalStartListener implements ApplicationListener<ApplicationStartedEvent> {
    @Override
    public void onApplicationEvent(ApplicationStartedEvent event) {
        AppGlobal.start();
    }
}
