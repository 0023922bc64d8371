package com.belrarix.j2ee.framework.mvc.security.logger.publish;

/**
 * 通用的请求操作日志发布实现类。<br>
 */
public class AuditActionLoggerGeneralPublisher extends AbstractAuditActionLoggerPublisher {

}
