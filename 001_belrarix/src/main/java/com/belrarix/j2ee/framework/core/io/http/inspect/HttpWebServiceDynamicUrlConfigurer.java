package com.belrarix.j2ee.framework.core.io.http.inspect;

/**
 * Webservice http请求之前需要动态拉取地址，如果没有，则返回Url地址
 */
public interface HttpWebServiceDynamicUrlConfigurer {
	
	/**
	 * 如果服务提供者采用的是 动态BaseURL地址，将通过此方法获得。
	 * <pre>
	 *    直连时 return 原Url,动态请求时，可以return 动态拉取：
	 *    动态建议逻辑:
 *		@Override
 *		public String resolveUrl(String url) {
 *			return JndiConfig.getConfigJndiParam(url);
 *		}
	 * </pre>
	 * @param url webService的地址
	 * @return 如果没有动态配置，则返回原地址 ,如果有动态配置，则返回动态的地址
	 */
	String resolveUrl(String url);

}
