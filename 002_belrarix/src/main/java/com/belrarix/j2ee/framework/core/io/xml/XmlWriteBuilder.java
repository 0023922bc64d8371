/*
 * Serializes Java objects into XML through an XmlWriter that keeps a current-element cursor: each
 * add opens a child element, and when backToCurrentSection is true, previousElement moves the
 * cursor back up afterwards. A single object becomes an element named after its class. Its
 * XmlFieldAttribute fields and XmlMethodAttribute methods become attributes, CDATA children or
 * nested elements. Collections and maps become a pluralized wrapper element that holds their
 * entries. Attribute values may pass through a per-class XmlElementAttributeDecoration that is
 * created once and cached.
 */
package com.belrarix.j2ee.framework.core.io.xml;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.util.Assert;

public class XmlWriteBuilder {

	private XmlWriter xmlWriter;
	/**
	 * Passed to convertFieldNameToXmlTagName for every tag name; the no-argument constructor sets
	 * it true, the single-writer constructor false.
	 */
	private boolean humpTagType;
	/**
	 * Keyed by the annotated object's class, so each class's decoration is constructed at most
	 * once per builder.
	 */
	private Map<Class,XmlElementAttributeDecoration> xmlElementAttributeDecorations;
	
	public XmlWriteBuilder(XmlWriter xmlWriter,boolean humpTagType){
		this.xmlWriter = xmlWriter;
		this.humpTagType = humpTagType;
		this.xmlElementAttributeDecorations = new HashMap<Class, XmlElementAttributeDecoration>();
	}
	
	public XmlWriteBuilder(){
		this(new XmlWriter(),true);
	}
	
	public XmlWriteBuilder(XmlWriter xmlWriter){
		this(xmlWriter,false);
	}
	
	/**
	 * 创建一个根结点
	 * @param rootTagName
	 */
	public void createRootElement(String rootTagName){
		// The root name is case-converted by getTagName but never pluralized.
		xmlWriter.addRootElement(getTagName(rootTagName));
	}
	
	/**
	 * 创建一个空标签的根元素
	 */
	public void createRootEmptyElement() {
		xmlWriter.addRootEmptyElement();
	}
	public String toXmlText(){
		return this.xmlWriter.toXmlOriginalText();
	}

	public void addXmlTagSection(String tagName){
		xmlWriter.addElement(getTagName(tagName));
	}
	
	/**
	 * 新增一个结点
	 * @param tagName
	 * @param itemResult
	 */
	public void addXmlTagSection(String tagName,Object... itemResult){
		xmlWriter.addElement(getTagName(tagName));
		addXmlItems(itemResult);
	}
	
	/**
	 * 在当前结点的下一级，增加一些items;<br />
	 * 如果itemResult有多个items,集合中相同的类型标签将会使用同一个标签名字
	 * @param itemResult
	 */
	public void addXmlItems(Object... itemResult){
		if(TypeChecker.isEmpty(itemResult)){
			return;
		}
		for (Object item : itemResult) {
			if(TypeChecker.isNull(item)){
				continue;
			}
			// Anything that is not a Collection or Map goes to addElementForSingleObject,
			// including strings and numbers.
			if(isSingleObject(item)){
				addElementForSingleObject(item,true);
				continue;
			}else if(item instanceof Map) {
				// Every map gets the wrapper name "map", which addElementForMap pluralizes.
				addElementForMap("map",(Map)item,true);
				continue;
			}
			// From here item is a Collection; empty ones are skipped before the first element is
			// read for the tag name.
			if(TypeChecker.isEmpty((Collection)item)){
				continue;
			}
			// The wrapper tag comes from the first element's class and is then pluralized, so a
			// list whose first item is an unannotated Person gets the converted "Person" plus "s".
			addElementForCollection(getTagName(((Collection)item).iterator().next().getClass()),(Collection)item,true);
		}
	}
	
	/**
	 * 给当前结点下面添加Map中的各项，每个key为一个结点
	 * @param tagName
	 * @param results
	 * @param backToCurrentSection 回退结点
	 */
	private void addElementForMap(String tagName, Map results, boolean backToCurrentSection) {
		// An empty map writes no wrapper element and leaves the cursor where it was.
		if(TypeChecker.isEmpty(results)){
			return;
		}
		try{
			xmlWriter.addElement(getTagName(tagName,true));
			// Each entry becomes a key element whose name attribute holds the map key, with the
			// value written beneath it; previousElement returns to the wrapper so the next key is
			// a sibling.
			for (Object key : results.keySet()) {
				// A non-String key fails the Spring assertion, and the finally block still leaves
				// the wrapper when asked.
				Assert.isTrue(key instanceof String, "Please provide a string as map key!");
				xmlWriter.addElement("key");
				xmlWriter.addElementAttribute("name", String.valueOf(key));
				addXmlItems(results.get(key));
				xmlWriter.previousElement();
			}
		}finally{
			if(backToCurrentSection){
				xmlWriter.previousElement();
			}
		}
	}


