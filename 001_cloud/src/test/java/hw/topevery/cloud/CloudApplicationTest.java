/*
 * Boots the whole application and checks the framework's lifecycle hooks: the startup message
 * appears in captured standard output, the shutdown message appears only after close, and the
 * static holder in SpringUtil keeps the very context that run returned.
 */
package hw.topevery.cloud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hw.topevery.framework.util.SpringUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

@ExtendWith(OutputCaptureExtension.class)
class CloudApplicationTest {

    @Test
    void startsAndStopsThroughTheFrameworkListeners(CapturedOutput output) {
        // Port 0 lets the server take any free port, and the relative config directory is resolved
        // against the working directory.
        ConfigurableApplicationContext context = SpringApplication.run(CloudApplication.class, "--server.port=0", "--hw.cloud.configDir=config");
        assertTrue(output.getOut().contains("程序启动"));
        assertFalse(output.getOut().contains("程序关闭"));
        assertSame(context, ReflectionTestUtils.getField(SpringUtil.class, "applicationContext"));

        context.close();
        assertTrue(output.getOut().contains("程序关闭"));
    }
}
