/*
 * Runs subclass event handling off the publishing thread. onApplicationEvent first resolves a
 * TaskExecutor, then submits doHandleApplicationEvent to it as a task. The executor is looked up
 * only while the field is still null: on the first event, unless setTaskExecutor supplied one
 * beforehand. After that, the cached executor is reused for every later event.
 */
package com.belrarix.j2ee.framework.core.spring;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ApplicationContextEvent;
import org.springframework.core.task.TaskExecutor;
import org.springframework.util.Assert;

/**
 * 业务应用可以通过继承<code>AsynchronousApplicationListener</code>去处理自定义异步ApplicationEvent事件,
 * 事件将交由TaskExecutor异步执行.
 */
public abstract class AsynchronousApplicationListener<E extends ApplicationContextEvent>
        implements ApplicationListener<E> {

    private TaskExecutor taskExecutor;
    /**
     * Fallback bean name, used only when no bean is named after the event class.
     */
    private final static String AsynchronousApplicationExecutorName = "ApplicationGeneralExecutor";

    public void onApplicationEvent(final E event) {
        autowireIfGeneralTaskExecutorExisted(event);
        // Throws IllegalArgumentException when neither setter injection nor either bean name
        // produced an executor.
        Assert.notNull(taskExecutor, "Please provide a task executor (JVM thread pool) for Asynchronous task! "
                                     + "Bean Name :" + AsynchronousApplicationExecutorName + " or special Bean Name :"
                                     + event.getClass().getSimpleName() + "Executor");
        // Exceptions from the handler surface on the executor's thread, not in the publisher's
        // call.
        taskExecutor.execute(new Runnable() {
            public void run() {
                doHandleApplicationEvent(event);
            }
        });
    }

    /**
     * ApplicationEvent -AutoWire-> TaskExecutor
     * <ul>
     *  <li>1.TaskExecutor is not provide</li>
     *  <li>2.TaskExecutor bean name with rule : special Bean Name : eventClzSimpleName + "Executor"</li>
     *  <li>3.TaskExecutor bean name equal ApplicationGeneralExecutor</li>
     * </ul>
     * @param event
     */
    private void autowireIfGeneralTaskExecutorExisted(final E event) {
        if (!TypeChecker.isNull(taskExecutor)) {
            return;
        }
        ApplicationContext context = event.getApplicationContext();
        // For an event class OrderEvent this looks up "OrderEventExecutor", which wins over the
        // general bean.
        String eventClzSimpleName = event.getClass().getSimpleName() + "Executor";
        if (context.containsBean(eventClzSimpleName)) {
            taskExecutor = (TaskExecutor) context.getBean(eventClzSimpleName);
            return;
        }
        if (context.containsBean(AsynchronousApplicationExecutorName)) {
            taskExecutor = (TaskExecutor) context.getBean(AsynchronousApplicationExecutorName);
            return;
        }
    }

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * Invoked on an executor thread with the same event instance.
     */
    protected abstract void doHandleApplicationEvent(E event);

}
