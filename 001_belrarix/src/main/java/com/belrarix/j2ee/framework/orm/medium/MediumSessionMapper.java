/*
 * Wraps Spring's JdbcTemplate to read and write persistent beans. Each operation builds a
 * prepared-statement setter from a bean, or from a class plus key, and an operation code taken
 * from MediumSessionOperations. It takes the SQL that setter generates and passes both to the
 * inherited query or update methods, while extractors or row handlers turn rows back into beans.
 * Insert, update and copy first run the shared operation interceptor and then the bean's own model
 * interceptor. Merge chains key assignment, an existence count, find and update. The interceptor
 * field is the only mutable state and is shared by every call on an instance.
 */
package com.belrarix.j2ee.framework.orm.medium;

import com.belrarix.j2ee.framework.core.reflect.BeanMergePropertyAcceptor;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.filter.UpdateSetColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.getter.MediumSessionObjectListByRowCallbackHandler;
import com.belrarix.j2ee.framework.orm.medium.getter.MediumSessionResultSetExtractor;
import com.belrarix.j2ee.framework.orm.medium.getter.MediumSessionResultSetRowCallbackHandler;
import com.belrarix.j2ee.framework.orm.medium.getter.MediumSessionResultSetsExtractor;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumMapperSqlInterceptor;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumModelInterceptor;
import com.belrarix.j2ee.framework.orm.medium.interceptor.MediumSessionMapperOperationInterceptor;
import com.belrarix.j2ee.framework.orm.medium.mapper.PersistentBeanTableDefinitionRegistry;
import com.belrarix.j2ee.framework.orm.medium.setter.MediumSessionBatchPreparedStatementSetter;
import com.belrarix.j2ee.framework.orm.medium.setter.MediumSessionBatchPreparedStatementSetterImpl;
import com.belrarix.j2ee.framework.orm.medium.setter.MediumSessionPreparedStatementPrimaryKeySetter;
import com.belrarix.j2ee.framework.orm.medium.setter.MediumSessionPreparedStatementSetter;
import com.belrarix.j2ee.framework.orm.medium.setter.MediumSessionPreparedStatementSetterImpl;
import com.belrarix.j2ee.framework.orm.medium.sqlinterceptor.MeduimMapperPagerollSQLInterceptor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.util.Assert;

/**  
 * 类名称：MediumSessionMapper    
 * 系统版本：【rapid】
 * 类描述：自定义ORM-medium基于JdbcTemplate的封住
 */
public class MediumSessionMapper extends JdbcTemplate implements MediumSessionMapperOperations{

	/**
	 * Starts as DEFAULT_INTERCEPTOR so insert, update, copy and insertList can call it without a
	 * null check; the setter below replaces it for the whole instance.
	 */
	private MediumSessionMapperOperationInterceptor mediumSessionMapperInterceptor = MediumSessionMapperOperationInterceptor.DEFAULT_INTERCEPTOR;
	
	@Override
	public Object merge(Object bean) {
		// Delegates to the two-argument merge with the default acceptor from BeanUtils, which
		// decides which properties are copied onto the stored row.
		return merge(bean,BeanUtils.BEAN_MERGEPROPERTY_NULLVOID_ACCEPTOR);
	}
	
	@Override
	public List mergeList(List records) {
		return mergeList(records, BeanUtils.BEAN_MERGEPROPERTY_NULLVOID_ACCEPTOR);
	}

	@Override
	public List mergeList(List records, BeanMergePropertyAcceptor mergeAcceptor) {
		// When TypeChecker reports the list empty, it is returned unchanged and no statement is
		// run.
		if(TypeChecker.isEmpty(records)){
			return records;
		}
		// Records are merged one at a time, each with its own queries, so within one list some
		// records may be inserted while others are updated.
		for (Object record : records) {
			merge(record,mergeAcceptor);
		}
		return records;
	}

	@Override
	public Object merge(Object bean, BeanMergePropertyAcceptor mergeAcceptor) {
		// A true result means the bean had no key values and has just been given generated ones,
		// so it is new and is inserted without a count query.
		if(setObjectPrimaryKeyValues(bean)){
			insert(bean);
			return bean;
		}else if(!exists(bean)){
			insert(bean);
			return bean;
		}else{
			// The row exists: load it, copy the bean's accepted properties onto it and update that
			// loaded copy. The caller still gets back its own bean, not the loaded one.
			Object persistentBean = find(bean);
			BeanUtils.merge(bean, persistentBean,mergeAcceptor);//将record的属性值合并到persistentBean上面
			update(persistentBean);
		}
		return bean;
	}
	
