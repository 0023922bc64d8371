/*
 * Holds one table definition per persistent class and serves them through a static instance. On
 * Spring startup, afterPropertiesSet prepares the table-metadata template from the inherited
 * settings, scans each configured package for @Table classes and registers each one. Registering
 * reads the table's columns, maps each @Column field to a column and initializes the definition.
 * Classes outside the scanned packages are registered on first lookup. Both public entry points
 * are synchronized because they share the definitions map.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;
import com.belrarix.j2ee.framework.orm.medium.annotation.TableCopy;
import com.belrarix.j2ee.framework.orm.medium.configurer.MeduimMapperConfigurer;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;
import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;
import com.belrarix.j2ee.framework.orm.medium.table.TableConfigureJdbcTemplate;
import com.belrarix.j2ee.framework.orm.medium.table.xml.TableConfigureStorageAccessor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.Assert;

/**
 * 持久化 Bean 的表定义注册表。作为 Spring Bean 启动时按 {@link MediumPersistentBeanScanMapperConfigurer} 的设置
 * 扫描 packages 下所有 {@link Table} 类,从数据库元数据(或 XML 存储)读取表的列,为每个类注册一个 {@link PersistentBeanTableDefinition}。
 *
 */
public class PersistentBeanTableDefinitionRegistry extends MediumPersistentBeanScanMapperConfigurer implements InitializingBean {

	/**
	 * Set only at the end of afterPropertiesSet, so getInstance fails until every scanned class is
	 * registered.
	 */
	private static PersistentBeanTableDefinitionRegistry instance;

	/**
	 * Plain HashMap guarded by the synchronized methods; register is called only from them.
	 */
	private Map<Class, PersistentBeanTableDefinition> definitions = new HashMap<Class, PersistentBeanTableDefinition>();

	public static PersistentBeanTableDefinitionRegistry getInstance() {
		Assert.notNull(instance, "The PersistentBeanTableDefinitionRegistry has not been started!");
		return instance;
	}

	/**
	 * 一个 {@link Table} 类不在扫描的 packages 下(或其表在启动后才建立)时,在第一次使用时注册
	 */
	public synchronized PersistentBeanTableDefinition getPersistentBeanTableDefinition(Class clz) {
		// A missing class is registered only if it carries @Table; otherwise the lookup falls
		// through to the assertion below.
		if (!definitions.containsKey(clz) && clz.isAnnotationPresent(Table.class)) {
			register(clz);
		}
		PersistentBeanTableDefinition definition = definitions.get(clz);
		// Throws IllegalArgumentException naming the class when it is not a @Table bean.
		Assert.notNull(definition, "The class [" + clz.getName() + "] is not a @Table bean of the packages scanned!");
		return definition;
	}

	public MeduimMapperConfigurer getMeduimMapperConfigurer() {
		return this.mapperConfigurer;
	}

	public synchronized void afterPropertiesSet() {
		// Without an injected template, one is built on the configured data source.
		if (TypeChecker.isNull(this.tableConfigureJdbcTemplate)) {
			this.tableConfigureJdbcTemplate = new TableConfigureJdbcTemplate();
			this.tableConfigureJdbcTemplate.setDataSource(this.dataSource);
		}
		// The storage accessor is passed on only when it is not the do-nothing default, so the
		// template keeps its own default otherwise.
		if (this.tableConfigureStorageAccessor != TableConfigureStorageAccessor.TableConfigureDefaultStorage_DoNothing) {
			this.tableConfigureJdbcTemplate.setTableConfigureStorageAccessor(this.tableConfigureStorageAccessor);
		}
		if (!TypeChecker.isNull(this.columnTypeToJavaSourceTypeMapper)) {
			this.tableConfigureJdbcTemplate.setColumnTypeToJavaSourceTypeMapper(this.columnTypeToJavaSourceTypeMapper);
		}
		// false disables the default component filters, so only the @Table filter selects classes.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(Table.class));
		for (String pkg : this.packages) {
			for (BeanDefinition bean : scanner.findCandidateComponents(pkg)) {
				// Each candidate is registered right away; if a class appears under two packages,
				// the second registration replaces the map entry.
				register(ClassUtils.forName(bean.getBeanClassName()));
			}
		}
		// Publishing the instance last means a failed scan leaves the registry unavailable.
		instance = this;
	}

	private void register(Class clz) {
		Table tableAnnotation = (Table) clz.getAnnotation(Table.class);
		String tableName = MediumPersistentBeanParser.getRealTableName(tableAnnotation);
		Field[] fields = ClassUtils.getAllFieldsAsClassByAnnotation(clz, Column.class);
		// The definition receives the field count and the shared configurer before any columns are
		// added.
		PersistentBeanTableDefinition definition = new PersistentBeanTableDefinition(clz, this.schema, tableAnnotation,
				(TableCopy) clz.getAnnotation(TableCopy.class), fields.length).setMeduimMapperConfigurer(this.mapperConfigurer);
		// Column metadata comes through the template for this category, schema and table name.
		com.belrarix.j2ee.framework.orm.medium.table.Table table = this.tableConfigureJdbcTemplate.getTable(clz, this.category, this.schema, tableName,
				this.mapperConfigurer.getTableColumnTypeMapper());
		ColumnFieldMapper columnFieldMapper = this.mapperConfigurer.getColumnFieldMapper();
		// A class-level @ColumnFieldMapper replaces the configurer's mapper for this class only;
		// ConstructorUtils.newCacheInstance builds it.
		if (clz.isAnnotationPresent(com.belrarix.j2ee.framework.orm.medium.annotation.ColumnFieldMapper.class)) {
			columnFieldMapper = (ColumnFieldMapper) ConstructorUtils.newCacheInstance(((com.belrarix.j2ee.framework.orm.medium.annotation.ColumnFieldMapper) clz
					.getAnnotation(com.belrarix.j2ee.framework.orm.medium.annotation.ColumnFieldMapper.class)).value());
		}
		for (Field field : fields) {
			// The name starts from @Column.dbTableColumn, with the field name given to trimToEmpty
			// as the fallback argument.
			String columnName = StringUtils.trimToEmpty(field.getAnnotation(Column.class).dbTableColumn(), field.getName());
			// The column mapper resolves that name against the table's actual columns.
			definition.addFieldColumn(new FieldColumn(this.mapperConfigurer, field, columnFieldMapper.getColumnName(tableName, table.getTableColumns(), columnName)));
		}
		// Initialization runs after all columns are added and before the definition becomes
		// visible in the map.
		definition.initializeBean();
		this.definitions.put(clz, definition);
	}
}
