/*
 * Runs a standalone test program: building a subclass loads a Spring context from the XML paths in
 * its @SpringApplicationContext annotation, injects beans into the instance and flags the thread
 * as a unit test. It then calls every @UnitTestBefore, @UnitTest and @UnitTestAfter method in that
 * order and exits the JVM.
 */
package com.belrarix.j2ee.framework.unit;

import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.spring.SpringIbatisClassPathXmlApplicationContext;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.Assert;

/**
 * 测试程序开始
 */
public abstract class AbstractSpringMainUnit {
	/**
	 * Set during construction before any test method runs, and closed in shutdown.
	 */
	protected ClassPathXmlApplicationContext applicationContext;
	/**
	 * All the work runs inside this constructor, so a subclass's own field initialisers have not
	 * yet run when its test methods are called.
	 */
	public AbstractSpringMainUnit(){
		initApplicationContext();
		doAllUnitTests();
		shutdown();
	}

	/**
	 * 实例化spring context
	 */
	private void initApplicationContext(){
		// Fails with an IllegalArgumentException naming the class if the annotation is missing.
		Assert.isTrue(getClass().isAnnotationPresent(SpringApplicationContext.class)
				, new StringBuilder("Please provide @SpringApplicationContext on the top of ").append(getClass().getSimpleName()).toString());
		SpringApplicationContext springApplicationContext = getClass().getAnnotation(SpringApplicationContext.class);
		applicationContext = new SpringIbatisClassPathXmlApplicationContext(springApplicationContext.value());
		initAutowiredFieldVariables();
	}
	/**
	 * 关闭测试进程
	 */
	protected void shutdown(){
		applicationContext.close();
		UnitTestHolder.remove();
		// Ends the whole JVM with status 0, even when test methods threw.
		System.exit(0);
	}
	/**
	 * 插入IOC对象进入本单元测试中
	 */
	private void initAutowiredFieldVariables(){
		SpringApplicationContextHolder.inject(this);
		// The flag is set only after injection, so beans initialised while the context starts up
		// see isUnitTest as false on this thread.
		UnitTestHolder.openUnitTest();
	}

	private void doAllUnitTests(){
		invokeAllMethods(UnitTestBefore.class);
		invokeAllMethods(UnitTest.class);
		invokeAllMethods(UnitTestAfter.class);
	}


	private void invokeAllMethods(Class<? extends Annotation> annotationClass){
		Method[] methods = ClassUtils.getAllMethodsAsClassByAnnotation(getClass(), annotationClass);
		for(Method method : methods){
			System.out.println();
			System.out.println();
			System.out.println("------------------------------------------------------------------------");
			System.out.println(new StringBuilder("-------------------------------- ").append(method.getName()).append("----------------------------------------").toString());
			System.out.println("------------------------------------------------------------------------");
			System.out.println();
			try{
				// Methods are looked up by name with an empty parameter list, so each test method
				// must take no arguments; an exception is printed and the loop moves on to the
				// next method.
				InvokeUtils.invoke(this, method.getName(), ObjectUtils.EMPTY_CLASS_ARRAYS, ObjectUtils.EMPTY_OBJECT_ARRAYS);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