	@Override
	public Object mergeNotUpdate(Object bean) {
		return mergeNotUpdate(bean,BeanUtils.BEAN_MERGEPROPERTY_NULLVOID_ACCEPTOR);
	}

	@Override
	public Object mergeNotUpdate(Object bean, BeanMergePropertyAcceptor mergeAcceptor) {
		// As in merge, but nothing is written. In the first two branches the caller's bean comes
		// back, possibly with newly assigned key values. Only an existing row yields the loaded
		// copy with merged properties.
		if(setObjectPrimaryKeyValues(bean)){//是否能赋值
			return bean;
		}else if(!exists(bean)){//是否存在
			return bean;
		}else{//直接返回持久层，并且不做更新。
			Object persistentBean = find(bean);
			BeanUtils.merge(bean, persistentBean,mergeAcceptor);//将record的属性值合并到persistentBean上面
			return persistentBean;
		}
	}
	
	@Override
	public Object saveOrUpdate(Object bean) {
		return merge(bean);
	}

	@Override
	public boolean setObjectPrimaryKeyValues(Object bean) {
		// The count-by-key setter is built only to inspect and fill key values; no SQL runs here.
		// Returns true only when values were missing and were filled.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,MediumSessionOperations.SEARTH_COUNTS_BY_PK);
		if( !callback.containPrimaryKeyValues()){
			callback.setAutowirePrimaryKeyValues();
			return true;
		}
		return false;
	}

	@Override
	public List insertList(List records) {
		if(TypeChecker.isEmpty(records)){
			return records;
		}
		// The first record's class drives the SQL for the whole batch, so the list must hold one
		// bean type; the batch setter binds each record in turn to one INSERT statement.
		MediumSessionBatchPreparedStatementSetter callback = new MediumSessionBatchPreparedStatementSetterImpl(mediumSessionMapperInterceptor,records,records.get(0).getClass(),MediumSessionOperations.INSERT);
		super.batchUpdate(callback.getExecutedSQL(),callback);
		return records;
	}
	