	/**
	 * The annotation's tagAttributeName is passed to trimToEmpty with the member name as the
	 * second argument, and the result is then converted by getTagName.
	 */
	private String getTagElementName(Annotation fieldTagAnnotation,String name) {
		if(fieldTagAnnotation instanceof XmlFieldAttribute){
			name = StringUtils.trimToEmpty(((XmlFieldAttribute)fieldTagAnnotation).tagAttributeName(),name);
		}else if(fieldTagAnnotation instanceof XmlMethodAttribute){
			name = StringUtils.trimToEmpty(((XmlMethodAttribute)fieldTagAnnotation).tagAttributeName(),name);
		}
		return getTagName(name);
	}


	private boolean isSingleObject(Object item) {
		if(item instanceof Collection || item instanceof Map){
			return false;
		}
		return true;
	}


	/**
	 * 为单个对象添加结点
	 * @param tagItem
	 * @param backToCurrentSection 回退结点
	 */
	public void addElementForSingleObject(Object tagItem,boolean backToCurrentSection){
		if(TypeChecker.isNull(tagItem)){
			return ;
		}try{
			// A null name means XmlTag set espcaseTag: members are then written onto the current
			// element, so the cursor must not move back.
			String tagName = getTagName(tagItem.getClass());
			if(!TypeChecker.isNull(tagName)){
				xmlWriter.addElement(tagName);
			}else{
				//未创建标签时不回退结点
				backToCurrentSection = false;
			}
			// Fields are written before methods, so field output precedes method output.
			createTagElementsByFields(tagItem);
			createTagElementsByMethods(tagItem);
		}finally{
			if(backToCurrentSection){
				xmlWriter.previousElement();
			}
		}
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createTagElementsByFields(Object tagItem) {
		for (Field field :
				ClassUtils.getAllFieldsAsClassByAnnotation(tagItem.getClass(),XmlFieldAttribute.class)) {
			Object value = InvokeUtils.getFieldValue(tagItem, field);
			if(TypeChecker.isNull(value)){
				continue;
			}
			// Dispatch uses the value's runtime class: a collection or map gets a wrapper, a wide
			// primitive becomes an attribute, and anything else becomes a nested element.
			if(ClassUtils.isAssignable(value.getClass(), Collection.class)){
				addElementForCollection(getTagElementName(field.getAnnotation(XmlFieldAttribute.class),field.getName()),
							(Collection)value,
							true);
				continue;
			}else if (ClassUtils.isAssignable(value.getClass(), Map.class)) {
				addElementForMap(getTagElementName(field.getAnnotation(XmlFieldAttribute.class),field.getName()),
							(Map)value,
							true);
				continue;
			}else if(ObjectUtils.isWidePrimitive(value.getClass())){
				addElementAttribute(tagItem,
						field.getAnnotation(XmlFieldAttribute.class),
						field.getName(),
						field.getType(),
						value);
				continue;
			}
			addElementForSingleObject(value, true);
		}
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createTagElementsByMethods(Object tagItem) {
		for (Method method :
			ClassUtils.getAllMethodsAsClassByAnnotation(tagItem.getClass(),XmlMethodAttribute.class)) {
			// Annotated methods are invoked with no arguments.
			Object value = InvokeUtils.invoke(tagItem, method, null);
			// Unlike the field path, dispatch here uses the declared return type and happens
			// before the null check.
			if(ClassUtils.isAssignable(method.getReturnType(), Collection.class)){
				addElementForCollection(getTagElementName(method.getAnnotation(XmlMethodAttribute.class),method.getName()),
							(Collection)value,
							true);
				continue;
			}else if(ClassUtils.isAssignable(method.getReturnType(), Map.class)){
				addElementForMap(getTagElementName(method.getAnnotation(XmlMethodAttribute.class),method.getName()),
							(Map)value,
							true);
				continue;
			}else if(TypeChecker.isNull(value)){
				continue;
			}else if(ObjectUtils.isWidePrimitive(value.getClass())){
				addElementAttribute(tagItem,
					  method.getAnnotation(XmlMethodAttribute.class),
					  method.getName(),
					  method.getReturnType(),
					  value);
				continue;
			}
			addElementForSingleObject(value, true);
		}
	}

	private String getCDataElementName(Object tagItem,String elementName) {
		// With cdataTagNameUpperFirstCase set, the first character is upper-cased, so remark
		// becomes Remark.
		XmlTag xmlTag = (XmlTag)tagItem.getClass().getAnnotation(XmlTag.class);
		if(xmlTag != null && xmlTag.cdataTagNameUpperFirstCase()){
			return StringUtils.upperStartChar(elementName);
		}
		return elementName;
	}


	private void addElementAttribute(Object tagItem,Annotation annotation, String targetName, Class targetType, Object value) {
		// The value is decorated using the raw member name, not the converted attribute name.
		String attributeName = getTagElementName(annotation, targetName);
		String valueElement = convertAnyToString(value);
		valueElement = decorateXmlTagValue(tagItem,targetName, valueElement);
		// A CDATA member becomes a child element with type="CDATA" and its text in a CDATA
		// section, and the cursor returns at once so later attributes land on the owner.
		if( isCDataElement( annotation)){
			attributeName = getCDataElementName(tagItem,attributeName);
			xmlWriter.addElement(attributeName);
			xmlWriter.addElementAttribute("type", "CDATA");
			xmlWriter.addElementCDATA(valueElement);
			xmlWriter.previousElement();
			return ;
		}
		xmlWriter.addElementAttribute(attributeName, valueElement);
		// A non-String member also gets a companion attribute named after the converted attribute
		// name plus "Type". For example, an int field age adds one holding "int".
		if(!TypeChecker.isNull(targetType) && targetType != String.class){
			xmlWriter.addElementAttribute(getTagName(attributeName + "Type"), targetType.getSimpleName());
		}
	}

	/**
	 * 是否为CData部分
	 * @param fieldTagAnnotation
	 */
	private boolean isCDataElement(Annotation fieldTagAnnotation) {
		if(fieldTagAnnotation instanceof XmlFieldAttribute){
			return ((XmlFieldAttribute)fieldTagAnnotation).cdata();
		}
		if(fieldTagAnnotation instanceof XmlMethodAttribute){
			return ((XmlMethodAttribute)fieldTagAnnotation).cdata();
		}
		return false;
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String decorateXmlTagValue(final Object tagItem, String tagName, String value) {
		Class<?> tagItemClass = tagItem.getClass();
		// Classes without XmlTag, or whose XmlTag names the XmlElementAttributeDecoration
		// interface itself, keep the value as it is.
		if(!tagItemClass.isAnnotationPresent(XmlTag.class)){
			return value;
		}
		Class xmlElementAttrDecorationClazz = ((XmlTag)tagItem.getClass().getAnnotation(XmlTag.class)).xmlElementAttributeDecoration();
		if(XmlElementAttributeDecoration.class == xmlElementAttrDecorationClazz){
			return value;
		}
		if(!this.xmlElementAttributeDecorations.containsKey(tagItemClass)){
			this.xmlElementAttributeDecorations.put(tagItemClass,
					(XmlElementAttributeDecoration)ConstructorUtils.newInstance(((XmlTag)tagItem.getClass().getAnnotation(XmlTag.class)).xmlElementAttributeDecoration()));
		}
		return xmlElementAttributeDecorations.get(tagItemClass).decorate(tagItem,tagName, value);
	}


	public void addElementForCollection(String tagName, @SuppressWarnings("rawtypes") Collection tagItems,
			boolean backToCurrentSection) {
		// An empty collection writes no wrapper element.
		if(TypeChecker.isEmpty(tagItems)){
			return;
		}
		// The wrapper is pluralized, and each item gets its own element, which
		// addElementForSingleObject closes so the next item stays inside the wrapper.
		xmlWriter.addElement(getTagName(tagName,true));
		for (Iterator<?> iterator = tagItems.iterator(); iterator.hasNext();) {
			Object item = iterator.next();
			addElementForSingleObject(item,true);
		}
		if(backToCurrentSection){
			xmlWriter.previousElement();
		}
	}

	/**
	 * 将值转换为字符串，日期按年月日时分秒格式输出
	 * @param value
	 * @return
	 */
	private String convertAnyToString(Object value) {
		// A null value yields an empty string; a Date uses the year-to-second format; anything
		// else is String.valueOf and then trimmed.
		if(TypeChecker.isNull(value)){
			return "";
		}
		if(value instanceof Date){
			return DateTimeUtils.convertDateToWeb((Date)value,DateTimeFormat.YYYY_MM_DD_HH_MM_SS);
		}
		return StringUtils.trimToEmpty(String.valueOf(value));
	}




	@SuppressWarnings({ "rawtypes" })
	private String getTagName(Class clz){
		// The simple class name is the default, replaced through trimToEmpty by XmlTag.tagName.
		String tagName = clz.getSimpleName();
		if(clz.isAnnotationPresent(XmlTag.class)){
			XmlTag xmlTag = (XmlTag)clz.getAnnotation(XmlTag.class);
			// Returning null tells callers to write no element for this class.
			if(xmlTag.espcaseTag()){
				return null;//不创建标签
			}
			tagName = StringUtils.trimToEmpty(xmlTag.tagName(),tagName);
		}
		return getTagName(tagName);
	}
	

	private String getTagName(String tagName) {
		return getTagName(tagName,false);
	}

	/**
	 * @param tagName
	 * @param plural 是否需要加复数
	 */
	protected String getTagName(String tagName,boolean plural) {
		// Pluralization runs after case conversion: item becomes items, while status stays status
		// because it already ends in s.
		tagName = StringUtils.convertFieldNameToXmlTagName(tagName,humpTagType);
		if(plural && !tagName.endsWith("s")){
			tagName += "s";
		}
		return tagName;
	}
}
