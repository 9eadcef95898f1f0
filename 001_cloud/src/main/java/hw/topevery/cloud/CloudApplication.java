/*
 * Boots the Spring application and registers console callbacks through AppGlobal that print a
 * start message and a stop message. The callbacks are registered in a static initializer, so they
 * are handed to AppGlobal when the class loads, before main starts Spring.
 */
package hw.topevery.cloud;

import com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceAutoConfigure;

import hw.topevery.framework.AppGlobal;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.actuate.autoconfigure.jdbc.DataSourceHealthContributorAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;

/**
 * Component scanning covers every package under hw.topevery. The exclusions stop Spring Boot from
 * creating a DataSource, its health check, a Druid pool or default web security on its own.
 */
@SpringBootApplication(scanBasePackages = "hw.topevery", exclude = { SecurityAutoConfiguration.class, DataSourceAutoConfiguration.class, DataSourceHealthContributorAutoConfiguration.class, DruidDataSourceAutoConfigure.class })
public class CloudApplication {

	static {
		// Both Runnables only print to standard output.
		AppGlobal.onInit(new Runnable() {
			@Override
			public void run() {
				System.out.println("程序启动");
			}
		});
		AppGlobal.onStop(new Runnable() {
			@Override
			public void run() {
				System.out.println("程序关闭");
			}
		});
	}

	// Command-line arguments pass straight to Spring for property overrides.
	public static void main(String[] args) {
		SpringApplication.run(CloudApplication.class, args);
	}

}
