/*
 * Carries one finished job's log record and a user from the code that publishes it to any listener
 * of this event type, such as QuartzJobLogDatabaseReceiver, with the application context as the
 * event source. The event holds the two references it is given and returns them through its
 * getters, so a listener sees the logger as it stands when the listener runs.
 */
package com.belrarix.j2ee.framework.quartz.listener;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;

import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ApplicationContextEvent;

/**
 * 作业执行完成事件, 携带作业日志, 由监听器接收后保存
 * @see com.belrarix.j2ee.framework.quartz.listener.QuartzJobLogDatabaseReceiver
 */
public class QuartzJobLogApplicationContextEvent extends ApplicationContextEvent {

    private QuartzJobLogger quartzJobLogger;

    private WebUser webUser;

    private static final long serialVersionUID = 1L;

    /**
     * The source goes to the standard event base class, which rejects a null source with
     * IllegalArgumentException; the logger and the user are stored without any check.
     */
    public QuartzJobLogApplicationContextEvent(ApplicationContext applicationContext, QuartzJobLogger quartzJobLogger, WebUser webUser) {
        super(applicationContext);
        this.quartzJobLogger = quartzJobLogger;
        this.webUser = webUser;
    }

    public QuartzJobLogger getQuartzJobLogger() {
        return quartzJobLogger;
    }

    public WebUser getWebUser() {
        return webUser;
    }
}
