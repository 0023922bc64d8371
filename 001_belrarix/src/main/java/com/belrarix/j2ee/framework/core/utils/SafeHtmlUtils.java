/*
 * Filters HTML fragments by running them through the htmlparser Lexer node by node and rebuilding
 * the text. Plain text passes unchanged. Comments and tags that can run or embed content have
 * their angle brackets escaped. Other tags keep their markup but lose any on* event attribute and
 * any link attribute whose value starts with javascript: or vbscript:. Null input gives an empty
 * string, the result is trimmed, and on any exception the input is returned as is.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.util.Vector;

import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.nodes.RemarkNode;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.util.Translate;

/**
 * org.htmlparser, nekohtml also can do it.
 */
public final class SafeHtmlUtils {

	public static String getSafeHtml(String html) {
		try {
			if (TypeChecker.isNull(html)) {
				return "";
			}

			StringBuffer result = new StringBuffer(html.length() + 10);
			Lexer lexer = new Lexer(html);
			Node node = null;
			while ((node = lexer.nextNode()) != null) {
				result.append(getSaftHtmlByNode(node));
			}
			return StringUtils.trimToEmpty(result.toString());
		} catch (Exception e) {
			return html;
		}
	}

	// comments and script/style/meta/embedding tags are escaped, other tags lose their event and script-scheme attributes
	private static String getSaftHtmlByNode(Node node) {
		if (node instanceof RemarkNode) {
			return toSafeHtml(node.toHtml());
		} else if (!(node instanceof TagNode)) {
			return node.toHtml();
		} else {
			TagNode tagNode = (TagNode) node;
			if (isSafeHtmlCompulsoryByTagNodes(tagNode)) {
				return toSafeHtml(node.toHtml());
			} else {
				return getSaftHtmlByAttributeNodes(tagNode);
			}
		}
	}

	private static String getSaftHtmlByAttributeNodes(TagNode tagNode) {
		// safe filter attribute
		Vector<Attribute> attrList = new Vector<Attribute>(
				tagNode.getAttributesEx());
		// The attributes are copied into a new Vector first, because removeAttribute changes the
		// tag's own list while the loop walks the copy.
		for (Attribute attr : attrList) {
			if (!isJavascriptEventByAttribute(attr) && !isScriptValueByAttribute(attr)) {
				continue;
			}

			tagNode.removeAttribute(attr.getName());
		}
		return tagNode.toHtml();
	}

	private static boolean isJavascriptEventByAttribute(Attribute attr) {
		// example:onload、onclick、onMouseOver、onMouseOut
		String attrName = StringUtils.trimToEmpty(attr.getName()).toLowerCase();
		return attrName.toLowerCase().startsWith("on");
	}

	private static boolean isScriptValueByAttribute(Attribute attr) {
		// only attributes that hold a link, example:href、src、action
		String attrName = StringUtils.trimToEmpty(attr.getName()).toLowerCase();
		String value = attr.getValue();
		// Names are matched by suffix, so formaction and xlink:href count too, plus the exact
		// names data and background.
		if (value == null || !(attrName.endsWith("href") || attrName.endsWith("src") || attrName.endsWith("action")
				|| "data".equals(attrName) || "background".equals(attrName))) {
			return false;
		}
		// Entities are decoded and whitespace and control characters removed before the check, so
		// href="&#106;ava script:x" becomes "javascript:x" and is caught.
		String compact = Translate.decode(value).replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase();
		return compact.startsWith("javascript:") || compact.startsWith("vbscript:");
	}

	private static boolean isSafeHtmlCompulsoryByTagNodes(TagNode tagNode) {
		String name = tagNode.getTagName();
		if ("SCRIPT".equals(name) || "STYLE".equals(name)
				|| "META".equals(name) || "IFRAME".equals(name)
				|| "FRAME".equals(name) || "OBJECT".equals(name)
				|| "EMBED".equals(name) || "APPLET".equals(name)) {
			return true;
		}
		return false;
	}

	private static String toSafeHtml(String html) {
		if (TypeChecker.isEmpty(html)) {
			return html;
		}

		// Only the brackets are escaped, so "<script>" becomes "&lt;script&gt;" and the tag is
		// shown as text rather than parsed.
		return html.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	public static void main(String[] args) {
		String html = "text<>dd";
		System.out.println(getSafeHtml(html));
	}

	private SafeHtmlUtils() {
	}
}
