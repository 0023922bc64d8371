/*
 * Static helpers for lists and collections: null-tolerant accessors, grouping items by the values
 * of chosen fields joined with "-", bulk property setting, list arithmetic, splitting into chunks,
 * field-based searching and linking child objects into parents. Every search goes through find,
 * which walks the collection and asks accept whether each item matches. accept lets the item
 * decide when it implements Equalable or EqualableTarget, and otherwise asks the selector. The
 * field selector reads a bean property, or evaluates an OGNL expression when the name is written
 * as ${...}. linkChildrenUnderParents builds on find, using one selector across all parents.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.collections.MultiHashMap;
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

public class CollectionsUtil {

	public static <T> T getEndItem(List<T> collection) {
	  return TypeChecker.isEmpty(collection) ? null : collection.get(collection.size() - 1);
  }
	
	
	public static <T> T getStartItem(List<T> collection) {
	  return TypeChecker.isEmpty(collection) ? null : collection.get(0);
  }
	
	
	public static int size(List collection) {
	  return TypeChecker.isEmpty(collection) ? 0: collection.size();
  }
	
	
	/**
	 * Returns the element held in the list that equals bean, not bean itself, so the caller gets
	 * the list's own instance. contains and indexOf each scan the list, and the first equal
	 * element wins.
	 */
	public static <T> T get(List<T> collection, T bean) {
	  if (TypeChecker.isEmpty(collection))
		  return null;
	  
	  if (collection.contains(bean)) 
	   return collection.get(collection.indexOf(bean));
	  
	  return null;
  }
	
	
	/**
	 * Items whose joined key strings are equal share one inner list, in the order they were met.
	 * The order of the groups follows SortMultiHashMap.keyList().
	 */
	public static <T> List<List<T>> setMultipleCollectionsByFieldNames(List<T> collection, String... fields) {
		if(TypeChecker.isEmpty(collection))
			return ObjectUtils.EMPTY_LIST;
		
		SortMultiHashMap sortMultiValue = new SortMultiHashMap();
		
		T item = null;
		Iterator<T> itemIte = collection.iterator();
		while (itemIte.hasNext()) {
		  item = itemIte.next();
		  sortMultiValue.put(StringUtils.getStringBunchByObjectFieldNames(item, "-", fields), item);
    }
		
		List<List<T>> groupListValues = new ArrayList<>(5);
		
		Iterator keyIt = sortMultiValue.keyList().iterator();
		
		while (keyIt.hasNext()) {
      groupListValues.add(sortMultiValue.getList(keyIt.next()));
    }
		
	    return groupListValues;
	}
	
	
	/**
	 * Each item is stored under its joined field key, and a later item with the same key replaces
	 * an earlier one. With exactly one field whose value is an array, the item is also stored
	 * under String.valueOf of each element. For example, an item whose codes are {"x","y"} can be
	 * found by "x", by "y" and by its full key.
	 */
	public static <T> Map<String, T> convertCollectionToMapByFieldNames(Collection<T> collection, String... fields) {
		if(TypeChecker.isEmpty(collection))
			return ObjectUtils.EMPTY_MAP;
		Map<String, T> mapper = new HashMap(collection.size());
	  Iterator<T> itemIte = collection.iterator();
	  T item = null;
	  Object value = null;
	  while (itemIte.hasNext()) {
	    item = itemIte.next();
	    
	    value = BeanUtils.getPropertyObject(item, fields[0]);
	    
	    // The unbraced if makes the array branch run only for a single field. The put below runs
	    // for every item whatever the field count.
	    if (fields.length == 1)
  	    if (!TypeChecker.isNull(value) && value.getClass().isArray()) {
  	      int j = Array.getLength(value);
  	      for (int i = 0; i < j; i++) {
  	        // A Cloneable item is cloned through a reflective "clone" call, so each array key maps
  	        // to its own copy rather than the shared item.
  	        if (item instanceof Cloneable) 
  	          mapper.put(String.valueOf(Array.get(value, i)), (T)InvokeUtils.invoke(item, "clone", null, null));
  	        else
  	          mapper.put(String.valueOf(Array.get(value, i)), item);
         }
  	    }
	    
	    mapper.put(StringUtils.getStringBunchByObjectFieldNames(item, "-", fields), item);
	  }
		
	  return mapper;
	}
	
	
	/**
	 * Unlike convertCollectionToMapByFieldNames, items that share a key are all kept, because
	 * MultiHashMap collects them under that key.
	 */
	public static MultiHashMap convertCollectionToMultipleMapByFieldNames(Collection collection, String... fields) {
		if(TypeChecker.isEmpty(collection))
			return ObjectUtils.EMPTY_MULTIHASHMAP;
		MultiHashMap map = new MultiHashMap();
	  Iterator itemIte = collection.iterator();
	  Object item = null;
	  while (itemIte.hasNext()) {
	    item = itemIte.next();
	    
	    map.put(StringUtils.getStringBunchByObjectFieldNames(item, "-", fields), item);
	  }
		
	  return map;
	}
	
	
	public static SortMultiHashMap convertCollectionToSortMultiMapByFieldNames(Collection collection, String... fields) {
		if(TypeChecker.isEmpty(collection))
			return new SortMultiHashMap();
		// Starts with half the collection size as capacity.
		SortMultiHashMap map = new SortMultiHashMap(collection.size() / 2);
	  Iterator itemIte = collection.iterator();
	  Object item = null;
	  while (itemIte.hasNext()) {
	    item = itemIte.next();
	    
	    map.put(StringUtils.getStringBunchByObjectFieldNames(item, "-", fields), item);
	  }
		
	  return map;
	}
	
	
	/**
	 * Every entry of fieldValues is set as a property on every item. The setters for one item run
	 * in the map's key iteration order.
	 */
	public static void setFieldsValuesForCollectionItems(Collection coll,  Map<String, Object> fieldValues) {
		if(TypeChecker.isEmpty(coll) || TypeChecker.isEmpty(fieldValues))
			return;
		Iterator iterator = coll.iterator();
		while(iterator.hasNext()) {
			Object cObj = iterator.next();
			for(String fieldName : fieldValues.keySet()){
				BeanUtils.setProperty(cObj, fieldName, fieldValues.get(fieldName));
			}
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static void setFieldValueForCollectionItems(Collection coll, String fieldName, Object value) {
		if(TypeChecker.isEmpty(coll) || TypeChecker.isEmpty(fieldName))
			return;
		Iterator iterator = coll.iterator();
		while(iterator.hasNext()) {
			Object cObj = iterator.next();
			BeanUtils.setProperty(cObj, fieldName, value);
		}
	}

	
	public static List nullToEmpty(List list){
		return TypeChecker.isNull(list) ? ObjectUtils.EMPTY_LIST : list;
	}

	/**
	 * Copies list and removes each element of other once through List.remove(Object), which drops
	 * only the first equal occurrence. For example, [a,a,b] minus [a] gives [a,b], and neither
	 * input is changed.
	 */
	public static List subtract(List list, List other){
		List joinList = new ArrayList(list);
		Iterator iterator = other.iterator();
		while(iterator.hasNext()){
			joinList.remove(iterator.next());
		}
		return joinList;
	}

	/**
	 * Worked through: [a,b] and [b,c] give union [a,b,b,c] and intersection [b]. Removing one b
	 * then leaves [a,b,c].
	 */
	public static List sum(List list, List other){
		return subtract(union(list, other), intersection(list, other));
	}
	/**
	 * Plain concatenation of the two lists, with duplicates kept.
	 */
	public static List union(List list, List other){
		List joinList = new ArrayList(list);
		joinList.addAll(other);
		return joinList;
	}

	/**
	 * Keeps the elements of other that list contains, in other's order and with other's
	 * duplicates.
	 */
	public static List intersection(List list, List other){
		List joinList = new ArrayList();
		Iterator iterator = other.iterator();
		while(iterator.hasNext()){
			Object obj = iterator.next();
			if(list.contains(obj)) joinList.add(obj);
		}
		return joinList;
	}

	/**
	 * An empty input gives a new ArrayList, so the caller can add to the result.
	 */
	public static List cloneList(List list){
		if(TypeChecker.isEmpty(list))
			return new ArrayList(1);
		return (List) ObjectUtils.cloneObject(list);
	}

	/**
	 * Cuts the list into consecutive chunks of singleItemLength items, and the last chunk may be
	 * shorter. A new chunk starts whenever i is a multiple of the size, so 7 items of size 3 give
	 * chunks of 3, 3 and 1. A size of zero throws ArithmeticException when the capacity is
	 * computed.
	 */
	public static <T> List<List<T>> splitListByItemSize(List<T> rs, int singleItemLength){
		if(TypeChecker.isEmpty(rs))
			return ObjectUtils.EMPTY_LIST;

		List<List<T>> items = new ArrayList(rs.size() / singleItemLength + 1);
		List<T> singleItems = null;
		for(int i = 0; i < rs.size(); i ++){
			if(i % singleItemLength == 0){
				singleItems = new ArrayList(singleItemLength);
				items.add(singleItems);
			}
			singleItems.add(rs.get(i));
		}

		return items;
	}
	
	
	/**
	 * Chunk size is the ceiling of size/length. For example, 10 items with length 4 give size 3,
	 * which makes groups of 3, 3, 3 and 1. Two items with length 3 give size 1, which makes two
	 * groups, fewer than length.
	 */
	public static <T> List<List<T>> splitListByItemGroupSize(List<T> rs, int length){
		if(TypeChecker.isEmpty(rs))
			return ObjectUtils.EMPTY_LIST;
	  return splitListByItemSize(rs, rs.size() % length == 0 ? rs.size() / length : rs.size() / length + 1);
	}
	
	
	
	
	
	/**
	 * Collects the items that accept matches. An ItemSingleSelector stops at the first match, so
	 * the result holds at most one item. A null selector fails the Spring Assert with
	 * IllegalArgumentException.
	 */
	public static <T> List<T> find(Collection<T> collection, ItemSelector selector, Object... targetObjects) {
		org.springframework.util.Assert.notNull(selector,"CollectionItemSelector must be provided");
		
		if(TypeChecker.isEmpty(collection))
	    return ObjectUtils.EMPTY_LIST;
		
		boolean singleMatcher = selector instanceof ItemSingleSelector;
		
		// Guesses that about a third of the items will match. Single-match searches need room for
		// only one.
		int capablity = singleMatcher ? 0 : collection.size() / 3;
		
		List<T> matchedItems = new ArrayList<>(capablity + 1);
		
		Iterator<T> ite = collection.iterator();
		
		T item = null;
		while (ite.hasNext()) {
	    item = ite.next();
	    
	    if (accept(selector, item, targetObjects)) {
       matchedItems.add(item);
       
       if (singleMatcher)
    	   return matchedItems;
      }
    }
		
		return matchedItems;
	}
	
	
	/**
	 * With targets, the item matches if any one target matches. Equalable items compare
	 * themselves, and EqualableTarget items are asked first with the selector's field name when
	 * there is one, then with a null field name. Any other item is judged by the selector.
	 */
	private static boolean accept(ItemSelector selector, Object item, Object... targetObjects) {
    // With no targets, the whole targetObjects array is passed as the compared object.
    if (TypeChecker.isEmptyObject(targetObjects))
      return selector.accept(selector.resolve(item), targetObjects);
    else
      for (Object target : targetObjects) {
        if (item instanceof Equalable) {
	        
          if (((Equalable)item).equalsObject(target, selector.resolve(item)))
            return true;
          
        } else if (item instanceof EqualableTarget) {
	        
    	    if (selector instanceof ItemFieldSelector)
    	      if (((EqualableTarget)item).equalsObject(((ItemFieldSelector)selector).getFieldName(), target, selector.resolve(item)))
    	        return true;
          
    	    // This attempt with a null field name runs even after the named attempt returned
    	    // false.
    	    if (((EqualableTarget)item).equalsObject(null, target, selector.resolve(item)))
            return true;
        } else {
          if (selector.accept(selector.resolve(item), target))
            return true;
        }
      }
    return false;
  }

	
	
	/**
	 * fieldName may be a bean property path or an ${...} OGNL expression. The item matches when
	 * its resolved value equals any of values.
	 */
	public static <T> List<T> find(Collection<T> collection, String fieldName, Object... values) {
	  return find(collection, new CollectionItemFieldSelector(fieldName), values);
	}

	
	
	public static boolean exists(Collection collection, String fieldName, Object... values) {
	  return !find(collection, new CollectionItemFieldSelector(fieldName), values).isEmpty();
	}
	
	
	public static <T> T findOne(Collection<T> collection, String fieldName, Object... values)
	{
    // The single selector makes find return after the first match. The method gives null when
    // nothing matches.
    List<T> matchedItems = find(collection, new CollectionItemFieldSingleSelector(fieldName), values);

    return !TypeChecker.isEmpty(matchedItems) ? (T)matchedItems.get(0) : null;
  }

	
	

	
	/**
	 * Has no members of its own. Being an ItemSingleSelector is what makes find stop early.
	 */
	private static class CollectionItemFieldSingleSelector extends CollectionsUtil.CollectionItemFieldSelector implements ItemSingleSelector {
		public CollectionItemFieldSingleSelector(String fieldName) {
			super(fieldName);
		}
  }
	
	
	
	
	protected static class CollectionItemFieldSelector implements ItemSelector, ItemFieldSelector {
		private String fieldName;
		
		public CollectionItemFieldSelector(String fieldName) {
			this.fieldName = fieldName;
		}
		
		public boolean accept(Object itemConvertedObject, Object comparedObject) {
			// Null-safe equality, so a null resolved value matches a null target.
			return ObjectUtils.nullSafeEquals(itemConvertedObject, comparedObject);
		}

		public Object resolve(Object item) {
			if (isOgnlPattern()) {
				try {
					// The item is the OGNL root, with an empty context map. An OgnlException is
					// rethrown as the framework's base exception.
					return Ognl.getValue(getOgnlExpression(), Collections.EMPTY_MAP, item);
				} catch (OgnlException e) {
					throw ExceptionUtils.convertThrowableToBaseException(e);
				}
			}
			
			return BeanUtils.getPropertyObject(item, fieldName);
		}
		
		/**
		 * Strips the leading "${" and the trailing "}", so "${a.b}" becomes "a.b".
		 */
		private String getOgnlExpression() {
			String ognlValue = fieldName.substring("${".length());
			return ognlValue.substring(0, ognlValue.length() - 1);
		}
		
		private boolean isOgnlPattern() {
			// Both the prefix and the suffix must be present, otherwise the name is read as a
			// plain property.
			if (fieldName.startsWith("${") && fieldName.endsWith("}"))
				return true;
			 return false;
		}

    public String getFieldName() {
	    return fieldName;
    }
	}

	
	
	public static class CollectionItem {
		private String name;
		
		public CollectionItem(String name) {
			this.name = name;
		}
		
		public String getName() {
    	return name;
    }

	  public void setName(String name) {
    	this.name = name;
    }



		/**
		 * Returns the same value as getName.
		 */
		public String getOtherName() {
			return name;
		}

		@Override
    public String toString() {
			StringBuilder builder = new StringBuilder("name:");
			builder.append(name);
	    return builder.toString();
    }
	}

  /**
   * An empty input is returned as it is. Otherwise a new list is built that skips null elements
   * and keeps the order.
   */
  public static List getListWithoutNull(List rs) {
    if(TypeChecker.isEmpty(rs))
      return rs;

    List newRs = new ArrayList(rs.size());
    for(Object obj : rs){
      if(TypeChecker.isNull(obj))
        continue;
      newRs.add(obj);
    }

    return newRs;
  }

  /**
   * Collects the property of each element in input order, nulls included. clz only fixes T for the
   * caller.
   */
  @SuppressWarnings("unchecked")
  public static <T> List<T> getListValuesByFieldName(
      Class<T> clz, List rs, String fieldName) {
    if(TypeChecker.isEmpty(rs))
      return ObjectUtils.EMPTY_LIST;

    List<T> newRs = new ArrayList(rs.size());
    for(Object obj : rs){
      newRs.add((T)BeanUtils.getPropertyObject(obj, fieldName));
    }

    return newRs;
  }

  @SuppressWarnings("unchecked")
  public static <T> Set<T> getSetValuesByFieldName(Class<T> clz, List rs, String fieldName) {
	if(TypeChecker.isEmpty(rs))
	  return ObjectUtils.EMPTY_SET;

	Set<T> newRs = new HashSet<T>(rs.size());
	for(Object obj : rs){
	  newRs.add((T)BeanUtils.getPropertyObject(obj, fieldName));
	}

	return newRs;
  }

  /**
   * Each occurrence of a repeated item is added, so [a,a,a,b] with count 2 gives [a,a,a].
   * countItem rescans the list for every element, so the cost is quadratic.
   */
  public static <T> List<T> getItemsOfOverOccurredCount(List<T> rs, int count){
		if(count <= 0)
			return ObjectUtils.EMPTY_LIST;
		List<T> matchedItems = new ArrayList();
		for(Object item : rs){
			if(countItem(rs, item) > count)
				matchedItems.add((T)item);
		}
		return matchedItems;
	}
	
	/**
	 * Works like getItemsOfOverOccurredCount but needs an exact count: [a,a,b] with 2 gives [a,a].
	 */
	public static <T> List<T> getItemsOfOccurredCount(List<T> rs, int count){
		if(count <= 0)
			return ObjectUtils.EMPTY_LIST;
		List<T> matchedItems = new ArrayList();
		for(Object item : rs){
			if(countItem(rs, item) == count)
				matchedItems.add((T)item);
		}
		return matchedItems;
	}
	
	/**
	 * A null target counts as 0 even when the list holds nulls. Otherwise items are counted by
	 * identity or equals.
	 */
	public static int countItem(List rs, Object target){
		if(TypeChecker.isNull(target))
			return 0;
		int count = 0;
		Iterator ite = rs.iterator();
		while(ite.hasNext()){
			Object item = ite.next();
			if(item == target || target.equals(item))
				count ++;
		}
		return count;
	}
	
	
	/**
	 * For each parent, finds the children whose foreign-key fields match it and stores them on the
	 * parent. A collection-typed field or setter parameter gets the whole matched list, and any
	 * other type gets only the first match. Parents with no matching children are left as they
	 * are.
	 */
	public static void linkChildrenUnderParents(Collection parents, Collection children, String parentCarryChildrenFieldName, String... fieldNamesAsFK) {
	  if (TypeChecker.isEmpty(parents) || TypeChecker.isEmpty(children))
	    return;

	  List matchedChildren = null;

	  ItemSelector itemFieldNameSelector = new ItemFieldNameSelector(fieldNamesAsFK);
	  
	  Field parentChildField = null;

	  Method method;
	  Class paramType;

	  Iterator parentsIte = parents.iterator();

	  Object parent = null;

	  while (parentsIte.hasNext()) {
	    parent = parentsIte.next();

	    // The field is looked up again for each parent, because parents may be of different
	    // classes.
	    parentChildField = InvokeUtils.findField(parent.getClass(), parentCarryChildrenFieldName);

	    matchedChildren = find(children, itemFieldNameSelector, parent);

	    if (TypeChecker.isEmpty(matchedChildren))
	      continue;

	    if (TypeChecker.isNull(parentChildField)) {
	      // no field found, fall back to the setter method
	      method = InvokeUtils.findMethod(parent.getClass(), new StringBuilder("set").append(StringUtils.upperStartChar(parentCarryChildrenFieldName)).toString());

	      // Throws if the parent has neither the field nor the setter.
	      org.springframework.util.Assert.notNull(method);

	      // Only the type of the first parameter decides whether the list or its first element is
	      // passed.
	      paramType = method.getParameterTypes()[0];

	      if (Collection.class.isAssignableFrom(paramType))
	        try {
	        method.invoke(parent, matchedChildren);
	        } catch (Exception e) {
		      throw ExceptionUtils.convertThrowableToBaseException(e);
	        }
	      else
	        try {
	        method.invoke(parent, matchedChildren.get(0));
	        } catch (Exception e) {
		      throw ExceptionUtils.convertThrowableToBaseException(e);
	        }
	    } else if (Collection.class.isAssignableFrom(parentChildField.getType()))
	      InvokeUtils.setSetterMethodOrField(parent, parentChildField, matchedChildren);
	    else
	      InvokeUtils.setSetterMethodOrField(parent, parentChildField, matchedChildren.get(0));
	  }
	}


	/**
	 * The array's component type is the runtime class of the first element. A later element of
	 * another type makes toArray throw ArrayStoreException, and a null first element throws
	 * NullPointerException. An empty input gives ObjectUtils.EMPTY_OBJECT_ARRAYS.
	 */
	public static <T> T[] toArray(Collection<T> items) {
		if (TypeChecker.isNull(items))
			return null;
		if (TypeChecker.isEmpty(items))
			return (T[])ObjectUtils.EMPTY_OBJECT_ARRAYS;

		Class clz = items.iterator().next().getClass();

	  return items.toArray((T[])Array.newInstance(clz, items.size()));
	}

	/**
	 * The caller-supplied type sets the component type, so an empty input still gives a
	 * zero-length array of that type.
	 */
	public static <T> T[] toArray(Collection items, Class<T> type) {
		if (TypeChecker.isNull(items))
			return null;
	  if (TypeChecker.isEmpty(items))
		  return (T[])Array.newInstance(type, 0);

	  return (T[])items.toArray((T[])Array.newInstance(type, items.size()));
	}

  /**
   * Private, so the class holds only static helpers and is never instantiated.
   */
  private CollectionsUtil () {}

  public static void main(String[] args) {
	  List<Date> dates = new ArrayList<>();
	  dates.add(new Date());
	  dates.add(new Date());
	  // Printing an array shows its type and hash code, not the Dates in it.
	  System.out.println(CollectionsUtil.toArray(dates));
  }
}
