/*
 * Builds readable text for an object by reflection: the short class name, then the short
 * superclass name when it is not Object, then each declared field as name = 'value', closed by a
 * brace. Fields of the class and of its direct superclass are shown, but not those of deeper
 * ancestors.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public class ObjectAnalyzer {
	 public static final String SEPARATOR = " ";
	 public static String toString(Object obj){
		 try{
			 // Null gives "NULL", a String is returned unchanged, and any failure while building
			 // falls back to String.valueOf.
			 if(TypeChecker.isNull(obj))
				 return "NULL";
			 if(obj instanceof String)
				 return String.valueOf(obj);
			 StringBuffer sb = new StringBuffer(50);
			 addHeaderInfoToBuffer(sb, obj);
			 addFieldsAndValuesToBuffer(sb, obj.getClass(), obj);
			 addBottomInfo(sb);
			 return sb.toString();
		 }catch(Exception e){
			 return String.valueOf(obj);
		 }
	 }
	 
	 private static void addHeaderInfoToBuffer(StringBuffer sb, Object obj){
		 Class clz = obj.getClass();
		 //添加类名
		 String clzName = clz.getName();
		 sb.append(getClzShortName(clzName));
		 
		// 添加父类
		 Class superClz = clz.getSuperclass();
		 String superClzName = superClz.getName();
		 if(isObjectTypeOfSuperClz(superClzName)){
			 sb.append(" {");
		 }else{
			 sb.append(" extends ");
			 sb.append(getClzShortName(superClzName));
             sb.append(" {");
			 // Superclass fields are written right after the header, before the object's own
			 // fields.
			 addFieldsAndValuesToBuffer(sb, superClz, obj);
		 }
	 }
	 
	 private static void addFieldsAndValuesToBuffer(StringBuffer sb, Class clz, Object obj){
		// Lists declared fields, static ones included, and opens access to private fields where
		// allowed. A field that still cannot be read shows "???", and a null value shows "Null".
		Field fields[] = clz.getDeclaredFields();
		
		try{AccessibleObject.setAccessible(fields, true);}catch(Exception e){}
		for(int i=0; i<fields.length; i++){
			Field f = fields[i];
			sb.append(SEPARATOR);
			sb.append("\t\t" + f.getName() + " = '");
			sb.append(reflectValue(f, obj));
			sb.append("'");
		}
	 }

	 private static void addBottomInfo(StringBuffer sb){
		sb.append(SEPARATOR);
		sb.append("}");
	 }

	 private static boolean isObjectTypeOfSuperClz(String superClzName){
		return Object.class.getName().equals(superClzName);
	 }

	 private static String getClzShortName(String longName){
		 return longName.substring(longName.lastIndexOf(".")+1);
	 }

	 private static Object reflectValue(Field f, Object obj) {
		try {
			// 从 obj 中获取 f 表示的字段的值
			Object value = f.get(obj);
			return TypeChecker.isNull(value) ? "Null" : value;
		} catch (Exception e) {
			return "???";
		}
	 }
}
