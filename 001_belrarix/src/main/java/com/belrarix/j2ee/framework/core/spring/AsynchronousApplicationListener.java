/*
 * Hands Spring application-context events to a TaskExecutor so that subclasses handle them off the
 * publishing thread. Each event first resolves the executor lazily and caches it in the field,
 * then runs doHandleApplicationEvent inside a Runnable, so the publisher returns before handling
 * finishes. An executor given through setTaskExecutor always wins over bean lookup.
 */
package com.belrarix.j2ee.framework.core.spring;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ApplicationContextEvent;
import org.springframework.core.task.TaskExecutor;
import org.springframework.util.Assert;

@SuppressWarnings("rawtypes")
public abstract class AsynchronousApplicationListener<E extends ApplicationContextEvent> implements ApplicationListener<E>{

	private TaskExecutor taskExecutor;
	
	private static final String AsynchronousApplicationExecutorName="ApplicationGeneralExecutor";
	@Override
	public void onApplicationEvent(E event) {
		autowireIfGeneralTaskExecutorExisted(event);
		// Spring's Assert.notNull throws IllegalArgumentException when neither lookup found a bean
		// and no setter call supplied one.
		Assert.notNull(taskExecutor,"Please provide a task executor (JVM thread pool) for Asynchronous task! Bean Name :"+AsynchronousApplicationExecutorName+" or special Bean Name :"+event.getClass().getSimpleName()+"Executor");
		taskExecutor.execute(new Runnable(){
			@Override
			public void run() {
				doHandleApplicationEvent(event);
			}
			
		});
		
	}
	
	private void autowireIfGeneralTaskExecutorExisted(E event){
		
		// Once an executor is cached, later events skip the bean lookup.
		if(!TypeChecker.isNull(this.taskExecutor))return;
		ApplicationContext context=event.getApplicationContext();
		
		/**First find the Spring Context XML,is the special listener Executor Existed*/
		String listenerExecutorName=event.getClass().getSimpleName()+"Executor";
		// A per-event bean comes first; a ContextRefreshedEvent, for example, looks for a bean
		// named "ContextRefreshedEventExecutor".
		if(context.containsBean(listenerExecutorName)){
			this.taskExecutor=(TaskExecutor)context.getBean(listenerExecutorName);
			return;
		}
		/**Second find the application context general taskExecutor*/
		if(context.containsBean(AsynchronousApplicationExecutorName)){
			this.taskExecutor=(TaskExecutor)context.getBean(AsynchronousApplicationExecutorName);
			return;
		}
	}
	
	public void setTaskExecutor(TaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
	}

	protected abstract void doHandleApplicationEvent(E event) ;

}
