/*
 * Adds create, read, update, delete and merge operations for persistent beans on top of Spring's
 * JdbcTemplate. Most operations build a statement setter from a bean, or from a class plus a key
 * value, and an integer operation code; the setter yields the SQL and binds its parameters, and
 * the inherited query, update or batchUpdate runs it. Merge and saveOrUpdate chain the other
 * methods: generate missing keys, check existence, then insert, or load, merge and update. Insert,
 * update and copy call hooks in a fixed order around the write, beginning with the shared
 * operation interceptor field.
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.util.Assert;

/**
 * 
 * <ul>
 * 实现主要特性
 *   <li>实现删，增，改，查 and more</li>
 *   <li>重心在于为JdbcTemplate进行功能性增强</li>
 * </ul>
 * 
 */
public class MediumSessionMapper extends JdbcTemplate implements
		MediumSessionMapperOperations {

	private static final Log LOGGER = LogFactory
			.getLog(MediumSessionMapper.class);

	/**
	 * Shared by every call on this instance and replaced through its setter. Only insert,
	 * updateColumnsSpecified and copy call its before hook; deletes, finds and batch inserts do
	 * not.
	 */
	private MediumSessionMapperOperationInterceptor mediumSessionMapperInterceptor = MediumSessionMapperOperationInterceptor.DEFAULT_INTERCEPTOR;

	/**
	 * 自动获取数据判断 数据如果存在，将执行UPDATE操作<br/>
	 * 如果不存在，将执行INSERT操作
	 * <p>
	 * More: Null 属性和void(无值填充）的属性 将被忽略
	 * </p>
	 * <p>
	 * 推荐方式
	 * </p>
	 */
	public Object merge(Object bean) {
		return merge(bean, BeanUtils.BEAN_MERGEPROPERTY_NULLVOID_ACCEPTOR);
	}

	/**
	 * 自动获取数据判断 数据如果存在，将执行UPDATE操作<br/>
	 * 如果不存在，将执行INSERT操作
	 * <p>
	 * More: Null 属性和void(无值填充）的属性 将被忽略
	 * </p>
	 * <p>
	 * 如果列表为空 ，将默认不处理
	 * </p>
	 * <p>
	 * 推荐方式
	 * </p>
	 */
	public List mergeList(List records) {
		return mergeList(records, BeanUtils.BEAN_MERGEPROPERTY_NULLVOID_ACCEPTOR);
	}

	/**
	 * 自动获取数据判断 数据如果存在，将执行UPDATE操作<br/>
	 * 如果不存在，将执行INSERT操作
	 * <p>
	 * 如果列表为空 ，将默认不处理
	 * </p>
	 */
	public List mergeList(List records, BeanMergePropertyAcceptor mergeAcceptor) {
		// A null or empty list is returned as is with no SQL. Otherwise each record is merged
		// separately, each with its own existence check and writes, and the same list comes back.
		if (TypeChecker.isEmpty(records)) {
			return records;
		}
		for (Object record : records) {
			merge(record, mergeAcceptor);
		}
		return records;
	}

	/**
	 * 自动获取数据判断 数据如果存在，将执行UPDATE操作<br/>
	 * 如果不存在，将执行INSERT操作
	 * 
	 * @param bean
	 *            数据类型
	 * @param mergeAcceptor
	 *            属性处理类
	 * @return 传入的bean
	 */
	public Object merge(Object bean, BeanMergePropertyAcceptor mergeAcceptor) {
		// 如果当前的对象不存在主键-->执行INSERT操作
		if (setObjectPrimaryKeyValues(bean)) {
			// The keys were missing and have just been generated into the bean, so the insert runs
			// without an existence query.
			insert(bean);
			return bean;
		}
		// 如果当前的对象的主键不存在于数据库-->执行INSERT操作
		if (!exists(bean)) {
			// The keys were already set, but no row matched them, so the bean is inserted with its
			// own key values.
			insert(bean);
			return bean;
		}

		// 如果数据库存在该主键值，载入新的 持久化实体
		Object persistentBean = find(bean);
		// 合并内容
		BeanUtils.merge(bean, persistentBean, mergeAcceptor);
		// 更新内容
		update(persistentBean);
		// The row is written from persistentBean after the merge, but the caller gets back its own
		// bean object, not the loaded one.
		return bean;
	}

	/**
	 * 类似于merge方法，但是不更新数据库
	 * <p>
	 * More: Null 属性和void(无值填充）的属性 将被忽略
	 * </p>
	 */
	public Object mergeNotUpdate(Object bean) {
		return mergeNotUpdate(bean, BeanUtils.BEAN_MERGEPROPERTY_NULLVOID_ACCEPTOR);
	}

	/**
	 * 类似于merge方法，但是不更新数据库
	 */
	public Object mergeNotUpdate(Object bean,
			BeanMergePropertyAcceptor mergeAcceptor) {
		// 如果当前的对象不存在主键-->直接返回
		if (setObjectPrimaryKeyValues(bean)) {
			return bean;
		}
		// 如果当前的对象的主键不存在于数据库-->直接返回
		if (!exists(bean)) {
			return bean;
		}

		// 如果数据库存在该主键值，载入新的 持久化实体
		Object persistentBean = find(bean);
		// 合并内容
		BeanUtils.merge(bean, persistentBean, mergeAcceptor);

		// Unlike merge, this path returns the loaded persistent bean holding the merged values. On
		// the two early returns above, the input bean comes back, with generated keys in the first
		// case.
		return persistentBean;
	}

	/**
	 * 如果主键不存在，将执行INSERT操作 <br/>
	 * 如果主键存在，将执行merge操作<br/>
	 * 无论是主键是否存在，均返回值bean<br/>
	 **/
	public Object saveOrUpdate(final Object bean) {
		// 如果当前的对象不存在主键-->执行INSERT操作
		if (setObjectPrimaryKeyValues(bean)) {
			// True means keys were just generated, so no lookup is needed before inserting.
			insert(bean);
			return bean;
		}
		// 如果当前的对象的主键不存在于数据库-->执行INSERT操作
		if (!exists(bean)) {
			insert(bean);
			return bean;
		}
		// 如果数据库存在
		merge(bean);
		// The row exists, so merge runs with the null/void acceptor. Merge repeats the key check
		// and the existence query before it finds and updates.
		return bean;
	}

	/**
	 * 获取当前属性的值，如果主键不存在将自动生成
	 * 
	 * @param bean
	 * @return true/false, true 自动生成主键
	 */
	public boolean setObjectPrimaryKeyValues(final Object bean) {
		// Uses operation code 6, the same code the bean-based exists uses, only to inspect the
		// bean's key values; no SQL runs in this method.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, 6);

		if (!callback.containPrimaryKeyValues()) {
			// After this call the generated keys are stored in the bean, and the true result tells
			// callers to insert rather than look up.
			callback.setAutowirePrimaryKeyValues();
			return true;
		}
		return false;
	}

	/**
	 * 简单的列表插入
	 */
	public List insertList(List records) {
		if (TypeChecker.isEmpty(records)) {
			return records;
		}
		// The setter is built for the class of the first record, with operation code 1, the same
		// code insert uses. Unlike insert, no keys are generated and no model or registry hooks
		// run for the records.
		MediumSessionBatchPreparedStatementSetter callback = new MediumSessionBatchPreparedStatementSetterImpl(
				mediumSessionMapperInterceptor, records, records.get(0)
						.getClass(),
				1);
		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		// One batched statement is executed, with the setter binding each record's values in list
		// order.
		super.batchUpdate(callback.getExecutedSQL(), callback);
		return records;
	}

	/**
	 * 不存在主键的情况下，永远返回false
	 */
	public boolean exists(final Object bean) {
		// A null bean makes Spring's Assert throw IllegalArgumentException before any SQL is
		// built.
		Assert.notNull(bean, "Must provide persistent bean!");
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, 6);
		// Without key values there is nothing to match, so false returns without a database round
		// trip.
		if (!callback.containPrimaryKeyValues()) {
			return false;
		}

		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		// The extractor reads the first column of the first row as a count, so any count above
		// zero yields true.
		int counts = super.query(callback.getExecutedSQL(), callback,
				new ResultSetExtractor<Integer>() {
					public Integer extractData(ResultSet rs)
							throws SQLException, DataAccessException {
						rs.next();
						return rs.getInt(1);
					}
				});

		if (counts > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 通过主键值判断相应的数据是否存在
	 */
	public boolean exists(Class clz, final String primaryKey) {
		LOGGER.info(" exists(Class clz, final String primaryKey) primaryKey =:"
				+ primaryKey);
		// A null or empty key string returns false with no query. The int and long overloads have
		// no such check and always query.
		if (TypeChecker.isEmpty(primaryKey)) {
			return false;
		}
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				6, clz,
				primaryKey);
		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		int counts = super.query(callback.getExecutedSQL(), callback,
				new ResultSetExtractor<Integer>() {
					public Integer extractData(ResultSet rs)
							throws SQLException, DataAccessException {
						rs.next();
						return rs.getInt(1);
					}
				});

		if (counts > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 通过主键值判断相应的数据是否存在
	 */
	public boolean exists(Class clz, final int primaryKey) {
		LOGGER.info(" exists(Class clz, final String primaryKey) primaryKey =:"
				+ primaryKey);

		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				6, clz,
				primaryKey);
		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		int counts = super.query(callback.getExecutedSQL(), callback,
				new ResultSetExtractor<Integer>() {
					public Integer extractData(ResultSet rs)
							throws SQLException, DataAccessException {
						rs.next();
						return rs.getInt(1);
					}
				});

		if (counts > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 通过主键值判断相应的数据是否存在
	 */
	public boolean exists(Class clz, final long primaryKey) {
		LOGGER.info(" exists(Class clz, final String primaryKey) primaryKey =:"
				+ primaryKey);

		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				6, clz,
				primaryKey);
		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		int counts = super.query(callback.getExecutedSQL(), callback,
				new ResultSetExtractor<Integer>() {
					public Integer extractData(ResultSet rs)
							throws SQLException, DataAccessException {
						rs.next();
						return rs.getInt(1);
					}
				});

		if (counts > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 插入持久化对象
	 * 
	 * @param bean
	 *            持久化对象
	 * @return 返回影响行数
	 */
	public int insert(Object bean) {
		// A null bean returns 1 without running any hook or SQL.
		if (TypeChecker.isNull(bean)) {
			return 1;
		}
		// The hooks run in this order: operation interceptor, key generation, model before-hook,
		// the registry table definition's before-insert, the write with code 1, then the model
		// after-hook. The operation interceptor therefore sees the bean before any keys are
		// generated.
		mediumSessionMapperInterceptor.before("insert", bean);
		// 设置主键
		setObjectPrimaryKeyValues(bean);

		// beforeMapperInterceptor, 对于model本身进行扩展
		if (bean instanceof MediumModelInterceptor) {
			((MediumModelInterceptor) bean)
					.before("insert");
		}
		// 上下文扩展,再次进行扩展
		PersistentBeanTableDefinitionRegistry.getInstance()
				.getPersistentBeanTableDefinition(bean.getClass())
				.invokeBeforeInsert(bean);

		// 执行操作
		int result = updateExecute(bean,
				1);

		// The model after-hook receives the affected row count of the insert.
		if (bean instanceof MediumModelInterceptor) {
			((MediumModelInterceptor) bean).after(
					"insert", result);
		}
		return result;
	}

	public int[] updateList(List beans) {
		if (TypeChecker.isEmpty(beans)) {
			return ObjectUtils.EMPTY_INT_ARRAYS;
		}
		// Each slot holds the result of update for the bean at the same list position. A null or
		// empty list yields the shared empty array instead.
		int[] effectedRows = new int[beans.size()];
		int index = 0;
		for (Object bean : beans) {
			effectedRows[index++] = update(bean);
		}
		return effectedRows;
	}

	/**
	 * 提供一个方式，详情请见 {@link UpdateSetColumnFieldFilter}
	 * 
	 * @param bean
	 * @return
	 */
	public int update(Object bean) {
		// A bean that implements the filter acts as its own column filter; any other bean passes
		// null, so no column filter is set.
		UpdateSetColumnFieldFilter filter = null;
		if (bean instanceof UpdateSetColumnFieldFilter) {
			filter = (UpdateSetColumnFieldFilter) bean;
		}
		return updateColumnsSpecified(filter, bean);
	}

	public int updateColumnsSpecified(UpdateSetColumnFieldFilter filter,
			Object bean) {
		mediumSessionMapperInterceptor.before(
				"update", bean);

		if (bean instanceof MediumModelInterceptor) {
			((MediumModelInterceptor) bean)
					.before("update");
		}
		// This is the same hook chain as insert, but it uses operation code 2, generates no keys
		// and passes the column filter through to the setter.
		PersistentBeanTableDefinitionRegistry.getInstance()
				.getPersistentBeanTableDefinition(bean.getClass())
				.invokeBeforeUpdate(bean);
		int result = updateExecute(bean,
				2, filter);
		if (bean instanceof MediumModelInterceptor) {
			((MediumModelInterceptor) bean).after(
					"update", result);
		}
		return result;
	}
	
	public int copy(Object bean){
		mediumSessionMapperInterceptor.before(
				"copy", bean);

		if (bean instanceof MediumModelInterceptor) {
			((MediumModelInterceptor) bean)
					.before("copy");
		}
		
		// Copy runs the operation interceptor and model hooks but skips the registry definition
		// step that insert and update call, and writes with operation code 9.
		int result = updateExecute(bean,
				9);
		if (bean instanceof MediumModelInterceptor) {
			((MediumModelInterceptor) bean).after(
					"copy", result);
		}
		return result;
	}

	public int copyWithDelete(Object bean) {
		// The row count from copy is dropped, and only the result of delete is returned. Delete
		// runs no interceptor hooks.
		copy(bean);
		return delete(bean);
	}

	public Object find(Object bean) {
		Assert.notNull(bean, "Must provide persistent bean!");

		// Operation code 4 builds the lookup from the bean's values, and the single-result
		// extractor maps the row onto a new object of the bean's class.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, 4);
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(
				bean.getClass());

		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());

		return super.query(callback.getExecutedSQL(), callback, extractor);
	}

	public List findList(Object bean) {
		Assert.notNull(bean, "Must provide persistent bean!");

		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, 4);

		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());

		// This uses the same code-4 statement as find, but the list extractor keeps every matching
		// row rather than a single object.
		MediumSessionResultSetsExtractor extractor = new MediumSessionResultSetsExtractor(
				bean.getClass());

		return (List) super.query(callback.getExecutedSQL(), callback,
				extractor);
	}

	/**
	 * 只要对应的表和类存在着相互的对应关系，即可通过该方法调用
	 */
	public <T> List<T> findAll(Class<T> clz) {
		// The statement is built from the class alone with operation code 10, so no bean values
		// are bound.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				clz, 10);
		MediumSessionResultSetsExtractor extractor = new MediumSessionResultSetsExtractor(
				clz);
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		return (List) super.query(callback.getExecutedSQL(), callback,
				extractor);
	}

	public <T> T find(Class<T> clz, final String primaryKey) {
		// The key setter builds the lookup SQL from the class and the given key value, with no
		// bean needed.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				4, clz, primaryKey);
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(
				clz);
		return (T) super.query(callback.getExecutedSQL(), callback, extractor);
	}

	public <T> T find(Class<T> clz, final long primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				4, clz, primaryKey);
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(
				clz);
		return (T) super.query(callback.getExecutedSQL(), callback, extractor);
	}

	public <T> T find(Class<T> clz, final int primaryKey) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				4, clz, primaryKey);
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		MediumSessionResultSetExtractor extractor = new MediumSessionResultSetExtractor(
				clz);
		return (T) super.query(callback.getExecutedSQL(), callback, extractor);
	}

	public List queryList(Object bean) {
		// The two-argument form is called with the shared INTERCEPTOR constant as its SQL
		// interceptor.
		return queryList(bean, MediumMapperSqlInterceptor.INTERCEPTOR);
	}

	public int deleteWithQuery(Object bean) {
		LOGGER
				.info("int deleteWithQuery(T bean, MeduimMapperSQLInterceptor sqlInterceptor) called");
		Assert.notNull(bean, "Must provide persistent bean!");

		// Operation code 15 is run through update, so the result is the affected row count.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, 15);
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		return super.update(callback.getExecutedSQL(), callback);
	}

	/**
	 * 带有特性拦截的查询记录
	 */
	public List queryList(Object bean, MediumMapperSqlInterceptor sqlInterceptor) {
		LOGGER
				.info("List<T> queryList(T bean, MeduimMapperSQLInterceptor sqlInterceptor) called");
		Assert.notNull(bean, "Must provide persistent bean!");

		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, 7);
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		// The interceptor is attached to the setter after the log line reads the SQL and before
		// the query executes.
		callback.addMeduimMapperSQLInterceptor(sqlInterceptor);
		ResultSetExtractor extractor = new MediumSessionResultSetsExtractor(
				bean.getClass());
		// 如果分页，首先获取行数
		if (sqlInterceptor instanceof MeduimMapperPagerollSQLInterceptor) {
			// For a paging interceptor, the total is counted with a separate code-11 query first.
			// A paged list therefore costs two round trips.
			sqlInterceptor.setTotalCount(queryListCount(bean));
		}

		return (List) super.query(callback.getExecutedSQL(), callback,
				extractor);
	}

	public int queryListCount(Object bean) {
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, 11);
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		// The count is read from the first column of the first row, the same way the exists
		// methods read theirs.
		return super.query(callback.getExecutedSQL(), callback,
				new ResultSetExtractor<Integer>() {
					public Integer extractData(ResultSet rs)
							throws SQLException, DataAccessException {
						rs.next();
						return rs.getInt(1);
					}
				});
	}

	public Object queryOne(Object bean) {
		List rs = queryList(bean);
		// An empty result gives a new instance of the bean's class made through ConstructorUtils
		// instead of null. Otherwise only the first row is kept.
		return (TypeChecker.isEmpty(rs)) ? ConstructorUtils.newInstance(bean
				.getClass()) : rs.get(0);
	}

	public Object queryOneWithNull(Object bean) {
		List rs = queryList(bean);
		return (TypeChecker.isEmpty(rs)) ? null : rs.get(0);
	}

	public boolean existsForQuery(Object bean) {
		List rs = queryList(bean);
		// This runs the full list query through the default interceptor and only checks whether
		// any row came back.
		return (TypeChecker.isEmpty(rs)) ? false : true;
	}

	public int delete(Object bean) {
		// Deletes by the bean's values with operation code 3 and runs no interceptor or model
		// hooks.
		return updateExecute(bean, 3);
	}

	public int delete(Class clz, final String primaryKey) {

		// Code 3 with the key setter deletes by class and key value alone, and returns the
		// affected row count.
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				3, clz, primaryKey);
		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		return super.update(callback.getExecutedSQL(), callback);
	}

	public int delete(Class clz, final long primaryKey) {

		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				3, clz, primaryKey);
		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		return super.update(callback.getExecutedSQL(), callback);
	}

	public int delete(Class clz, final int primaryKey) {

		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementPrimaryKeySetter(
				3, clz, primaryKey);
		// 解析完成后去执行SQL
		LOGGER.info("Exists SQL:" + callback.getExecutedSQL());
		return super.update(callback.getExecutedSQL(), callback);
	}

	/* 处理删除/更新/插入操作 */
	private int updateExecute(Object bean, int operationType) {
		return updateExecute(bean, operationType, null);
	}

	private int updateExecute(Object bean, int operationType,
			UpdateSetColumnFieldFilter columnFieldFilter) {
		// The column filter is null on every path except update and updateColumnsSpecified.
		Assert.notNull(bean, "Must provide persistent bean!");

		// 获取SQL设置器
		MediumSessionPreparedStatementSetter callback = new MediumSessionPreparedStatementSetterImpl(
				bean, operationType);
		// 设置更新列过滤器（可为空）
		callback.setColumnFieldFilter(columnFieldFilter);
		// 解析完成后去执行SQL
		LOGGER.info("UpdateExecute SQL:" + callback.getExecutedSQL());
		return super.update(callback.getExecutedSQL(), callback);
	}

	public void queryWithRowCallback(Class beanClass, String whereSql,
			MediumSessionRowRelatiedObjectMapperCallback callback,
			Object... args) {
		LOGGER
				.info("void queryWithRowCallback(Class beanClass, String whereSql,MediumSessionRowRelatiedObjectMapperCallback callback,Object... args) called");
		Assert.notNull(beanClass, "Must provide persistent bean!");
		// The handler holds the table definition, which turns whereSql into the full statement.
		// JdbcTemplate binds args by position and passes each row to the handler, which calls the
		// callback.
		MediumSessionResultSetRowCallbackHandler handler = new MediumSessionResultSetRowCallbackHandler(
				beanClass, callback);
		LOGGER.info("Exists SQL:"
				+ handler.getPersistentBeanTableDefinition().getSpecifiedSQL(
						whereSql));
		super.query(handler.getPersistentBeanTableDefinition().getSpecifiedSQL(
				whereSql), args, handler);

		// Runs once after every row has been handled. It is skipped if the query throws.
		handler.afterProcess();
	}

	public <T> List<T> query(Class<T> beanClass, String whereSql,
			Object... args) {
		LOGGER.info("List<T> query(Class beanClass, String whereSql, Object... args) called");
		Assert.notNull(beanClass, "Must provide persistent bean!");
		MediumSessionObjectListByRowCallbackHandler callback = new MediumSessionObjectListByRowCallbackHandler(
				beanClass);

		LOGGER
				.info("Exists SQL:"
						+ callback.getPersistentBeanTableDefinition()
								.getSpecifiedSQL(whereSql));

		super.query(callback.getPersistentBeanTableDefinition().getSpecifiedSQL(
				whereSql), args, callback);
		// The handler collects the mapped objects during the row callbacks, and its list is
		// returned after the query completes.
		return callback.getResults();
	}

	public void setMediumSessionMapperInterceptor(
			MediumSessionMapperOperationInterceptor mediumSessionMapperInterceptor) {
		// Replaces the interceptor for every later call on this instance. Passing null would break
		// insert, update and copy, since they call before on it directly.
		this.mediumSessionMapperInterceptor = mediumSessionMapperInterceptor;
	}

	/**
	 * 返回在插入操作之后的自增ID值
	 */
	public int getAutoIncreaseNumberAfterInsert() {
		// 生成的SQL
		String autoIncreaseIdSql = PersistentBeanTableDefinitionRegistry
				.getInstance().getMeduimMapperConfigurer()
				.getAutoIncreaseIdSql();
		// The SQL is read from the registry's configurer on each call and must yield a single
		// value that queryForInt can read as an int.
		return super.queryForInt(autoIncreaseIdSql);
	}
}
