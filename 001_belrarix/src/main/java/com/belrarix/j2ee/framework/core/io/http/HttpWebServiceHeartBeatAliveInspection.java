/*
 * Keeps a per-service alive flag by polling each configured URL on its own daemon thread. examine
 * starts one thread per name in webServiceNameUrlMap; each thread waits lazyWaitLaunchSec, then
 * repeatedly fetches the URL with a GET request and sleeps heartBeanIntervalSec between checks. A
 * fetch that fails marks the service down; a fetch that succeeds is judged by the
 * HttpWebServiceAliveInspection registered under the same name, or counts as alive if there is
 * none. afterPropertiesSet must run before the first check, because it builds the
 * name-to-inspection map that available reads. isWebServiceAlive reads the shared synchronized
 * flag map and treats unchecked names as alive.
 */
package com.belrarix.j2ee.framework.core.io.http;

import com.belrarix.j2ee.framework.core.io.http.inspect.HttpWebServiceAliveInspection;
import com.belrarix.j2ee.framework.core.io.http.inspect.HttpWebServiceDynamicUrlConfigurer;
import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Web Service网络检查：
 * 为 webServiceNameUrlMap 中的每个WebService启动一个线程，定期请求其URL，
 * 并由 webServiceName 对应的 HttpWebServiceAliveInspection 判断返回内容是否可用。
 */
public class HttpWebServiceHeartBeatAliveInspection implements InitializingBean{
	
	@Autowired(required=false)
	private List<HttpWebServiceAliveInspection> httpWebServiceAliveInspections = new ArrayList<HttpWebServiceAliveInspection>();
	/**
	 * Stays null until afterPropertiesSet fills it from the injected inspections, using their
	 * webServiceName field as the key.
	 */
	private Map<String,HttpWebServiceAliveInspection> httpWebServiceAliveInspectionMaps = null;
	
	/** 心跳间隔与启动延迟，单位 秒 */
	private int heartBeanIntervalSec = 30;
	private int lazyWaitLaunchSec = 30;
	/**
	 * Holds milliseconds despite its name: the default is 15000, and the setter multiplies seconds
	 * by 1000.
	 */
	private int webSerivceTestTimeoutSec = 1000*15;
	/**
	 * 所有WebService配置的URL请求地址表
	 * Map.Key = WebServiceName;
	 */
	private Properties webServiceNameUrlMap = new Properties();
	
	/**
	 * Written by the polling threads and read by callers, which is why it is wrapped in a
	 * synchronized map.
	 */
	private Map<String,Boolean> httpWebServiceAliveMap = 
				Collections.synchronizedMap(new HashMap<String,Boolean>());
	
	private final List<Thread> inspectThreads = new ArrayList<Thread>();
	
	public void examine(){
		// Locking inspectThreads means two overlapping calls to examine cannot leave duplicate
		// pollers running; each call interrupts the previous threads before starting new ones.
		synchronized(inspectThreads){
			for(Thread t : inspectThreads) t.interrupt();
			inspectThreads.clear();
			for(Object funcName : this.webServiceNameUrlMap.keySet()){
				
				Thread thread = new Thread(){  
					@Override
					public void run() {
						inspectWebServiceAliveThread((String)funcName);
					}
				};
				// Daemon threads do not keep the JVM alive at shutdown.
				thread.setDaemon(true);
				inspectThreads.add(thread);
				thread.start();
			}
		}
	}
	
	/**
	 * 设置心跳间隔时间，单位 秒，默认是30
	 * @param heartBeanIntervalSec
	 */
	public void setHeartBeanIntervalSec(int heartBeanIntervalSec) {
		this.heartBeanIntervalSec = heartBeanIntervalSec;
	}

	/**
	 * 设置WebService名称与URL的对应表
	 * @param webServiceNameUrlMap
	 */
	public void setWebServiceNameUrlMap(Properties webServiceNameUrlMap) {
		this.webServiceNameUrlMap = webServiceNameUrlMap;
	}
	
