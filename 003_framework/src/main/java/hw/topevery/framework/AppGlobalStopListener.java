/*
 * Spring bean whose destroy hook runs at context shutdown and calls AppGlobal.stop, which fires
 * the stop callbacks and then the exit callbacks.
 */
package hw.topevery.framework;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class AppGlobalStopListener implements DisposableBean {

    @Override
    public void destroy() throws Exception {
        AppGlobal.stop();
    }
}
