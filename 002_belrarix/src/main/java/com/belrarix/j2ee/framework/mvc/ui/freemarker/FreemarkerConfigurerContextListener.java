/*
 * Hooks Freemarker setup into servlet start-up by passing the start event to
 * FreemarkerConfigurer.initConfigure; shutdown does nothing.
 */
package com.belrarix.j2ee.framework.mvc.ui.freemarker;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Listener绑定freemarker配置
 *
 */
public class FreemarkerConfigurerContextListener implements ServletContextListener{
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		
		FreemarkerConfigurer.initConfigure(sce);
		
	}

}
