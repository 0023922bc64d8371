/*
 * Builds an XML DOM through a movable cursor and serializes it to a string. A root must be set
 * with addRootElement or addRootEmptyElement before anything else, because every add method
 * appends to current and transform serializes root, and both are null until then. addElement moves
 * the cursor down one level and previousElement moves it back up, never past root, so the calls
 * nest like opening and closing tags. Serialization creates a fresh JAXP Transformer each time,
 * writes UTF-8, and can omit the declaration.
 */
package com.belrarix.j2ee.framework.core.io.xml;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 游标式XML生成器: addElement 添加子节点并成为当前节点, previousElement 回到上一级节点,
 * 属性、文本、CDATA 都添加到当前节点
 */
public class XmlWriter {

	/**
	 * Factory for every node this writer creates; a new, empty document per writer.
	 */
	private Document document;

	/** 根节点: 根元素, 或者没有标签的根(DocumentFragment) */
	private Node root;

	/**
	 * Target of attributes, text, CDATA and new child elements; moved only by addElement,
	 * previousElement and the two root methods.
	 */
	private Node current;

	public XmlWriter() {
		try {
			// Default factory settings; checked parser exceptions are converted to the framework's
			// base exception.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * 添加根节点
	 */
	public void addRootElement(String tagName) {
		root = document.createElement(tagName);
		current = root;
	}

	/**
	 * 添加没有标签的根节点, 其子节点直接输出
	 */
	public void addRootEmptyElement() {
		// A fragment serializes as its children only, so the output may contain several top-level
		// elements.
		root = document.createDocumentFragment();
		current = root;
	}

	/**
	 * 在当前节点下添加子节点, 子节点成为当前节点
	 */
	public void addElement(String tagName) {
		Element element = document.createElement(tagName);
		current.appendChild(element);
		current = element;
	}

	/**
	 * 回到当前节点的上一级节点
	 */
	public void previousElement() {
		// Stops at root, so extra calls made at the top level do nothing.
		if (current != root) {
			current = current.getParentNode();
		}
	}

	/**
	 * Casts current to Element; while current is a fragment root this cast throws
	 * ClassCastException.
	 */
	public void addElementAttribute(String name, String value) {
		((Element) current).setAttribute(name, value);
	}

	public void addElementCDATA(String data) {
		current.appendChild(document.createCDATASection(data));
	}

	public void addElementText(String text) {
		current.appendChild(document.createTextNode(text));
	}

	/**
	 * @return 带XML声明的XML文本
	 */
	public String toXmlText() {
		return transform(false);
	}

	/**
	 * @return 不带XML声明的XML文本
	 */
	public String toXmlOriginalText() {
		return transform(true);
	}

	private String transform(boolean omitDeclaration) {
		try {
			// A new Transformer on each call, so a second call also includes nodes added after the
			// first.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
			StringWriter writer = new StringWriter();
			// Serializes root rather than document; nothing is ever appended to the document
			// itself.
			transformer.transform(new DOMSource(root), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
}
