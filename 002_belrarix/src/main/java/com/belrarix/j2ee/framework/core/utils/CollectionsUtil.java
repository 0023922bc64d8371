/*
 * Static helpers for lists and collections: reading end items, grouping and keying items by bean
 * property values joined with "-", setting properties on every item, list set operations,
 * chunking, occurrence counting, and property-based search. Search runs from the find overloads
 * through CollectionItemFieldSelector, which reads each item's value either as a bean property or
 * as an OGNL expression written as ${...}. It then passes into accept, which lets items
 * implementing Equalable or EqualableTarget judge the match themselves. linkChildrenUnderParents
 * reuses find with an ItemFieldNameSelector to attach matching children to each parent through a
 * field or a setter.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.collections.SortMultiHashMap;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.support.Equalable;
import com.belrarix.j2ee.framework.core.utils.support.EqualableTarget;
import com.belrarix.j2ee.framework.core.utils.support.ItemFieldNameSelector;
import com.belrarix.j2ee.framework.core.utils.support.ItemFieldSelector;
import com.belrarix.j2ee.framework.core.utils.support.ItemSelector;
import com.belrarix.j2ee.framework.core.utils.support.ItemSingleSelector;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.commons.collections.MultiHashMap;
import org.springframework.util.Assert;

public class CollectionsUtil {

	
	
	/**
	 * The emptiness check runs first, so size() - 1 is never evaluated as -1 on an empty list; a
	 * null result can mean either an empty list or a stored null.
	 */
	public static <T> T getEndItem(List<T> collection){
		
		return TypeChecker.isEmpty(collection) ? null : collection.get(collection.size() - 1);
		
	}
	
	public static <T> T getStartItem(List<T> collection){
		
		return TypeChecker.isEmpty(collection) ? null : collection.get(0);
		
	}
	
	
	/**
	 * 
	 * @param collection
	 * @return the size of given collection. 0 will returned if it is null or empty
	 */
	public static int size(@SuppressWarnings("rawtypes") List collection){
		
		return TypeChecker.isEmpty(collection) ? 0 : collection.size();
	}
	
	
	/**
	 * Returns the stored element that equals bean, which may be a different instance from bean;
	 * with duplicates the first equal element (lowest index) is returned, and the list is scanned
	 * twice, by contains and then indexOf.
	 */
	public static <T> T get(List<T> collection,T bean){
		if(!TypeChecker.isEmpty(collection)  && collection.contains(bean))
		{
			return collection.get(collection.indexOf(bean));
		}else
		{
			return null;
		}
	}
	
	/**
	 * Items whose named fields give the same "-"-joined key share one inner list, and the outer
	 * list follows SortMultiHashMap's key order; an empty input gets the shared
	 * ObjectUtils.EMPTY_LIST rather than a fresh list.
	 */
	public static <T> List<List<T>> setMultipleCollectionsByFieldNames(List<T> collection , String ... fields){
		
		if(TypeChecker.isEmpty(collection)){
			return ObjectUtils.EMPTY_LIST;
		}
		
		SortMultiHashMap sortMultiValue = new SortMultiHashMap();
		
		
		for(T item : collection){
			sortMultiValue.put(StringUtils.getStringBunchByObjectFieldNames(item, "-", fields), item);
		}
		
		// The capacity of 5 is only a sizing hint; the list grows to one entry per distinct key.
		List<List<T>> groupListValues = new ArrayList<List<T>>(5);
		
		for(Object key : sortMultiValue.keyList()){
			groupListValues.add((List<T>) sortMultiValue.getList(key));
		}
		
		return groupListValues;
		
		
	}
	
	/**
	 * Keys come from the named fields joined with "-"; because HashMap.put replaces, a later item
	 * with the same key overwrites an earlier one.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Map<String,T> convertCollectionToMapByFieldNames(Collection<T> collection , String ... fields){
		
		if(TypeChecker.isEmpty(collection)){
			return ObjectUtils.EMPTY_MAP;
		}
		
		Map<String,T> mapper = new HashMap<String, T>(collection.size());
		
		for(T item : collection){
			
			Object value = BeanUtils.getPropertyObject(item,fields[0]);
			
			// The array fan-out applies only when exactly one field is given and its value is a
			// non-null array; each element's String.valueOf becomes an extra key. For example,
			// tags = {"x","y"} adds keys "x" and "y".
			if(fields.length == 1
					&& !TypeChecker.isNull(value)
					&& value.getClass().isArray()
					){
				
				int j = Array.getLength(value);
				
				for(int i=0; i<j; i++){
					
					// A Cloneable item is cloned reflectively once per array element, so each
					// array key maps to its own copy, while the joined key below still maps to the
					// original item.
					if(item instanceof Cloneable){
						mapper.put(String.valueOf(Array.get(value,i)),(T) InvokeUtils.invoke(item, "clone",null,null));
					}else{
						mapper.put(String.valueOf(Array.get(value,i)),item);
					}
				}
			}
			
			mapper.put(StringUtils.getStringBunchByObjectFieldNames(item, "-", fields), item);
			
		}
		
		return mapper;
	}
	
	/**
	 * Unlike the single-value map above, MultiHashMap keeps every item that shares a key rather
	 * than replacing the earlier one.
	 */
	public static MultiHashMap convertCollectionToMultipleMapByFieldNames(@SuppressWarnings("rawtypes") Collection collection , String ... fields){
		
		if(TypeChecker.isEmpty(collection)){
			return ObjectUtils.EMPTY_MULTIHASHMAP;
		}
		
		MultiHashMap map = new MultiHashMap(collection.size());
		
		for(Object item : collection){
			map.put(StringUtils.getStringBunchByObjectFieldNames(item, "-", fields), item);
		}
		
		return map;
	}
	
	/**
	 * change the field values for all the items in given collection
	 * @param collection no effect if it is null or empty
	 * @param fieldValues field names mapped to the values to set; no effect if it is null or empty
	 */
	public static void setFieldsValuesForCollectionItems(@SuppressWarnings("rawtypes") Collection collection, Map<String,Object> fieldValues){
		
		if(TypeChecker.isEmpty(collection)
				|| TypeChecker.isEmpty(fieldValues)
				){
			return;
		}
		
		// Every item receives every entry, in the map's keySet iteration order.
		for(Object item : collection){
			for(String key : fieldValues.keySet()){
				BeanUtils.setProperty(item, key, fieldValues.get(key));
			}
			
		}
		
		
	}
	
	/**
	 * change the field value for all the items in given collection
	 * @param collection no effect if it is null or empty
	 * @param fieldName
	 * @param value
	 */
	public static void setFieldValueForCollectionItems(Collection collection, String fieldName,Object value){
		
		if(TypeChecker.isEmpty(collection)
				|| TypeChecker.isEmpty(fieldName)
				){
			return;
		}
		
		for(Object item : collection){
			BeanUtils.setProperty(item, fieldName, value);
		}
		
		
	}
	
	/**
	 * Only null is replaced; a non-null list, even an empty one, comes back as the same reference.
	 */
	public static List nullToEmpty(List list){
		return TypeChecker.isNull(list) ? ObjectUtils.EMPTY_LIST : list;
	}
	
	/**
	 * List.remove(Object) drops only the first equal element, so each element of list1 removes one
	 * occurrence: [a,a,b] minus [a] gives [a,b]. Neither input is modified.
	 */
	public static List subtract(List list,List list1){
		List arraylist = new ArrayList(list);
		
		Iterator iterator = list1.iterator();
		while(iterator.hasNext()){
			arraylist.remove(iterator.next());
		}
		return arraylist;
	}
	

	
	/**
	 * Each element of the intersection removes one occurrence from the union. For example, [1,2]
	 * and [2,3] give union [1,2,2,3] and intersection [2], so the result is [1,2,3].
	 */
	public static List sum(List list,List list1){
		return subtract(union(list,list1),intersection(list,list1));
	}
	

	
	/**
	 * A plain concatenation into a new list that keeps duplicates: [1,2] and [2,3] give [1,2,2,3].
	 */
	public static List union(List list,List list1){
		
		List arraylist = new ArrayList(list);
		arraylist.addAll(list1);
		return arraylist;
	}
	

	
	/**
	 * Order and multiplicity follow list1: list [1] and list1 [1,1] give [1,1].
	 */
	public static List intersection(List list,List list1){
		List arraylist = new ArrayList();
		for(Iterator iter = list1.iterator();iter.hasNext();){
			Object obj = iter.next();
			if(list.contains(obj))
				arraylist.add(obj);
		}
		return arraylist;
	}
	
	/**
	 * An empty or null input yields a fresh ArrayList, so the caller always receives a list it
	 * owns.
	 */
	public static List cloneList(List list){
		if(TypeChecker.isEmpty(list)){
			return new ArrayList(1);
		}
		return (List) ObjectUtils.cloneObject(list);
	}
	
	/**
	 * length is the wanted number of groups, turned into a chunk size by ceiling division. For 10
	 * items and length 3, 10 % 3 = 1, giving chunk size 4 and chunks of 4, 4 and 2. A length of
	 * zero throws ArithmeticException from the modulo.
	 */
	public static List splitListByItemGroupSize(List rs , int length){
		
		if(TypeChecker.isEmpty(rs)){
			return rs;
		}
		
		return splitListByItemSize(rs, rs.size() % length == 0 ? rs.size() / length : rs.size() / length + 1);
	}
	
	/**
	 * A new chunk starts whenever i is a multiple of singleItemLength, so only the last chunk can
	 * be shorter: 7 items of size 3 give sizes 3, 3 and 1.
	 */
	public static <T> List<List<T>> splitListByItemSize(List<T> rs , int singleItemLength){
		
		
		
		if(TypeChecker.isEmpty(rs)){
			return ObjectUtils.EMPTY_LIST;
		}
		
		List<List<T>> items = new ArrayList<List<T>>(rs.size() / singleItemLength + 1);
		
		List<T> singleItems = null;
		
		for(int i=0;i<rs.size();i++){
			
			// At i = 0 this is always true, so singleItems is assigned before the first add.
			if( i % singleItemLength == 0){
				singleItems = new ArrayList<T>(singleItemLength);
				items.add(singleItems);
			}
			
			singleItems.add(rs.get(i));
			
		}
		
		return items;
		
	}
	
	/**
	 * Returns every item accepted against any of targetObjects; an ItemSingleSelector stops the
	 * scan after the first match.
	 */
	public static <T> List<T> find(Collection<T> collection, ItemSelector matcher,Object... targetObjects){
		
		Assert.notNull(matcher,"CollectionItemSelector must be provided");
		
		if(TypeChecker.isEmpty(collection)){
			return ObjectUtils.EMPTY_LIST;
		}
		
		boolean singleMatcher = matcher instanceof ItemSingleSelector;
		
		// The capacity is a guess: one slot for a single-match selector, about a third of the
		// input otherwise.
		int capablity = singleMatcher ? 0 : collection.size() / 3;
		
		List<T> matchedItems = new ArrayList<T>(capablity + 1);
		
		for(T item : collection){
			
			if(accept(matcher, item, targetObjects)){
				matchedItems.add(item);
				if(singleMatcher){
					break;
				}
			}
			
			
		}
		
		return matchedItems;
	}

	/**
	 * Without targets, the matcher judges the resolved value against the empty or null array. With
	 * targets, an item matches if any target matches. An Equalable item decides for itself; an
	 * EqualableTarget is asked first with the selector's field name, when there is one, then with
	 * a null name. Any other item falls back to matcher.accept.
	 */
	@SuppressWarnings("unchecked")
	private static boolean accept(ItemSelector matcher,Object item,Object ... targetObjects){

		if(TypeChecker.isEmptyObject(targetObjects)){
			return matcher.accept(matcher.resolve(item),targetObjects);
		}else{
			
			for(Object target : targetObjects){
				
				if( item instanceof Equalable){
					
					if( ((Equalable<Object>) item).equalsObject(target,matcher.resolve(item))){
						return true;
					}
					
					
				}else if(item instanceof EqualableTarget){
					
					if(matcher instanceof ItemFieldSelector){
						
						if( ((EqualableTarget<Object>) item).equalsObject(((ItemFieldSelector)matcher).getFieldName(), target,matcher.resolve(item))){
							return true;
						}
					}
					
					if( ((EqualableTarget<Object>) item).equalsObject(null, target,matcher.resolve(item))){
						return true;
					}
					
					
				}else{
					if(matcher.accept(matcher.resolve(item),target)){
						return true;
					}
				}
				
			}
			
			return false;
			
		}
		
	}
	
	/**
	 * Matches items whose property or ${...} OGNL value is nullSafeEquals to any of values.
	 */
	public static <T> List<T> find(Collection<T> collection, String fieldName,Object ... values){
		
		return find(collection,new CollectionItemFieldSelector(fieldName),values);
	}
	
	public static boolean exists(@SuppressWarnings("rawtypes") Collection collection, String fieldName,Object ... values){
		
		return !find(collection,new CollectionItemFieldSelector(fieldName),values).isEmpty();
	}
	
	/**
	 * The single selector makes find stop at the first match, so this returns the first match in
	 * iteration order, or null.
	 */
	public static <T> T findOne(Collection<T> collection, String fieldName,Object ... values){
		
		List<T> matchedItems = find(collection,new CollectionItemFieldSingleSelector(fieldName),values);
		
		if(TypeChecker.isEmpty(matchedItems)){
			return null;
		}else{
			return matchedItems.get(0);
		}
		
		
		
	}
	
	
	/**
	 * Differs from its parent only by the ItemSingleSelector marker, which find checks to stop
	 * early.
	 */
	private static class CollectionItemFieldSingleSelector extends CollectionItemFieldSelector implements ItemSingleSelector{

	
		public CollectionItemFieldSingleSelector(String fieldName) {
			super(fieldName);
		}
		
	}
	
	@SuppressWarnings("rawtypes")
	protected static class CollectionItemFieldSelector implements ItemSelector,ItemFieldSelector{

		private String fieldName;
		public CollectionItemFieldSelector(String fieldName){
			this.fieldName = fieldName;
		}		@Override
		public boolean accept(Object itemConvertedObject,Object comparedObject) {
			// nullSafeEquals lets a null resolved value match a null target.
			return ObjectUtils.nullSafeEquals(itemConvertedObject, comparedObject);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public  Object resolve(Object item){
			
			// A fieldName such as "${a.b}" is evaluated as OGNL against the item with an empty
			// context; any OgnlException is rethrown as the framework's base exception.
			if(isOgnlPattern()){
				
				try {
					return Ognl.getValue(getOgnlExpression(),Collections.EMPTY_MAP,item);
				} catch (OgnlException e) {
					throw ExceptionUtils.convertThrowableToBaseException(e);
				}
				
			}
			
			return BeanUtils.getPropertyObject(item, fieldName);
		}
		
		
		
		
		/**
		 * Valid only after isOgnlPattern passes: "${name}" becomes "name}" after dropping two
		 * characters, then "name" after dropping the closing brace.
		 */
		private String getOgnlExpression() {
			String ognlValue = fieldName.substring("${".length());
			return ognlValue.substring(0,ognlValue.length() - 1);
		}

		private boolean isOgnlPattern(){
			if(fieldName.startsWith("${") && fieldName.endsWith("}")){
				return true;
			}
			return false;
		}
		

		@Override
		public String getFieldName() {
			return fieldName;
		}
		
	}
	
	
	/**
	 * Small bean whose getName and getOtherName both return the same name field.
	 */
	public static  class CollectionItem{
		
		private String name;
		
		public CollectionItem(String name){
			this.name = name;
		}
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getOtherName(){
			return this.name;
		}
		
		public String toString(){
			return new StringBuilder().append("name:").append(name).toString();
		}
		
		
	}
	


	/**
	 * 移除list中的null项
	 * @param rs
	 * @return
	 */
	public static List getListWithoutNull(List rs	) {
		
		// Null or empty input is returned as the same reference; any other input gets a new list.
		if(TypeChecker.isEmpty(rs)){
			return rs;
		}
		
		List newRs = new ArrayList(rs.size());
		
		for(Object obj : rs){
			
			if(TypeChecker.isNull(obj)
					){
				continue;
			}
			newRs.add(obj);
		}
		
		
		return newRs;
	}
	
	/**
	 * clz is never read; it only fixes T for the caller. Order is kept, and null property values
	 * are added too.
	 */
	public static <T> List<T> getListValuesByFieldName(Class<T> clz,List rs,String field) {
		
		if(TypeChecker.isEmpty(rs)){
			return ObjectUtils.EMPTY_LIST;
		}
		
		List<T> newRs = new ArrayList<T>(rs.size());
		
		for(Object obj : rs){
			newRs.add((T) BeanUtils.getPropertyObject(obj,field));
		}
		
		return newRs;
	}
	
	/**
	 * The HashSet collapses equal property values, so 3 items with values a, a, b give {a, b}.
	 */
	public static <T> Set<T> getSetValuesByFieldName(Class<T> clz,List rs,String field) {
		
		if(TypeChecker.isEmpty(rs)){
			return ObjectUtils.EMPTY_SET;
		}
		
		Set<T> newRs = new HashSet<T>(rs.size());
		
		for(Object obj : rs){
			newRs.add((T) BeanUtils.getPropertyObject(obj,field));
		}
		
		return newRs;
	}
	
	/**
	 * return the items occurring more than count times in rs
	 * @param rs
	 * @param count
	 * @return
	 */

	public static <T> List<T> getItemsOfOverOccurredCount(List<T> rs,int count){
		
		if(count <= 0){
			return ObjectUtils.EMPTY_LIST;
		}
		
		List<T> matchedItems = new ArrayList<T>();
		

		for(Object item : rs){
			if(countItem(rs, item) > count){
				matchedItems.add((T) item);
			}
		}
		
		return matchedItems;
		
	}
	
	/**
	 * return the items occurring exactly count times in rs
	 * @param rs
	 * @param count
	 * @return
	 */
	public static <T> List<T> getItemsOfOccurredCount(List<T> rs,int count) {
		
		if(count <= 0){
			return ObjectUtils.EMPTY_LIST;
		}
		
		List<T> matchedItems = new ArrayList<T>();
		
		
		for(Object item : rs){
			// Every occurrence is kept: [a,a,b] with count 2 gives [a,a].
			if(countItem(rs,item) ==  count){
				matchedItems.add((T) item);
			}
		}
		
		return matchedItems;
	}

	/**
	 * A null target counts 0 even when the list holds nulls; otherwise an item counts if it is the
	 * same reference or target.equals(item).
	 */
	public static int countItem(List rs, Object target) {
		
		if(TypeChecker.isNull(target)){
			return 0;
		}
		
		int count = 0;
		
		for(Object item : rs){ 

			if(item == target
					|| target.equals(item)
					){
				count++;
			}
		}
		
		return count;
		
		
	}
	
	@SuppressWarnings("unchecked")
	public static void linkChildrenUnderParents(@SuppressWarnings("rawtypes") Collection parents,@SuppressWarnings("rawtypes") Collection children,String parentCarryChildrenFieldName,String ... fieldNamesAsFK){
		if(TypeChecker.isEmpty(parents)
				|| TypeChecker.isEmpty(children)
				)
		{
			return;
		}
		
		ItemSelector itemFieldNameSelector = new ItemFieldNameSelector(fieldNamesAsFK);
		
		for(Object parent : parents){
			
			Field parentChildField = InvokeUtils.findField(parent.getClass(),parentCarryChildrenFieldName);
			
			List matchedChildren = CollectionsUtil.find(children,itemFieldNameSelector,parent);
			
			if(TypeChecker.isEmpty(matchedChildren)){
				continue;
			}
			
			//parent does not have a field called parentCarryChildrenFieldName, assume it has a setter/getter
			if(TypeChecker.isNull(parentChildField)){
				// With no such field, a setter named "set" plus the capitalised name is required;
				// Assert.notNull throws IllegalArgumentException when it is absent.
				Method method = InvokeUtils.findMethod(parent.getClass(), new StringBuilder().append("set").append(StringUtils.upperStartChar(parentCarryChildrenFieldName)).toString());
				Assert.notNull(method);
				
				Class paramType = method.getParameterTypes()[0];
				
				// A setter taking a Collection receives the whole matched list; any other setter
				// receives only the first matched child.
				if(Collection.class.isAssignableFrom(paramType)){
					
					try {
						method.invoke(parent, matchedChildren);
					} catch (Exception e) {
						throw ExceptionUtils.convertThrowableToBaseException(e);
					}
					
				}else{
					try {
						//set first item
						method.invoke(parent,matchedChildren.get(0));
					} catch (Exception e) {
						throw ExceptionUtils.convertThrowableToBaseException(e);
					}
					continue;
				}
				
				
				continue;
			}
			
			
			/* normal field type*/
			
			
			if(Collection.class.isAssignableFrom(parentChildField.getType())){
				InvokeUtils.setSetterMethodOrField(parent, parentChildField, matchedChildren);
			}else{
				InvokeUtils.setSetterMethodOrField(parent, parentChildField, matchedChildren.get(0));
			}
			
			
		}
	}
	
	/**
	 * 将Collection转换为Array
	 * @param items
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<T> items){
		
		if(TypeChecker.isNull(items)){
			return null;
		}
		
		if(TypeChecker.isEmpty(items)){
			return (T[]) ObjectUtils.EMPTY_OBJECT_ARRAYS;
		}
		
		Class clz = items.iterator().next().getClass();
		
		return items.toArray((T[]) Array.newInstance(clz, items.size()));
		
	}
	
	/**
	 * The component type comes from type instead of the elements, so an empty collection still
	 * yields a zero-length array of that type.
	 */
	public static <T> T[] toArray(@SuppressWarnings("rawtypes") Collection items , Class<T> type){
		
		if(TypeChecker.isNull(items)){
			return null;
		}
		
		if(TypeChecker.isEmpty(items)){
			return (T[]) Array.newInstance(type, 0);
		}
		
		return (T[]) items.toArray((T[]) Array.newInstance(type, items.size()));
		
	}
	
	private CollectionsUtil() {
	}
	
	/**
	 * Prints the Date[] built by toArray; arrays use Object.toString, so the output is the type
	 * and identity hash, not the dates.
	 */
	public static void main(String [] args){
		
		List<Date> dates = new ArrayList<Date>();
		
		dates.add(new Date());
		dates.add(new Date());
		
		Date [] dates1 =  toArray(dates);
		
		System.out.println(dates1);
	}
	
}
