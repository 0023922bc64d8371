/*
 * Lets a bean take the cache change notification service through a setter, such as Spring property
 * injection.
 */
package com.belrarix.j2ee.framework.core.memorycache.notification;

/**
 * 
 * BusinessServiceCacheChangeNotification 作为一个通知服务，将通过Spring bean Property注入。
 *
 */
public interface BusinessServiceCacheChangeNotificationAware {
	void setBusinessServiceCacheChangeNotification(BusinessServiceCacheChangeNotification businessServiceCacheChangeNotification);
}