	/**
	 * 检查WebService线程
	 * @param funcName
	 */
	private void inspectWebServiceAliveThread(String funcName){
		// On interruption the flag is restored and the thread ends, both during the start delay
		// and between checks.
		try {Thread.sleep(lazyWaitLaunchSec*1000);} catch (InterruptedException e1) {Thread.currentThread().interrupt(); return;}
		while(!Thread.currentThread().isInterrupted()){
			this.inspectWebServiceAlive(funcName);
			try {Thread.sleep(heartBeanIntervalSec*1000);} catch (InterruptedException e1) {Thread.currentThread().interrupt(); return;}
		}
	}
	
	private void inspectWebServiceAlive(String funcName){
		try {
			
			// The configured URL is passed through the dynamic URL configurer first; the default
			// configurer returns it unchanged.
			HttpGetClient httpGetClient= new HttpGetClient(httpWebServiceDynamicUrlConfigurer.resolveUrl(this.webServiceNameUrlMap.getProperty(funcName)));
			httpGetClient.setConnectionTimeout(this.webSerivceTestTimeoutSec);
			httpGetClient.setHttpMethodTimeout(this.webSerivceTestTimeoutSec);
			
			// 如果服务消失，则网络资源访问不通，抛出异常，由Catch捕获， httpWebServiceAliveMap.put(name,false);
			this.available(funcName,httpGetClient.executeContent());
		} catch (Throwable e) {
			// Catches Throwable, so a connection error, timeout or failure in the inspection
			// itself all record the service as down.
			this.httpWebServiceAliveMap.put(funcName,false);
		}
	}

	private synchronized void available(String webServiceName,String content){
		
		// A service with no registered inspection counts as alive as soon as its URL answers
		// without error.
		if(!this.httpWebServiceAliveInspectionMaps.containsKey(webServiceName)){
			httpWebServiceAliveMap.put(webServiceName,true);
			return;
		}

		httpWebServiceAliveMap.put(webServiceName,this.httpWebServiceAliveInspectionMaps.get(webServiceName).available(content));
	}
	
	/**
	 * <pre>
         如果 webSerivceName 没有被注入进行监听，则webServiceName 一律返回
         true;
     * 
     * </pre>
     * @param webSerivceName
     * @return
     */
	public boolean isWebServiceAlive(String webSerivceName){
		
		// A name that has no entry yet counts as alive, for example during the start delay or when
		// it was never configured.
		if(!httpWebServiceAliveMap.containsKey(webSerivceName))
			return true;
		return httpWebServiceAliveMap.get(webSerivceName);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		this.httpWebServiceAliveInspectionMaps = CollectionsUtil.convertCollectionToMapByFieldNames(
				httpWebServiceAliveInspections, "webServiceName"
		);
	}

	/**
	 * 设置延迟启动监听的时间，单位 秒
	 * @param lazyWaitLaunchSec
	 */
	public void setLazyWaitLaunchSec(int lazyWaitLaunchSec) {
		this.lazyWaitLaunchSec = lazyWaitLaunchSec;
	}

	public void setHttpWebServiceDynamicUrlConfigurer(
			HttpWebServiceDynamicUrlConfigurer httpWebServiceDynamicUrlConfigurer) {
		this.httpWebServiceDynamicUrlConfigurer = httpWebServiceDynamicUrlConfigurer;
	}

	/**
	 * @param webSerivceTestTimeoutSec 检查请求的超时时间，单位 秒
	 */
	public void setWebSerivceTestTimeoutSec(int webSerivceTestTimeoutSec) {
		// Converts seconds to milliseconds, so 20 is stored as 20000.
		this.webSerivceTestTimeoutSec = webSerivceTestTimeoutSec*1000;
	}

	
	
	@Autowired(required=false)
	private HttpWebServiceDynamicUrlConfigurer httpWebServiceDynamicUrlConfigurer = new HttpWebServiceDynamicUrlConfigurer(){
		@Override
		public String resolveUrl(String url) {
			return url;
		}
	};
}
