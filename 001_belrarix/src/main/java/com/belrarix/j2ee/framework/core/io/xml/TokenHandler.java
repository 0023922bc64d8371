package com.belrarix.j2ee.framework.core.io.xml;

/**
 * 字符串根据指定规则和指定的参数内容进行相应的替换处理接口.
 */
public interface TokenHandler {

    /**
     * Handle token.
     *
     * @param content the content
     * @param expression the expression
     * @param replacement the replacement
     * @return the string
     */
    String handleToken(String content,String expression,String replacement);
}
