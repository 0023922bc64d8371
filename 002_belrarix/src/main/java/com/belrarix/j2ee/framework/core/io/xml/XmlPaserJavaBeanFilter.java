package com.belrarix.j2ee.framework.core.io.xml;

/**
 * 此类的作用在于用户在解析完成一个bean后，
 * 对此bean的数据的进行修正和过滤
 */
public interface XmlPaserJavaBeanFilter<T> {

	/**
	 * Default filter returns the object being built as it is. The bean type, node name, source
	 * node and parser are all ignored.
	 */
	XmlPaserJavaBeanFilter Default = new XmlPaserJavaBeanFilter() {
		@Override
		public Object resolve(Object beanResolve, String nodeName,
				Object tObject, XNode fromNode, XPathParser xpathParser) {
			return tObject;
		}
	};
	
	/** 执行修正
	 * @param beanResolve 当前使用的对象的类型
	 * @param nodeName node名称
	 * @param tObject 当前对象正在构造的参数
	 * @param fromNode 构造父Node
	 * @param xpathParser xpath解析器
	 * @return 返回重新构造的对象
	 */
	Object resolve(T beanResolve, String nodeName, Object tObject,
			XNode fromNode, XPathParser xpathParser);

}
