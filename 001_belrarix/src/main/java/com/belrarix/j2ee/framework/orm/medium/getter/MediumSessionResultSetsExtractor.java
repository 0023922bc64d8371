/*
 * Maps rows to new instances of one persistent class. The class's table definition comes from
 * PersistentBeanTableDefinitionRegistry at construction. Each row becomes a fresh bean whose
 * fields are filled by the acceptor the configurer picks per column. The single-row extractor and
 * the row callback handler reuse convertResultSetToBean.
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;
import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;
import com.belrarix.j2ee.framework.orm.medium.mapper.PersistentBeanTableDefinitionRegistry;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * 把结果集的所有行转换为持久化 Bean 的列表
 */
public class MediumSessionResultSetsExtractor implements ResultSetExtractor {

	private Class clz;

	private PersistentBeanTableDefinition definition;

	public MediumSessionResultSetsExtractor(Class clz) {
		this.clz = clz;
		// getInstance() asserts the registry has started, so this constructor fails before the
		// Spring context initializes it.
		this.definition = PersistentBeanTableDefinitionRegistry.getInstance().getPersistentBeanTableDefinition(clz);
	}

	public Object extractData(ResultSet rs) throws SQLException {
		List results = new ArrayList();
		// No rows give an empty list, never null.
		while (rs.next()) {
			results.add(convertResultSetToBean(rs));
		}
		return results;
	}

	public Object convertResultSetToBean(ResultSet rs) throws SQLException {
		// Each row gets a new instance, so the class needs a constructor ConstructorUtils can
		// call.
		Object bean = ConstructorUtils.newInstance(this.clz);
		for (FieldColumn column : this.definition.getFieldColumns()) {
			// Columns are filled in the definition's order; the acceptor chosen for each column
			// decides how its value is read.
			this.definition.getMapperConfigurer().getOutResultSetAcceptor(column).setValueObject(bean, rs, column);
		}
		return bean;
	}

	public PersistentBeanTableDefinition getPersistentBeanTableDefinition() {
		return definition;
	}
}
