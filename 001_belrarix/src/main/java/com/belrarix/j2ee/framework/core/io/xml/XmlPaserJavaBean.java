/*
 * Builds a JavaBean from an XML document. resolve walks the fields of the bean's class hierarchy
 * and fills each one from an attribute, a node's text or a recursively built child bean. Every
 * finished bean passes through the filter, whose return value replaces it. The XPathParser is
 * shared: top-level lookups run against the whole document and nested ones against the current
 * node.
 */
package com.belrarix.j2ee.framework.core.io.xml;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 把XML解析为JavaBean:
 * 没有注解的简单类型字段取节点上的同名属性;
 * 标注 {@link XPathTagBean} 的字段按其XPath取节点(顶层的bean从文档起算, 子bean从其节点起算),
 * 集合字段取所有节点, 简单类型字段取节点的文本, 其他字段递归解析为 bean。
 * 每个bean创建后回调 {@link XmlPaserJavaBeanFilter}
 */
public class XmlPaserJavaBean {

	private XPathParser xPathParser;

	private Class beanClass;

	/**
	 * The default filter applies unless another one is set.
	 */
	private XmlPaserJavaBeanFilter xmlPaserJavaBeanFilter = XmlPaserJavaBeanFilter.Default;

	public XmlPaserJavaBean(XPathParser xPathParser, Class beanClass) {
		this.xPathParser = xPathParser;
		this.beanClass = beanClass;
	}

	/**
	 * @return 由文档根节点解析出的bean
	 */
	public Object resolve() {
		return resolve(beanClass, xPathParser.evalNode("/*"), true);
	}

	@SuppressWarnings("unchecked")
	private Object resolve(Class clz, XNode node, boolean top) {
		Object bean = ConstructorUtils.newInstance(clz);
		for (Field field : ClassUtils.getAllFieldsAsClass(clz)) {
			// Static and final fields are never filled.
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			XPathTagBean tag = field.getAnnotation(XPathTagBean.class);
			if (tag == null) {
				if (isSimpleType(field.getType())) {
					// For example, a String field id on a node with id="7" gets "7"; a missing
					// attribute leaves the field unchanged.
					setSimpleValue(bean, field, node.getStringAttribute(field.getName()));
				}
				continue;
			}
			Class itemClass = tag.beanClass();
			if (Collection.class.isAssignableFrom(field.getType())) {
				// With no explicit beanClass on the annotation, the element type is read from the
				// field's generic declaration, such as Item in List<Item>.
				if (itemClass == Object.class) {
					itemClass = InvokeUtils.getCollectionActualGenericType(field);
				}
				List items = new ArrayList();
				// At the top level the XPath runs against the whole document; below it, relative
				// to the current node.
				for (XNode itemNode : top ? xPathParser.evalNodes(tag.value()) : node.evalNodes(tag.value())) {
					// Simple element types take each node's text; others become child beans built
					// from that node.
					items.add(isSimpleType(itemClass) ? itemNode.getStringBody() : resolve(itemClass, itemNode, false));
				}
				InvokeUtils.setField(bean, field, items);
				continue;
			}
			XNode fieldNode = top ? xPathParser.evalNode(tag.value()) : node.evalNode(tag.value());
			if (fieldNode == null) {
				// A missing node leaves the field at whatever the constructor set.
				continue;
			}
			if (isSimpleType(field.getType())) {
				setSimpleValue(bean, field, fieldNode.getStringBody());
			} else {
				// An explicit beanClass on the annotation overrides the field's declared type for
				// the child bean.
				InvokeUtils.setField(bean, field, resolve(itemClass == Object.class ? field.getType() : itemClass, fieldNode, false));
			}
		}
		// The filter receives the node name, bean, node and parser. Its result, not necessarily
		// the bean just built, is what the caller stores.
		return xmlPaserJavaBeanFilter.resolve(this, node.getName(), bean, node, xPathParser);
	}

	private boolean isSimpleType(Class type) {
		return type == String.class || ObjectUtils.isBasicPrimitiveType(type) || Number.class.isAssignableFrom(type) || type.isEnum();
	}

	@SuppressWarnings("unchecked")
	private void setSimpleValue(Object bean, Field field, String value) {
		// A null value is skipped so missing attributes do not overwrite defaults.
		if (value == null) {
			return;
		}
		// Enum text must match a constant's name exactly, or valueOf throws
		// IllegalArgumentException. All other types receive the raw string.
		InvokeUtils.setField(bean, field, field.getType().isEnum() ? Enum.valueOf((Class) field.getType(), value) : value);
	}
}
