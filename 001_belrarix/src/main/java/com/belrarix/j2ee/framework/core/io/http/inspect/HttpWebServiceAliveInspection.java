package com.belrarix.j2ee.framework.core.io.http.inspect;

/**
 * <pre>
 * 返回结果是json的方法
 * 下面是完成例子
    @Component("ALL")
    public class LoginUserTimeoutInspection implements	HttpWebServiceAliveInspection {
        @Override
        public boolean available(String content) {
            try {
                JSONObject.toBean(JSONObject.fromObject(content));
                return true;
            } catch (JSONException e) {  }
            return false;
        }
        @Override
        public String getWebServiceName() {
            return "ALL";
        }
    }
 * </pre>
 *
 */
public interface HttpWebServiceAliveInspection {

	/**
	 * All为监听所有功能
	 */
	public final static String All_Function="ALL";
	/**
	 * 返回正常可以用
	 * @param content
	 * @return
	 */
	boolean available(String content);
	
	/**
	 * Key matched against the names in webServiceNameUrlMap to select this inspection for a
	 * service.
	 */
	String getWebServiceName();

}
