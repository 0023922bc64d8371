package com.belrarix.j2ee.framework.orm.medium;

import com.belrarix.j2ee.framework.core.reflect.BeanMergePropertyAcceptor;
import com.belrarix.j2ee.framework.orm.medium.filter.UpdateSetColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumMapperSqlInterceptor;

import java.util.List;

/**  
 * 类名称：MediumSessionMapperOperations    
 * 系统版本：【rapid】
 * 类描述：
 */
public interface MediumSessionMapperOperations {
	
	/**
	 * Conversion marker for a null value. A property holding this exact text is distinct from an
	 * empty string.
	 */
	public static final String NULL_VALUE_IDENTITY = "{NULL}";//空值的转换标记
	
	/**
	 * 根据条件语句查询，并对每行结果执行回调
	 * @param beanClass
	 * @param whereSql
	 * @param callback
	 * @param args
	 */
	public void queryWithRowCallback(Class beanClass,String whereSql,MediumSessionRowRelatiedObjectMapperCallback callback,Object... args);
	
	
	/**
	 * 根据条件语句查询持久层bean列表
	 * @param beanClass   持久层bean的类
	 * @param whereSql    条件语句
	 * @param args    条件值（setObject）
	 * @return
	 */
	public <T> List<T> query(Class<T> beanClass,String whereSql,Object... args);

	
	/**
	 * 合并离线对象到持久状态当中。
	 * @param record
	 * @return
	 */
	public Object merge(Object record);
	
	/**
	 * 
	 * @param records
	 * @param mergeAcceptor
	 * @return
	 */
	public List mergeList(List records,BeanMergePropertyAcceptor mergeAcceptor);
	
	/**
	 * 
	 * @param records
	 * @return
	 */
	public List mergeList(List records);
	
	/**
	 * 合并离线对象到持久状态当中。
	 * @param bean
	 * @param mergeAcceptor
	 * @return
	 */
	public Object merge(Object  bean,BeanMergePropertyAcceptor mergeAcceptor);
	
	/**
	 * 将离线对象的属性合并到持久化bean，不执行update操作。
	 * @param bean
	 * @return
	 */
	public Object mergeNotUpdate(Object  bean);
	
	/**
	 * 将离线对象的属性合并到持久化bean，不执行update操作。
	 * @param bean
	 * @param mergeAcceptor
	 * @return
	 */
	public Object mergeNotUpdate(Object  bean,BeanMergePropertyAcceptor mergeAcceptor);
	
	/**
	 * 添加或更新。
	 * @param bean
	 * @return
	 */
	public Object saveOrUpdate(Object bean);
	
	/**
	 * 根据自增策略给对象主键设置值
	 * @param bean
	 * @return
	 */
	public boolean setObjectPrimaryKeyValues(Object bean);
	
	/**
	 * 插入数组
	 * @param records
	 * @return
	 */
	public <T> List<T> insertList(List<T> records);
	
	/**
	 * 查找类是否存在相关数据
	 * @param bean 持久层bean相关的数据。
	 * @return
	 */
	public boolean exists(Object bean);
	
	/**
	 * 是否存在相关主键数据
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	public boolean exists(Class clz,String primaryKey);

	/**
	 * 是否存在相关主键数据
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	public boolean exists(Class clz,int primaryKey);
	
	/**
	 * 是否存在相关主键数据
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	public boolean exists(Class clz,long primaryKey);
	/**
	 * 插入相关bean数据
	 * @param bean  持久层bean
	 * @return
	 */
	public int insert(Object bean);
	
	
	/**
	 * 更新全Bean需要的对象
	 * @param bean 持久层bean相关的数据。
	 * @return
	 */
	public int update(Object bean);
	
	/**
	 * 更新多个相关bean数据
	 * @param beans 持久层bean相关的数据。
	 * @return
	 */
	public int[] updateList(List beans);
	
	
	/**
	 * 更新bean相关属性。
	 * @param filter
	 * @param bean   持久层bean相关的数据。
	 * @return
	 */
	public int updateColumnsSpecified(UpdateSetColumnFieldFilter filter,Object bean);
	
