package com.belrarix.j2ee.framework.core.io.xml;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML 的 XPath 解析器, 交由 MyBatis 的 {@link org.apache.ibatis.parsing.XPathParser} 完成解析,
 * 返回的节点为 {@link XNode}
 */
public class XPathParser {

	private final org.apache.ibatis.parsing.XPathParser xpathParser;

	public XPathParser(String xml) {
		this.xpathParser = new org.apache.ibatis.parsing.XPathParser(xml);
	}

	public XPathParser(InputStream inputStream) {
		this.xpathParser = new org.apache.ibatis.parsing.XPathParser(inputStream);
	}

	/**
	 * @param expression XPath 表达式
	 * @return 找到的第一个节点, 没有时为 null
	 */
	public XNode evalNode(String expression) {
		return XNode.wrap(xpathParser.evalNode(expression));
	}

	/**
	 * @param expression XPath 表达式
	 * @return 找到的所有节点
	 */
	public List<XNode> evalNodes(String expression) {
		return XNode.wrap(xpathParser.evalNodes(expression));
	}

	/**
	 * 按字符集读取输入流中的XML, 记录到日志后解析
	 * @param inputStream XML 输入流
	 * @param charset 字符集名称
	 * @return 解析器
	 */
	public static XPathParser getXPathParserWithLogger(InputStream inputStream, String charset) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			for (int len; (len = inputStream.read(buffer)) != -1;) {
				out.write(buffer, 0, len);
			}
			String xml = new String(out.toByteArray(), charset);
			LOG.info("XPathParser Xml:" + xml);
			return new XPathParser(xml);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(XPathParser.class);
}
