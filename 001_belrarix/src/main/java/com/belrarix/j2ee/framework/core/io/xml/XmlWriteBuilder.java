/*
 * Serializes Java objects into XML through an XmlWriter cursor: addElement opens a child and moves
 * into it, and previousElement climbs back to the parent. addXmlItems sends each item to the map,
 * collection or single-object writer. Single objects are expanded by reflection, first over fields
 * marked XmlFieldAttribute and then over methods marked XmlMethodAttribute; scalar values become
 * attributes or CDATA children, while nested beans, maps and collections recurse. The
 * backToCurrentSection flags decide whether a writer climbs back once it is done. Every tag name
 * passes through getTagName, which applies the humpTagType conversion and optional pluralisation.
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

public class  XmlWriteBuilder{

    /** 代表一个ROOT 节点的XML Writer. */
	private XmlWriter xmlWriter;
	
	/**
	 * Passed to convertFieldNameToXmlTagName for every tag name. The no-argument constructor sets
	 * it to true and the one-argument constructor sets it to false.
	 */
	private boolean humpTagType;
	

    /** The xml element attribute decorations. */
    private Map<Class,XmlElementAttributeDecoration> xmlElementAttributeDecorations ;
    /**
	 * 使用默认的标签驼峰转换属性初始化XML
	 */
	public XmlWriteBuilder(){
		// Creates its own XmlWriter with hump conversion turned on.
		this(new XmlWriter(),true);
	}
	/**
	 * 不使用标签驼峰转换属性初始化XML
	 * @param xmlWriter  {@link XmlWriter} instance
	 */
	public XmlWriteBuilder(XmlWriter xmlWriter) {
		this(xmlWriter, false);
	}
	/**
	 * 初始化XML； humpTagType =true  ：根据 XML 节点名 生成的JAVABEAN 节点名 会变成大小驼峰， false ：XML节点名称和生成的JAVABEAN 节点名称一致
	 * @param xmlWriter  {@link XmlWriter} instance
	 */
	public XmlWriteBuilder(XmlWriter xmlWriter,boolean humpTagType) {
		this.xmlWriter = xmlWriter;
		this.humpTagType = humpTagType;
        // A lazily filled cache of decorator instances keyed by bean class, so each decorator
        // class is created at most once per builder.
        xmlElementAttributeDecorations = new HashMap<Class,XmlElementAttributeDecoration>();

	}
	/**
	 * 添加对应的XML根节点
	 */
	public  void createRootElement(String rootTagName) {

		// The root name is converted by getTagName but never pluralised.
		xmlWriter.addRootElement(getTagName(rootTagName));
	}
	
	/**
	 * 添加对应的XML跟节点，第一跟节点没有tag
	 */
	public void createRootEmptyElement() {
		xmlWriter.addRootEmptyElement();
	}
	
	
	/**
	 * 返回生成的XML 表示
	 * @return
	 */
	public String toXmlText(){
		return this.xmlWriter.toXmlOriginalText();
	}
	
	/**
	 * 根据当前的XML节点的层级添加一个XML节点
	 * @param tagName
	 */
	public void addXmlTagSection(String tagName){
		// Opens the element and stays inside it, so later writes nest under this section.
		xmlWriter.addElement(getTagName(tagName));
	}
	

	
	/**
	 * @param tagName  需要转换出来的xml节点名称
	 * @param itemResult 创建出出来的对象
	 */
	public void addXmlTagSection(String tagName,Object ...itemResult){
		// The items are written inside the new section, and the section stays open afterwards.
		xmlWriter.addElement(getTagName(tagName));
		addXmlItems(itemResult);
	}
	
	
	

	
	/**
	 * Null items are skipped. Anything that is neither a Collection nor a Map, boxed scalars
	 * included, goes to the bean writer. An empty collection adds nothing. A non-empty collection
	 * takes its tag from the class of its first element, pluralised; for example, a list of Order
	 * beans goes under the converted form of "Orders".
	 */
	public void addXmlItems(Object... itemResult)  {
		// 根据 用户传递进来的结果进行直接解析， 必须确保用户传递的参数有值
		if(TypeChecker.isEmpty(itemResult)){
			// A null or empty varargs array writes nothing.
			return;
		}
		
		for (Object item : itemResult) {
			if(TypeChecker.isNull(item)){
				continue;
			}
			// 如果当前对象可以直接调用toString表示的话
			if(isSingleObject(item)){
				this.addElementForSingleObject(item, true);
			}else if(item instanceof Map){
				// Every map passed in here uses the fixed name "map", which addElementForMap
				// pluralises to "maps".
				this.addElementForMap("map",(Map) item,true);
			}else if( !TypeChecker.isEmpty( (Collection) item)  ){
				// 返回的类型是List类型的相关集合
				this.addElementForCollection(getTagName( ((Collection) item).iterator().next().getClass()), (Collection) item,true);
			}
	    }
	}
	
	/**
	 * @param tagName
	 * @param results
	 * @param backToCurrentSection 
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void addElementForMap(String tagName, Map results,boolean backToCurrentSection) {
		// Returns before opening anything, so there is no element to close.
		if(TypeChecker.isEmpty(results)){
			return;
		}
		// The finally block closes the map element even if a key check fails partway through.
		try {
			// 第一级是普通的KEY、VALUE结构的接口
			xmlWriter.addElement(getTagName(tagName, true));
			
			Iterator it = results.keySet().iterator();
			while(it.hasNext()){
				Object key = it.next();
				// A key that is not a String makes Spring's Assert throw IllegalArgumentException;
				// the map element is still closed by the finally block.
				Assert.isTrue(key instanceof String,"Please provide a string as map key!");
				 
				// Each entry becomes a key element carrying a name attribute, with the value
				// written inside it. A null value leaves the key element empty.
				xmlWriter.addElement("key");
				xmlWriter.addElementAttribute("name", String.valueOf(key));
				addXmlItems( results.get(key));
				//这里结束节点
				xmlWriter.previousElement();
			}
		} finally{
			if(backToCurrentSection){
				xmlWriter.previousElement();
			}
			
		}
	}
	
	 
    /**
     * 获取需要转换的字段是否标注了 XmlFieldAttribute 注解 ，如果设置了属性 注解 tagAttributeName
     * 不等于空，则使用 tagAttributeName（转成 是否Camel 的模式添加 ）的设置值为属性名，否则使用fieldName
     * 作为属性名称。
     *
     * @param fieldTagAnnotation the field tag annotation
     * @param name the name
     * @return the XML annotation attribute name
     */
    private String getTagElementName(Annotation fieldTagAnnotation,String name){
        // A non-blank tagAttributeName replaces the field or method name, and the result is
        // converted without pluralising.
        if(fieldTagAnnotation instanceof XmlFieldAttribute){
            name = StringUtils.trimToEmpty(((XmlFieldAttribute) fieldTagAnnotation).tagAttributeName(),name);
        }else if(fieldTagAnnotation instanceof XmlMethodAttribute){
            name = StringUtils.trimToEmpty(((XmlMethodAttribute)fieldTagAnnotation).tagAttributeName(),name);
        }
        return getTagName(name);
    }
	
	
	/**
	 * 判断对象是否可以直接调用toString表示的对象
	 * @param item
	 * @return
	 */
	private boolean isSingleObject(Object item) {
		// Strings, numbers and dates also count as single objects here.
		if( !(item instanceof Collection) && !(item instanceof Map) ){
			return true;
		}
		return false;
	}

	/**
	 * 执行这个操作之前一定要知道 它的XML 节点名称
	 */
	public void addElementForSingleObject(Object tagItem,boolean backToCurrentSection){
   		if(TypeChecker.isNull(tagItem)){
   			return;
   		}
   		try {
   			// A null name means the class is marked espcaseTag. No element is opened and
   			// backToCurrentSection is forced to false, so the bean's content lands on the caller's
   			// current element and the writer does not climb above it.
   			String tagName = this.getTagName(tagItem.getClass());
   			if( !TypeChecker.isNull(tagName)){
   				xmlWriter.addElement(tagName);
   			}else{
   				backToCurrentSection = false;
   			}
   			
			// Fields are written before methods, so field output always comes first inside the
			// element.
			this.createTagElementsByFields(tagItem);
			this.createTagElementsByMethods(tagItem);
		}  finally{
			if(backToCurrentSection){
				xmlWriter.previousElement();
			}
		}
	}


    /**
     * 更加字段注解添加XML 属性元素 .
     *
     * @param tagItem the tag item
     */
    private void createTagElementsByFields(Object tagItem){
    	// 这里把当前对象标记注解(XmlFieldAttribute) 的所有字段都添加到 XML节点里面去
		for(Field field : ClassUtils.getAllFieldsAsClassByAnnotation(tagItem.getClass(), XmlFieldAttribute.class)){
			// Null field values are skipped. Collections and maps nest under the annotated name. A
			// nested bean is named after its own class, not after the field.
			Object value = InvokeUtils.getFieldValue(tagItem, field);
			if(TypeChecker.isNull(value)){
				continue;
			}else if(ClassUtils.isAssignable(value.getClass(), Collection.class)){
                addElementForCollection(this.getTagElementName(field.getAnnotation(XmlFieldAttribute.class),field.getName()), (Collection) value,true);
			}else if (ClassUtils.isAssignable(value.getClass(), Map.class)) {
                addElementForMap(this.getTagElementName(field.getAnnotation(XmlFieldAttribute.class),field.getName()), (Map) value,true);
            }else if(ObjectUtils.isWidePrimitive(value.getClass())){
                // The declared field type, not the runtime type, feeds the extra Type attribute.
                this.addElementAttribute(tagItem,field.getAnnotation(XmlFieldAttribute.class),field.getName(), field.getType(),value);
            }else{
                addElementForSingleObject(value,true);
			}
		}
	}

    /**
     * 根据方法注解添加XML 属性元素 .Xml Element attr.
     *
     * @param tagItem the tag item
     */
    private void createTagElementsByMethods(Object tagItem){

        // 这里把当前对象标记注解(XmlMethodAttribute) 的所有方法 添加到 XML节点里面去，可以获得，执行
        // 生成完所有的属性，继续生成子节点信息
        for(Method method : ClassUtils.getAllMethodsAsClassByAnnotation(tagItem.getClass(), XmlMethodAttribute.class)){
            // Methods are invoked with no arguments. The Collection and Map checks use the
            // declared return type and run before the null check, so a null result of those types
            // is handed to the collection or map writer instead of being skipped here.
            Object value = InvokeUtils.invoke(tagItem,method,null);
            if(ClassUtils.isAssignable(method.getReturnType(), Collection.class)){
                addElementForCollection(this.getTagElementName(method.getAnnotation(XmlMethodAttribute.class),method.getName()), (Collection) value,true);
            }else if(ClassUtils.isAssignable(method.getReturnType(), Map.class)){
                addElementForMap(this.getTagElementName(method.getAnnotation(XmlMethodAttribute.class),method.getName()), (Map) value,true);
            }else if(TypeChecker.isNull(value)){
                continue;
            }else if(ObjectUtils.isWidePrimitive(value.getClass())){
                this.addElementAttribute(tagItem,method.getAnnotation(XmlMethodAttribute.class),method.getName(), method.getReturnType(),value);
            }else{
                addElementForSingleObject(value,true);
            }
        }
    }




	/**
     * 获取CData 节点第一个字母是否大写.
     *
     * @param tagItem the tag item
     * @param elementName the element name
     * @return the CData element name
     */
    private String getCDataElementName(Object tagItem,String elementName){
    	
    	// Applies only when the bean class carries XmlTag with cdataTagNameUpperFirstCase set.
    	if(tagItem.getClass().isAnnotationPresent(XmlTag.class) && ((XmlTag)tagItem.getClass().getAnnotation(XmlTag.class)).cdataTagNameUpperFirstCase()){
    		return StringUtils.upperStartChar(elementName);
    	}
    	
        return elementName;
    }
	
	
	/**
	 * 把当前的对象或者属性设置 为 XmlElementAttr
	 * @param tagItem
	 * @param annotation
	 * @param targetName
	 * @param targetType
	 * @param value
	 */
	private void addElementAttribute(Object tagItem, Annotation annotation, String targetName, Class targetType, Object value) {
		// The decorator receives the raw field or method name, not the converted attribute name.
		String attributeName = getTagElementName(annotation,targetName);
		String valueElement = decorateXmlTagValue(tagItem,targetName,convertAnyToString(value));
//		<key1 type='CDATA'>
//		          <![CDATA[kkkkkk]]>
//   		 </key1>
		//如果是CDATA元素
		if(isCDataElement(annotation)){
			// CDATA output is a child element with type="CDATA" wrapping the value.
			// previousElement returns to the bean so that later attributes land on the bean again.
			xmlWriter.addElement( getCDataElementName(tagItem,attributeName));
			xmlWriter.addElementAttribute("type", "CDATA");
			xmlWriter.addElementCDATA(valueElement);
			xmlWriter.previousElement();
		}else{
			// For an int field age holding 30, the current element gets the converted forms of
			// age="30" and ageType="int". String-typed values get no Type attribute.
			xmlWriter.addElementAttribute(attributeName, valueElement);
			//如果不是 String 类型   同时生成类型属性 ，例如 ageType="int"
			if( !TypeChecker.isNull(targetType) && targetType != String.class){
				xmlWriter.addElementAttribute(getTagName(attributeName+"Type"), targetType.getSimpleName());
			}
		}
	}
	
	/**
	 * 获取当前的注解是否是 CDATA元素
	 * @param fieldTagAnnotation
	 * @return
	 */
	private boolean isCDataElement(Annotation fieldTagAnnotation){
		if(fieldTagAnnotation instanceof XmlFieldAttribute){
			return ((XmlFieldAttribute)fieldTagAnnotation).cdata();
		}else if(fieldTagAnnotation instanceof XmlMethodAttribute){
			return ((XmlMethodAttribute)fieldTagAnnotation).cdata();
		}
		// Any other annotation, or null, means no CDATA.
		return false;
	}
	
	/**
	 * 对XML生成 值 进行 加工，如果不存在 加工规则， 直接返回原始值value
	 *
	 * @param tagItem the tag item
	 * @param tagName the tag name
	 * @param value the value
	 * @return the string
	 */
	private String decorateXmlTagValue(Object tagItem, String tagName, String value) {

        Class<?> tagItemClass = tagItem.getClass();
		// Without XmlTag the value is returned as is.
		if(!tagItemClass.isAnnotationPresent(XmlTag.class)){
			return value;
		}

        Class xmlElementAttrDecorcationClazz = ((XmlTag)tagItem.getClass().getAnnotation(XmlTag.class)).xmlElementAttributeDecoration();

        // The annotation's default value is the interface itself, which means no decorator is
        // configured.
        if(XmlElementAttributeDecoration.class == xmlElementAttrDecorcationClazz){
            return value;
		}

        // The decorator class must be instantiable by ConstructorUtils. Its instance is cached and
        // reused for every value of this bean class.
        if(!xmlElementAttributeDecorations.containsKey(tagItemClass)){
            xmlElementAttributeDecorations.put(tagItemClass, (XmlElementAttributeDecoration) (ConstructorUtils.newInstance(((XmlTag)tagItem.getClass().getAnnotation(XmlTag.class)).xmlElementAttributeDecoration())));
        }
        return xmlElementAttributeDecorations.get(tagItemClass).decorate(tagItem,tagName,value);
		
	}

    /**
     * 向节点添加集合节点，节点名称复数化
     *
     * @param tagName the tag name
     * @param tagItems the tag items
     * @param backToCurrentSection the back to current section
     */
    public void addElementForCollection(String tagName, Collection tagItems,boolean backToCurrentSection){
		if(TypeChecker.isEmpty(tagItems)){
			return;
		}
		// The wrapper element is pluralised, and each item then becomes its own child element
		// through addElementForSingleObject.
		xmlWriter.addElement(getTagName(tagName,true));
		Iterator iterator = tagItems.iterator();
		while(iterator.hasNext()){
			Object item = iterator.next();
			// 为每一个对象创建属性
    		addElementForSingleObject(item,true);
		}
		// Callers in this class always pass true; false leaves the cursor inside the wrapper
		// element.
		if(backToCurrentSection){
			xmlWriter.previousElement();
		}
	}


	/**
	 * Null becomes an empty string and a Date is formatted with the YYYY_MM_DD_HH_MM_SS pattern.
	 * Anything else is converted with String.valueOf and trimmed.
	 */
	private String convertAnyToString(Object value) {
		if(TypeChecker.isNull(value)){
			return "";
		} else 	if(value instanceof Date){
			return DateTimeUtils.convertDateToWeb( (Date)value, DateTimeFormat.YYYY_MM_DD_HH_MM_SS);
		} else 	{
			return StringUtils.trimToEmpty(String.valueOf(value));
		}
	}
	


	/**
	 * 获取当前的对象字段对应的节点名称
	 * @param clz 需要转换的类的class
	 * @return
	 */
	private String getTagName(Class clz){
		// The simple class name is the default. A non-blank XmlTag tagName overrides it, and
		// espcaseTag makes the method return null instead.
		String tagName = clz.getSimpleName();
		if(clz.isAnnotationPresent(XmlTag.class)){
			XmlTag xmlTag = (XmlTag) clz.getAnnotation(XmlTag.class);
			//原物返回的，XML 没有标签 子节点
			if(xmlTag.espcaseTag()){
				return  null;
			}else{
				tagName = StringUtils.trimToEmpty(xmlTag.tagName(), tagName);
			}
		}
		return getTagName(tagName);
	} 	
	
	private String getTagName(String tagName){
		return getTagName(tagName, false);
	}
	
	/**
	 * 根据系统参数设定结果，获取XML的节点名称
	 * @param tagName
	 * @return
	 */
	protected String getTagName(String tagName,boolean plural){
		
		// Pluralising adds "s" after conversion, and only when the name does not already end in
		// "s": "item" becomes "items", while "address" stays "address".
		tagName = StringUtils.convertFieldNameToXmlTagName(tagName,this.humpTagType);
		if(plural && !tagName.endsWith("s")){
			tagName += "s";
		}
		return tagName;
	}
}
