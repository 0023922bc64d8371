/*
 * Spring XML application context loaded from classpath locations and registered with
 * SpringApplicationContextHolder before its beans are created.
 */
package com.belrarix.j2ee.framework.core.spring;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * classpath下XML配置的Spring容器, 刷新前登记到 SpringApplicationContextHolder
 */
public class SpringIbatisClassPathXmlApplicationContext extends ClassPathXmlApplicationContext {

	public SpringIbatisClassPathXmlApplicationContext(String... configLocations) {
		// false defers refresh, so the holder registration below happens before refresh() creates
		// any bean.
		super(configLocations, false);
		new SpringApplicationContextHolder().setApplicationContext(this);
		refresh();
	}

}
