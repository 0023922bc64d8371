package com.belrarix.j2ee.framework.orm.medium.setter;

/**
 * 用于主键值更新时提供原主键值的抽象接口，需要与MediumTemplate配合使用
 * 
 *
 */
public interface MediumUpdatePrimaryKeyValues {
	/**
	 * 获取主键值。请确保返回的是更新前的主键值。这里会根据operationType进行区分MediumDataAccess的操作类型，便于处理
	 * 
	 * @param operationType 操作类型
	 * @param fieldName 主键字段名
	 * @return 对应此属性的主键值
	 */
	public Object getWherePrimaryKeyValues(int operationType , String fieldName);
}
