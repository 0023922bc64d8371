package com.belrarix.j2ee.framework.core.io.xml;

/**
 * 生成Xml的bean xml导出功能接口过滤器接口.
 *过滤解析后的字符串，并且初始化JavaBean 以及创建 JavaBean 实例之后回调此接口的对应方法
 * @param <T> 回调方法第一个参数的类型
 */
public interface XmlPaserJavaBeanFilter<T> {

    /**
     * 初始化JavaBean 以及创建 JavaBean 实例之后回调此接口的对应方法.
     *
     * @param beanResolve 回调时传入的解析对象
     * @param nodeName 节点名称
     * @param bean 解析后的字符串，并且初始化JavaBean
     * @param xNode {@link XNode} 实例
     * @param xPathParser {@link XPathParser} 实例
     * @return the bean
     */
    Object resolve(T beanResolve, String nodeName, Object bean, XNode xNode,XPathParser xPathParser);
    
    /**
     * Returns the bean unchanged, so parsing acts as if no filter were set; node name, node and
     * parser are ignored.
     */
    public XmlPaserJavaBeanFilter Default = new XmlPaserJavaBeanFilter() {
        @Override
        public Object resolve(Object beanResolve, String nodeName, Object bean, XNode xNode, XPathParser xPathParser) {
            return bean;
        }
    };
}