	@Override
	public boolean exists(Object bean) {
		Assert.notNull(bean, "Must provide persistent bean!");
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,MediumSessionOperations.SEARTH_COUNTS_BY_PK);
		// With no key values there is nothing to count, so false is returned without a query;
		// merge relies on this after key assignment.
		if( !callback.containPrimaryKeyValues()){
			return false;
		}
		int counts = super.query(callback.getExecutedSQL(), callback, new ResultSetExtractor<Integer>() {
			public Integer extractData(ResultSet rs) throws SQLException,DataAccessException {
				// A count query yields one row, so next() is called once and column 1 read as the
				// count; any value above 0 means the row exists.
				rs.next();
				return rs.getInt(1);
			}
		});
		if(counts > 0){
			return true;
		}
		return false;
	}

	@Override
	public boolean exists(Class clz, String primaryKey) {
		// An empty string key returns false with no query. The int and long overloads below have
		// no such guard, so a key of 0 is still queried.
		if(TypeChecker.isEmpty(primaryKey)){
			return false;
		}
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.SEARTH_COUNTS_BY_PK,clz,primaryKey);
		int counts = super.query(callback.getExecutedSQL(), callback, new ResultSetExtractor<Integer>() {
			public Integer extractData(ResultSet rs) throws SQLException,DataAccessException {
				rs.next();
				return rs.getInt(1);
			}
		});
		if(counts > 0){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean exists(Class clz, int primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.SEARTH_COUNTS_BY_PK,clz,primaryKey);
		int counts = super.query(callback.getExecutedSQL(), callback, new ResultSetExtractor<Integer>() {
			public Integer extractData(ResultSet rs) throws SQLException,DataAccessException {
				rs.next();
				return rs.getInt(1);
			}
		});
		if(counts > 0){
			return true;
		}
		return false;
	}

	@Override
	public boolean exists(Class clz, long primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.SEARTH_COUNTS_BY_PK,clz,primaryKey);
		int counts = super.query(callback.getExecutedSQL(), callback, new ResultSetExtractor<Integer>() {
			public Integer extractData(ResultSet rs) throws SQLException,DataAccessException {
				rs.next();
				return rs.getInt(1);
			}
		});
		if(counts > 0){
			return true;
		}
		return false;
	}

	@Override
	public int insert(Object bean) {
		// A null bean skips every interceptor and statement, and the method reports 1.
		if(TypeChecker.isNull(bean)){
			return 1;
		}
		// Order of hooks: the shared interceptor sees the bean before key assignment, while the
		// model interceptor and the table definition's pre-insert hook see it with keys set.
		this.mediumSessionMapperInterceptor.before("insert",bean);//拦截器-操作插入之前执行
		this.setObjectPrimaryKeyValues(bean);//设置主键
		//执行模型拦截器
		if(bean instanceof MediumModelInterceptor){
			((MediumModelInterceptor)bean).before("insert");
		}
		// The table definition is looked up by the bean's runtime class; its hook runs before the
		// INSERT is built, so changes it makes are written.
		PersistentBeanTableDefinitionRegistry.getInstance().getPersistentBeanTableDefinition(bean.getClass()).invokeBeforeInsert(bean);//持久层定义-插入前处理
		//执行插入
		int result = updateExecute(bean,MediumSessionOperations.INSERT);	
		//执行模型拦截器
		if(bean instanceof MediumModelInterceptor){
			((MediumModelInterceptor)bean).after("insert",result);
		}
		return result;
	}
	
	@Override
	public int[] updateList(List beans) {
		if(TypeChecker.isEmpty(beans)){
			return ObjectUtils.EMPTY_INT_ARRAYS;
		}
		// Result slots line up by index with the input list; each bean goes through update
		// separately, hooks included.
		int[] effectedRows = new int[beans.size()];
		int index = 0;
		for (Object bean : beans) {
			effectedRows[index++] = this.update(bean);
		}
		return effectedRows;
	}

	@Override
	public int update(Object bean) {
		//是否传入具体更新内容
		UpdateSetColumnFieldFilter filter = null;
		// A bean that implements the filter serves as its own column filter; otherwise null is
		// passed on and the setter receives no filter.
		if(bean instanceof UpdateSetColumnFieldFilter){
			filter = (UpdateSetColumnFieldFilter) bean;
		}
		return updateColumnsSpecified(filter, bean);
	}
	
	@Override
	public int updateColumnsSpecified(UpdateSetColumnFieldFilter filter, Object bean) {
		this.mediumSessionMapperInterceptor.before("update",bean);//拦截器-操作更新之前执行
		//执行模型拦截器
		if(bean instanceof MediumModelInterceptor){
			((MediumModelInterceptor)bean).before("update");
		}
		// Runs after both interceptors and before the statement, so changes it makes to the bean
		// are included in the UPDATE.
		PersistentBeanTableDefinitionRegistry.getInstance().getPersistentBeanTableDefinition(bean.getClass()).invokeBeforeUpdate(bean);//持久层定义-更新前处理
		int result = updateExecute(bean,MediumSessionOperations.UPDATE,filter);
		if(bean instanceof MediumModelInterceptor){
			((MediumModelInterceptor)bean).after("update",result);
		}
		return result;
	}

	@Override
	public int copy(final Object bean) {
		this.mediumSessionMapperInterceptor.before("copy",bean);//拦截器-操作拷贝之前执行
		//执行模型拦截器
		if(bean instanceof MediumModelInterceptor){
			((MediumModelInterceptor)bean).before("copy");
		}
		// Unlike insert and update, copy calls no table-definition hook before executing.
		int result = updateExecute(bean,MediumSessionOperations.COPY);
		if(bean instanceof MediumModelInterceptor){
			((MediumModelInterceptor)bean).after("copy",result);
		}
		return result;
	}
	
	@Override
	public int copyWithDelete(final Object bean) {
		// The copy's row count is discarded; the caller gets the delete count. Delete uses the
		// bean's key and calls no interceptors.
		copy(bean);
		return delete(bean);
	}
	
	@Override
	public Object find(Object bean) {
		Assert.notNull(bean, "Must provide persistent bean!");
		// Selects by the bean's key values; the single-row extractor maps the result to the bean's
		// runtime class. findList below runs the same select with a list extractor.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,MediumSessionOperations.SEARTH_BY_PK);
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(bean.getClass());
		Object result = super.query(callback.getExecutedSQL(), callback, extractor);
		return result;
	}
	
	@Override
	public List findList(Object bean) {
		Assert.notNull(bean, "Must provide persistent bean!");
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,MediumSessionOperations.SEARTH_BY_PK);
		MediumSessionResultSetsExtractor extractor = new MediumSessionResultSetsExtractor(bean.getClass());
		List result = (List) super.query(callback.getExecutedSQL(), callback, extractor);
		return result;
	}
	
	
	@Override
	public <T> List<T> findAll(Class<T> clz) {
		// The setter is built from the class rather than an instance, since selecting all rows
		// needs no field values.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(clz,MediumSessionOperations.QUERY_LIST_FOR_ALL);
		MediumSessionResultSetsExtractor extractor = new MediumSessionResultSetsExtractor(clz);
		List result = (List) super.query(callback.getExecutedSQL(), callback, extractor);
		return result;
	}

	/**
	 * 根据主键返回一条数据
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	@Override
	public <T> T find(Class<T> clz, String primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.SEARTH_BY_PK,clz,primaryKey);
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(clz);
		T result = (T) super.query(callback.getExecutedSQL(), callback, extractor);
		return result;
	}
	
	/**
	 * 根据主键返回一条数据
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	@Override
	public <T> T find(Class<T> clz, long primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.SEARTH_BY_PK,clz,primaryKey);
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(clz);
		T result = (T) super.query(callback.getExecutedSQL(), callback, extractor);
		return result;
	}
	
	/**
	 * 根据主键返回一条数据
	 * @param clz
	 * @param primaryKey
	 * @return
	 */
	@Override
	public <T> T find(Class<T> clz, int primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.SEARTH_BY_PK,clz,primaryKey);
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(clz);
		T result = (T) super.query(callback.getExecutedSQL(), callback, extractor);
		return result;
	}

	@Override
	public List queryList(Object bean) {
		// The default SQL interceptor from MediumMapperSqlInterceptor is used when the caller
		// supplies none.
		return queryList(bean,MediumMapperSqlInterceptor.INTERCEPTOR);
	}

	
	@Override
	public int deleteWithQuery(Object bean) {
		Assert.notNull(bean, "Must provide persistent bean!");
		// Deletes rows matching the bean's query conditions and goes straight to the inherited
		// update, without interceptors or hooks.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,MediumSessionOperations.DELETE_BY_QUERY);
		return super.update(callback.getExecutedSQL(), callback);
	}
	
	@Override
	public List queryList(Object bean,MediumMapperSqlInterceptor sqlInterceptor) {
		Assert.notNull(bean, "Must provide persistent bean!");
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,MediumSessionOperations.QUERY_LIST_BY_PK);
		// The interceptor is attached before the SQL is read below, so it can shape that
		// statement.
		callback.addMeduimMapperSQLInterceptor(sqlInterceptor);
		ResultSetExtractor extractor = new MediumSessionResultSetsExtractor(bean.getClass());
		//若是分页查询需要先执行count查询分页情况
		if(sqlInterceptor instanceof MeduimMapperPagerollSQLInterceptor){
			//执行一次count操作
			sqlInterceptor.setTotalCount(queryListCount(bean));
		}
		// For a page-roll interceptor, the count has already run through queryListCount, which
		// builds its own setter without this interceptor, so the total reflects the conditions
		// rather than one page.
		List result = (List) super.query(callback.getExecutedSQL(), callback, extractor);
		return result;
	}
	
	public int queryListCount(Object bean) {
		// Uses the count variant of the list query; the single row's first column is the total.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,MediumSessionOperations.QUERY_LIST_COUNT_BY_PK);
		return super.query(callback.getExecutedSQL(), callback, new ResultSetExtractor<Integer>() {
			public Integer extractData(ResultSet rs) throws SQLException,DataAccessException {
				rs.next();
				return rs.getInt(1);
			}
		});
	}

	@Override
	public Object queryOne(Object bean) {
		List rs = queryList(bean);
		// Runs the full list query and keeps the first row; with no rows a new instance of the
		// bean's class comes back instead of null.
		return TypeChecker.isEmpty(rs) ? ConstructorUtils.newInstance(bean.getClass()):rs.get(0);
	}
	
	@Override
	public Object queryOneWithNull(Object bean) {
		List rs = queryList(bean);
		return TypeChecker.isEmpty(rs) ? null:rs.get(0);
	}
	
	@Override
	public boolean existsForQuery(Object bean) {
		List rs = queryList(bean);
		// Decides existence by fetching the whole matching list rather than running a count.
		return TypeChecker.isEmpty(rs) ? false : true;
	}

	@Override
	public int delete(Object bean) {
		// Deletes by the bean's key with no interceptors, model hooks or table-definition hooks.
		return updateExecute(bean,MediumSessionOperations.DELETE);
	}

	@Override
	public int delete(Class clz, String primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.DELETE,clz,primaryKey);
		return super.update(callback.getExecutedSQL(), callback);
	}

	@Override
	public int delete(Class clz, long primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.DELETE,clz,primaryKey);
		return super.update(callback.getExecutedSQL(), callback);
	}
	
	@Override
	public int delete(Class clz, int primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(MediumSessionOperations.DELETE,clz,primaryKey);
		return super.update(callback.getExecutedSQL(), callback);
	}
	
	private int updateExecute(final Object bean, final int operationType) {
		return this.updateExecute(bean, operationType, null);
	}
	
	/**
	 * The filter may be null; only updateColumnsSpecified passes one, and it is set on the setter
	 * before its SQL is read.
	 */
	private int updateExecute(final Object bean, final int operationType,UpdateSetColumnFieldFilter columnFieldFilter) {
		Assert.notNull(bean, "Must provide persistent bean!");
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(bean,operationType);
		callback.setColumnFieldFilter(columnFieldFilter);
		return super.update(callback.getExecutedSQL(), callback);
	}

	@Override
	public void queryWithRowCallback(Class beanClass,String whereSql, MediumSessionRowRelatiedObjectMapperCallback callback,Object... args) {
		Assert.notNull(beanClass, "Must provide persistent bean!");
		MediumSessionResultSetRowCallbackHandler handler = new MediumSessionResultSetRowCallbackHandler(beanClass,callback);
		// The table definition turns the where fragment into a full select, and the varargs are
		// bound in order as statement parameters.
		super.query(handler.getPersistentBeanTableDefinition().getSpecifiedSQL(whereSql), args,handler);
		// Must follow the query call, because the rows it handles are gathered by the handler
		// while the query runs.
		handler.afterProcess();//处理延迟查询的行事件。
	}

	@Override
	public <T> List<T> query(Class<T> beanClass,String whereSql, Object... args) {
		Assert.notNull(beanClass, "Must provide persistent bean!");
		MediumSessionObjectListByRowCallbackHandler callback = new MediumSessionObjectListByRowCallbackHandler(beanClass);
		// The cast picks the RowCallbackHandler overload; beans build up inside the callback and
		// are read out once the query returns.
		super.query(callback.getPersistentBeanTableDefinition().getSpecifiedSQL(whereSql) ,args,(RowCallbackHandler) callback);
		return callback.getResults();
	}

	/**
	 * 设置拦截器
	 * @param mediumSessionMapperInterceptor
	 */
	public void setMediumSessionMapperInterceptor(
			MediumSessionMapperOperationInterceptor mediumSessionMapperInterceptor) {
		// Replaces the interceptor for every later call on this instance; a null value would make
		// insert, update and copy fail on their before() call.
		this.mediumSessionMapperInterceptor = mediumSessionMapperInterceptor;
	}
	
	/**
	 * 获取自增普通自增主键的插入后的增长数
	 * @return
	 */
	@Override
	public int getAutoIncreaseNumberAfterInsert() {
		// The SQL text comes from the registry's configurer, and its single result is read as an
		// int.
		String autoIncreaseIdSql = PersistentBeanTableDefinitionRegistry.getInstance().getMeduimMapperConfigurer().getAutoIncreaseIdSql();
		return  super.queryForInt(autoIncreaseIdSql);
	}

	
}
