package com.belrarix.j2ee.framework.orm.medium;

/**  
 * 类名称：MediumSessionOperations    
 * 系统版本：【rapid】
 * 类描述：基本操作类型常量
 */
public class MediumSessionOperations {
	
	
	/**新增对象 */
	public static final int INSERT = 1;

	/**更新对象-根据对象主键 */
	public static final int UPDATE = 2;

	/**删除对象-根据对象主键*/
	public static final int DELETE = 3;
	
	/**删除对象-根据对象查询*/
	public static final int DELETE_BY_QUERY = 15;
	

	/**开放式决定功能-查询通过对象主键 */
	public static final int SEARTH_BY_PK = 4;

	/**开放式决定功能-查询通过对象主键-具体查询条件固定已经包括where条件 */
	public static final int SEARTHWHERE_BY_PK = 5;
	
	/**查询是否存在-对象主键*/
	public static final int SEARTH_COUNTS_BY_PK = 6;
	
	/**封闭式决定功能-查询列表-根据对象主键 */
	public static final int QUERY_LIST_BY_PK = 7;
	
	/**封闭式决定功能-查询列表-拼接where语句(语句不是完整的意义上的where语句，他将通过字段信息，进行替代) */
	public static final int QUERY_LIST_ORDERBY_SQL = 8;
	
	/**封闭式决定功能-查询列表-对象主键类型的所有记录 */
	public static final int QUERY_LIST_FOR_ALL = 10;
	
	/**封闭式决定功能-查询列表-复合查询条件*/
	public static final int QUERY_BY_SPECIFICATION = 99;
	
	/**封闭式决定功能拷贝相关属性 */
	public static final int COPY = 9;
	
	/**查询记录数*/
	public static final int QUERY_LIST_COUNT_BY_PK = 11;
}
