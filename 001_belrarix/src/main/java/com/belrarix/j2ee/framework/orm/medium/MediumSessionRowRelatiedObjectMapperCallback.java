package com.belrarix.j2ee.framework.orm.medium;

import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;

/**  
 * 类名称：MediumSessionRowRelatiedObjectMapperCallback    
 * 系统版本：【rapid】
 * 类描述：
 */
public interface MediumSessionRowRelatiedObjectMapperCallback {
	/**
	 * resultset 数据转换之前做的事情（若返回false的话，则子集数据转换不入结果集Results中）
	 * @param currentPersistentBeanCts  正在被转换的持久层数据类型的表信息。
	 * @param columnName    当前自定义SQL查询条件的主键字段。
	 * @return              返回未true或false，解释为是否转换成javaBean
	 */
	public boolean before(PersistentBeanTableDefinition currentPersistentBeanCts,String columnName);
	
	/**
	 * resultset 数据转换之后做的事情
	 * @param currentPersistentBeanCts  正在被转换的持久层数据类型的表信息。
	 * @param columnName    当前自定义SQL查询条件的主键字段。
	 * @param index			当前记录的顺序号
	 * @return
	 */
	public int after(PersistentBeanTableDefinition currentPersistentBeanCts,String columnName,int index);
	
	/**
	 * 处理结果集里面的每条记录（比如图片拷贝等）
	 * @param currentPersistentBeanCts
	 * @param result
	 */
	public void handle(PersistentBeanTableDefinition currentPersistentBeanCts,Object result);
}