	/**
	 * 拷贝相关bean数据
	 * @param bean  持久层bean相关的数据。
	 * @return
	 */
	public int copy(Object bean);
	
	/**
	 * 移动，（通过拷贝后，删除原数据完成移动）
	 * @param bean
	 * @return
	 */
	public int copyWithDelete(Object bean);
	
	/**
	 * 查找相关bean数据
	 * @param bean 持久层bean相关的数据，（主键）
	 * @return
	 */
	public Object find(Object bean);
	
	/**
	 * 查找相关bean数据
	 * @param bean 持久层bean相关的数据，（主键）
	 * @return
	 */
	public List findList(Object bean);
	
	/**
	 * 
	 * @param clz
	 * @return
	 */
	public <T> List<T> findAll(Class<T> clz);
	
	/**
	 * 根据主键查找相关bean数据。
	 * @param clz       持久层bean 的类路径
	 * @param primaryKey 主键值，（字符串类型）
	 * @return
	 */
	public <T>T find(Class<T> clz, String primaryKey);
	
	/**
	 * 根据主键查找相关bean数据。
	 * @param clz       持久层bean 的类路径，比如: User
	 * @param primaryKey 主键值，（长整型）
	 * @return
	 */
	public <T>T find(Class<T> clz, long primaryKey);
	
	/**
	 * 根据主键查找相关bean数据。
	 * @param clz       持久层bean 的类路径，比如: User
	 * @param primaryKey 主键值，（整型）
	 * @return
	 */
	public <T>T find(Class<T> clz, int primaryKey);
	
	/**
	 * 查询对象列表，注意查询条件里面的主键（若有值，则将主键作为查询条件。）
	 * @param bean
	 * @return
	 */
	public List queryList(Object bean);
	
	/**
	 * 判断指定对象类型是否存在符合条件的数据
	 * @param bean
	 * @return
	 */
	public boolean existsForQuery(Object bean);
	
	/**
	 * 查询对象列表，注意查询条件里面的主键（若有值，则将主键作为查询条件。）
	 * @param bean
	 * @param sqlInterceptor 拦截器
	 * @return
	 */
	public <T>List<T> queryList(T bean,MediumMapperSqlInterceptor sqlInterceptor);
	
	
	/**
	 * 该方法返回相关bean类型查询的第一条。无结果时返回该类型的新实例，避免返回null。
	 * @param bean
	 * @return
	 */
	public Object queryOne(Object bean);
	
	/**
	 * 该方法返回相关bean类型查询的第一条。无结果时返回null
	 * @param bean
	 * @return
	 */
	public Object queryOneWithNull(Object bean);
	
	/**
	 * 根据特定条件删除数据，单条执行（注意该方法只根据 bean的条件进行删除，不执行bean的主键删除（因为主键删除执行 delete(bean)））
	 * @param bean 持久层bean相关的数据。
	 * @return
	 */
	public int deleteWithQuery(Object bean);

	/**
	 * 删除相关bean数据，根据bean的主键执行删除。
	 * @param bean 持久层bean相关的数据。
	 * @return
	 */
	public int delete(Object bean);
	
	/**
	 * 根据主键删除相关bean数据
	 * @param clz             持久层bean 的类路径，比如: User的bean，这时使用的User.class
	 * @param primaryKey      持久层bean 的主键
	 * @return 受影响的行数
	 */
	public int delete(Class clz,String primaryKey);
	
	/**
	 * int 类型的主键
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	public int delete(Class clz,int primaryKey);
	
	/**
	 * 长整型的主键
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	public int delete(Class clz,long primaryKey);
	
	/**
	 * 获取自增普通自增主键的插入后的增长数
	 * @return
	 */
	public int getAutoIncreaseNumberAfterInsert();
	
}
