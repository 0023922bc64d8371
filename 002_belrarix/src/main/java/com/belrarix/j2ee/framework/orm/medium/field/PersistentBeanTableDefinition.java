/*
 * Holds the mapping between one persistent bean class and its database table, and builds SQL
 * strings from it without running them. The constructor resolves the table name and looks up the
 * bean's before-insert and before-update hook methods. Callers then add field columns with
 * addFieldColumn and call initializeBean, which copies those columns and adds the formatter-only
 * columns. Each SQL builder walks fieldColumns in order and passes every column name, with an
 * operation type number, through the configurer's naming resolver. Values are left as positional
 * "?" placeholders, to be bound in that same column order, so the configurer must be set before
 * any SQL or ORDER BY text is built.
 */
package com.belrarix.j2ee.framework.orm.medium.field;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.formatter.annotation.FormatterAdditionalColumn;
import com.belrarix.j2ee.framework.orm.medium.MediumQueryAnnotationAcceptor;
import com.belrarix.j2ee.framework.orm.medium.annotation.BeforeInsert;
import com.belrarix.j2ee.framework.orm.medium.annotation.BeforeUpdate;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;
import com.belrarix.j2ee.framework.orm.medium.annotation.TableCopy;
import com.belrarix.j2ee.framework.orm.medium.configurer.MeduimMapperConfigurer;
import com.belrarix.j2ee.framework.orm.medium.filter.ColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.filter.UpdateSetColumnFieldFilter;
import com.belrarix.j2ee.framework.orm.medium.mapper.MediumPersistentBeanParser;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 对表的定义属性描述.和数据库Table是对应的,即一个定义与一个Table映射.<br>
 * 这个类主要用于保存:表与对象属性的映射关系,以及提供生成SQL语句的功能.<br>
 * 这个类并不会去直接访问数据库来操作数据,它只是提供了针对MediumMapper操作层的支持服务!<br>
 *
 */
public class PersistentBeanTableDefinition {

    // ~fields==========================================================
    private String tableName; //数据库真实表名
    /**
     * May be empty, in which case getSchemaTable and getSchemaTableCopy use the bare table name.
     */
    private String schema; //模式名
    private List<FieldColumn> fieldColumns; //属性与列信息
    /**
     * Stays null until initializeBean runs, so getFormattedFieldColumns returns null before that.
     */
    private List<FieldColumn> formattedFieldColumns;//格式化以后的所有字段(包含格式化附加字段)
    private MeduimMapperConfigurer mapperConfigurer; //配置器
    /**
     * Starts as the shared ObjectUtils.EMPTY_LIST sentinel; prepareOrders replaces it once, and
     * the identity comparison with the sentinel is what marks it as built.
     */
    private List<FieldColumn> fieldOrderColumns; //定义有顺序的
    /**
     * Dereferenced by getSchemaTableCopy, so copy SQL needs this annotation to be present.
     */
    private TableCopy tableCopyAnnotation; //转移表的注释
    private Table tableAnnotation; //表注释信息
    private Class tableClass; //表类
    /**
     * Null when the class has no method carrying the annotation; the invoke methods then do
     * nothing.
     */
    private Method beforeInsertMethod; //插入前方法
    private Method beforeUpdateMethod; //修改前方法

    /**
     * Returns this for chaining; it must run before any SQL builder or getOrderSql, because they
     * all read mapperConfigurer.
     */
    public PersistentBeanTableDefinition setMeduimMapperConfigurer(MeduimMapperConfigurer mapperConfigurer) {
        this.mapperConfigurer = mapperConfigurer;
        return this;
    }

    public MeduimMapperConfigurer getMapperConfigurer() {
        return mapperConfigurer;
    }

    public List<FieldColumn> getFieldColumns() {
        return fieldColumns;
    }

    public List<FieldColumn> getFormattedFieldColumns() {
        return this.formattedFieldColumns;
    }

    /**
     * fieldSize only sets the initial capacity, and the column list starts empty. The hook methods
     * are looked up once here, not on every call.
     */
    public PersistentBeanTableDefinition(Class tableClass, String schema, Table tableAnnotation, TableCopy tableCopyAnnotation, int fieldSize) {
        this.tableClass = tableClass;
        this.tableAnnotation = tableAnnotation;
        this.tableName = MediumPersistentBeanParser.getRealTableName(tableAnnotation);
        this.schema = schema;
        this.fieldColumns = new ArrayList<FieldColumn>(fieldSize);
        this.fieldOrderColumns = ObjectUtils.EMPTY_LIST;
        this.tableCopyAnnotation = tableCopyAnnotation;
        this.beforeInsertMethod = ClassUtils.getMethodAsClassByAnnotation(this.tableClass, BeforeInsert
                .class);
        this.beforeUpdateMethod = ClassUtils.getMethodAsClassByAnnotation(this.tableClass, BeforeUpdate
                .class);
    }

    // ~control methods=================================================

    /**
     * 插入前方法
     */
    public void invokeBeforeInsert(Object bean) {
        if (TypeChecker.isNull(this.beforeInsertMethod)) {
            return;
        }
        try {
            // Called with no arguments, so the hook must take no parameters. Reflection failures,
            // and exceptions thrown by the hook itself, are converted to the framework's base
            // exception.
            this.beforeInsertMethod.invoke(bean, null);
        } catch (Exception e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
    }

    /**
     * 修改前方法
     */
    public void invokeBeforeUpdate(Object bean) {
        if (TypeChecker.isNull(this.beforeUpdateMethod)) {
            return;
        }
        try {
            // Same contract as the insert hook: no arguments, and any failure is converted to the
            // framework's base exception.
            this.beforeUpdateMethod.invoke(bean, null);
        } catch (Exception e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
    }

    /**
     * 初始化与当前Bean相关的属性
     */
    public synchronized void initializeBean() {
        // Rebuilds the formatted list on every call, so it should follow all addFieldColumn calls;
        // a later call replaces the earlier list.
        initializeFormattedAdditionalColumns();
    }

    /**
     * 初始化与格式相关的所有字段包含格式附加字段
     */
    private void initializeFormattedAdditionalColumns() {
        // Reserves five extra slots for the additional formatter columns.
        this.formattedFieldColumns = new ArrayList<FieldColumn>(this.fieldColumns.size() + 5);
        this.formattedFieldColumns.addAll(this.fieldColumns);
        //给出附加的字段
        Field[] fields = ClassUtils.getAllFieldsAsClassByAnnotation(this.tableClass,
                FormatterAdditionalColumn.class);
        FieldColumn fc = null;
        for (Field f : fields) {
            // The column name is the annotation value when it is not blank, otherwise the field
            // name upper-cased; for example, field deptName with an empty value gives column
            // DEPTNAME.
            fc = new FieldColumn(this.mapperConfigurer, f, new TableColumn(StringUtils.trimToEmpty(f
                    .getAnnotation(FormatterAdditionalColumn.class).value(), f.getName().toUpperCase())));
            this.formattedFieldColumns.add(fc);
        }
    }

    public void addFieldColumn(FieldColumn column) {
        this.fieldColumns.add(column);
    }

    /**
     * @return Table default schema
     */
    public String getSchemaTable() {
        // For example, schema "HR" and table "EMP" give "HR.EMP", and an empty schema gives "EMP".
        return TypeChecker.isEmpty(this.schema) ? this.tableName : (this.schema + "." + this.tableName);
    }

    public String getSchemaTableCopy() {
        return TypeChecker.isEmpty(this.schema) ? this.tableCopyAnnotation.value() : (this.schema + "." + this.tableCopyAnnotation
                .value());
    }

    /**
     * The operation type number is passed through untouched; this class uses 1 for insert, 2 for
     * update SET, 3 for delete and copy, 5 for update and count WHERE, 99 for getSpecifiedSQL, and
     * the caller's type for find queries.
     */
    public String getTableColumnRevised(int operationType, String column) {
        return this.mapperConfigurer.getColumnNamingResovler().resolve(operationType, column);
    }

    public String getInsertSQL() {
        // The capacity is only an estimate and does not limit the length.
        StringBuffer sqls = new StringBuffer(this.getSchemaTable().length() + (fieldColumns.size() * 25));
        sqls.append("INSERT INTO " + this.getSchemaTable() + " ( ");
        StringBuffer sqlValues = new StringBuffer(fieldColumns.size() * 5);
        for (FieldColumn column : this.fieldColumns) {
            // Auto-increment id columns are left out of both the column list and the placeholders,
            // so bound values must skip them too.
            if (column.isAutoIncreaseId()) {
                continue;
            }
            sqls.append(getTableColumnRevised(1, column.getColumn()
                    .getColumnName()))
                    .append(",");
            sqlValues.append("?").append(",");
        }
        // Cuts the trailing comma from both lists; for example, columns ID (auto), NAME and AGE
        // give "INSERT INTO T ( NAME,AGE) VALUES (?,?)".
        return sqls.substring(0, sqls.length() - 1) + ") VALUES (" + sqlValues.substring(0, sqlValues
                .length() - 1) + ")";
    }

    public String getSpecifiedSQL(String whereSql) {
        // A null or blank condition becomes "1=1", so the WHERE keyword always has something after
        // it.
        whereSql = StringUtils.trimToEmpty(whereSql, "1=1");
        StringBuffer searchSql = new StringBuffer(this.getSchemaTable().length() + (fieldColumns.size() *
                25) + whereSql.length());
        searchSql.append("SELECT ");
        for (FieldColumn column : this.fieldColumns) {
            searchSql.append(getTableColumnRevised(99, column.getColumn()
                    .getColumnName())).append(",");
        }
        // Every column is selected; for example, "SELECT ID,NAME FROM T WHERE 1=1".
        return searchSql.substring(0, searchSql.length() - 1) + " FROM " + this.getSchemaTable() + " WHERE " + whereSql;
    }

    public String getUpdateSQL(ColumnFieldFilter columnFieldFilter) {
        StringBuffer updateHeaderSql = new StringBuffer(this.getSchemaTable().length() + (fieldColumns.size() *
                25));
        updateHeaderSql.append("UPDATE " + this.getSchemaTable() + " SET ");

        for (FieldColumn column : this.fieldColumns) {
            // Key columns are kept out of the SET list unless the Table annotation allows key
            // updates.
            if (!this.isPrimaryKeyUpdated() && column.isPrimaryKey(2)) {
                continue;
            }
            // Only an UpdateSetColumnFieldFilter narrows the SET list; a null filter or any other
            // filter type keeps every column.
            if (columnFieldFilter instanceof UpdateSetColumnFieldFilter && !((UpdateSetColumnFieldFilter) columnFieldFilter)
                    .isSetColumnAvailable(column)) {
                continue;
            }
            updateHeaderSql.append(getTableColumnRevised(2, column.getColumn()
                    .getColumnName()) + "=?,");
        }
        StringBuffer updateWhereSql = new StringBuffer(50);
        updateWhereSql.append(" WHERE ");
        // Each update-key column adds "=? AND", and the appended " 1=1" closes the trailing AND;
        // for example, "UPDATE T SET NAME=?,AGE=? WHERE ID=? AND 1=1". SET values are bound first,
        // then key values.
        for (FieldColumn column : this.fieldColumns) {
            if (!column.isPrimaryKey(2)) {
                continue;
            }
            updateWhereSql.append(getTableColumnRevised(5, column
                    .getColumn().getColumnName())
                    + "=? AND");
        }
        updateWhereSql.append(" 1=1");
        // Drops the final comma of the SET list before joining the WHERE part.
        return updateHeaderSql.substring(0, updateHeaderSql.length() - 1) + updateWhereSql;
    }

    public String getDeleteSQL() {
        // With a null bean, isNullForDelete never skips a key column.
        return getDeleteSQL(null);
    }

    public String getDeleteSQL(Object bean) {
        StringBuffer deleteSql = new StringBuffer(this.getSchemaTable().length() + 25);
        deleteSql.append("DELETE FROM " + this.getSchemaTable() + " WHERE ");
        for (FieldColumn column : this.fieldColumns) {
            // A key column whose id annotation has nullNotSql and whose value in the bean is empty
            // gets no condition, so the number of placeholders depends on the bean's values.
            if (!column.isPrimaryKey(3) || isNullForDelete(bean, column)) {
                continue;
            }
            deleteSql.append(getTableColumnRevised(3, column
                    .getColumn().getColumnName()))
                    .append("=? AND ");
        }
        // Removes the last "AND " (four characters); for example, "DELETE FROM T WHERE ID=? "
        // keeps a trailing space.
        return deleteSql.substring(0, deleteSql.length() - 4);
    }

    /**
     * 备份当前Bean到指定的表中
     */
    public String getCopySQL() {
        // Copies whole rows with INSERT ... SELECT *, so the copy table needs the same column
        // layout as the source table.
        StringBuffer copySql = new StringBuffer(this.getSchemaTable().length() + (fieldColumns.size() * 10));
        copySql.append("INSERT INTO " + this.getSchemaTableCopy() + " ");
        copySql.append("SELECT * FROM " + this.getSchemaTable() + " WHERE ");
        for (FieldColumn column : this.fieldColumns) {
            if (!column.isPrimaryKey(3)) {
                continue;
            }
            copySql.append(getTableColumnRevised(3, column.getColumn()
                    .getColumnName()))
                    .append("=? AND ");
        }
        return copySql.substring(0, copySql.length() - 4);
    }

    public String getFindCountsSQL() {
        StringBuffer findWhereSql = new StringBuffer(50);
        findWhereSql.append(" FROM " + this.getSchemaTable() + " WHERE ");
        for (FieldColumn column : this.fieldColumns) {
            // The key test uses type 6, while the names are resolved with type 5.
            if (!column.isPrimaryKey(6)) {
                continue;
            }
            findWhereSql.append(getTableColumnRevised(5, column.getColumn()
                    .getColumnName()))
                    .append("=? AND ");
        }
        // For example, "SELECT COUNT(1)  FROM T WHERE ID=? ".
        return "SELECT COUNT(1) " + findWhereSql.substring(0, findWhereSql.length() - 4);
    }

    public String getFindOrQuerySQL(int type) {
        return getFindOrQuerySQL(type, null);
    }

    /**
     * Builds the type 7 query with no bean, so every type 7 key column gets a "LIKE ?" or "= ?"
     * placeholder. The select list is then replaced by taking the text after the first " FROM ".
     */
    public String getDeleteQuerySQL(int type, Object bean) {
        String sql = getFindOrQuerySQL(7);
        return "DELETE FROM " + StringUtils.substringAfter(sql, " FROM ");
    }

    /**
     * 生成查询（或主键查询）SQL
     *
     * @param type:查询类型
     * @param bean:查询时需要查询的对象JavaBean
     */
    public String getFindOrQuerySQL(int type, Object bean) {
        StringBuffer findHeaderSql = new StringBuffer(this.getSchemaTable().length() + (fieldColumns.size() *
                25));
        findHeaderSql.append("SELECT ");
        for (FieldColumn column : this.fieldColumns) {
            findHeaderSql.append(getTableColumnRevised(type, column.getColumn().getColumnName())).append(",");
        }
        StringBuffer findWhereSql = new StringBuffer(50);
        // Type 10 selects all rows, with no WHERE clause and no placeholders.
        if (10 == type) {
            findWhereSql.append(" FROM " + this.getSchemaTable());
            return findHeaderSql.substring(0, findHeaderSql.length() - 1) + findWhereSql.toString();
        }
        findWhereSql.append(" FROM " + this.getSchemaTable() + " WHERE ");
        //这个只能是在查询时才会走到这个里面选择是否生成字段,而其它的则一律生成!!!如果不是查询并且Bean继承自MediumQueryAnnotationAcceptor,就将不会生效.
        boolean queryWhereSql = 7 == type;
        for (FieldColumn column : this.fieldColumns) {
            /*
			 * 查询时MediumQueryAnnotationAcceptor明确表明了需要生成的column,不被接受的字段直接跳过
			 */
            if (!column.isPrimaryKey(type) || (queryWhereSql && bean instanceof MediumQueryAnnotationAcceptor
                    && !((MediumQueryAnnotationAcceptor) bean).accept(column.getField()))) {
                continue;
            }
            // In query mode an empty value adds "IS NULL" only when the column allows null
            // queries; otherwise the column is dropped. Neither case adds a placeholder.
            if (queryWhereSql && isNULL(bean, column)) {
                if (column.isNullQuery()) {
                    findWhereSql.append(getTableColumnRevised(type, column.getColumn().getColumnName()) + " IS NULL AND ");
                }
                continue;
            }
            if (queryWhereSql) {
                // Only the operator changes here; any wildcard characters must already be in the
                // bound value.
                if (column.supportsLike()) {
                    findWhereSql.append(getTableColumnRevised(type, column.getColumn().getColumnName()) + " LIKE ? AND ");
                } else {
                    findWhereSql.append(getTableColumnRevised(type, column.getColumn().getColumnName()) + " = ? AND ");
                }
            } else {
                findWhereSql.append(getTableColumnRevised(type, column.getColumn().getColumnName()) + " = ? AND ");
            }
        }
        // For example, a type 7 bean with NAME "A" (a LIKE column) and AGE null (a null-query
        // column) gives "SELECT ID,NAME,AGE FROM T WHERE NAME LIKE ? AND AGE IS NULL ".
        return findHeaderSql.substring(0, findHeaderSql.length() - 1) + findWhereSql.substring(0, findWhereSql.length() - 4);
    }

    /**
     * 检查Delete操作中该主键字段是否为空(仅当nullNotSql时为空的字段不生成条件)
     */
    public static boolean isNullForDelete(Object bean, FieldColumn column) {
        // With no bean there are no values to test, so the condition is always generated.
        if (TypeChecker.isNull(bean)) {
            return false;
        }
        // Only columns with an id annotation can be skipped.
        if (column.getIdAnnotation() == null) {
            return false;
        }
        Object objValue = BeanUtils.getPropertyObject(bean, column.getField().getName());
        if (column.getIdAnnotation().nullNotSql()) {
            // A value counts as empty when it is null, its string form is empty, or it equals
            // "{NULL}" in any letter case.
            if (TypeChecker.isNull(objValue) || TypeChecker.isEmpty(String.valueOf(objValue))
                    || "{NULL}".equalsIgnoreCase(String.valueOf(objValue))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查查询字段的值是否为空(为null、""或者"{NULL}"时,表示不需要生成条件!)
     *
     * @param bean
     * @return true:值为空,不需要生成;否则需要生成.
     */
    public static boolean isNULL(Object bean, FieldColumn column) {
        // A null bean returns false, so every key column gets a normal condition;
        // getDeleteQuerySQL relies on this.
        if (TypeChecker.isNull(bean)) {
            return false;
        }
        Object objValue = BeanUtils.getPropertyObject(bean, column.getField().getName());
        return (TypeChecker.isNull(objValue) || TypeChecker.isEmpty(String.valueOf(objValue))
                || "{NULL}".equalsIgnoreCase(String.valueOf(objValue)));
    }

    /**
     * 准备order属性的列
     */
    private synchronized void prepareOrders() {
        // Built only once; columns added after the first getOrderSql call are not picked up.
        if (this.fieldOrderColumns != ObjectUtils.EMPTY_LIST) {
            return;
        }
        this.fieldOrderColumns = new ArrayList<FieldColumn>(3);
        for (FieldColumn column : this.fieldColumns) {
            if (!column.isOrder()) {
                continue;
            }
            this.fieldOrderColumns.add(column);
        }
        // Sorted by FieldColumn's own ordering.
        Collections.sort(this.fieldOrderColumns);
    }

    /**
     * 返回所有ORDER顺序属性
     */
    public String getOrderSql(int type) {
        // Lazily builds the cached order list, which prepareOrders guards with synchronization.
        this.prepareOrders();
        StringBuffer orderSql = new StringBuffer(80);
        for (FieldColumn column : this.fieldOrderColumns) {
            orderSql.append(this.mapperConfigurer.getColumnOrderResovler()
                    .order(getTableColumnRevised(type, column.getColumn().getColumnName()),
                            column.getOrder()) + " ,");
        }
        // Returns an empty string when there are no order columns, so callers can always append
        // the result.
        if (TypeChecker.isEmpty(orderSql)) {
            return "";
        }
        // Drops the final comma and upper-cases the whole clause, including the resolved column
        // names.
        return " ORDER BY " + orderSql.substring(0, orderSql.length() - 1).toUpperCase();
    }

    /**
     * Read by getUpdateSQL to decide whether key columns may appear in the SET list.
     */
    public boolean isPrimaryKeyUpdated() {
        return this.tableAnnotation.updatePrimaryKey();
    }

    @Override
    public String toString() {
        // Reflects over every field, including the column lists and hook methods.
        return ToStringBuilder.reflectionToString(this);
    }

    public TableCopy getTableCopyAnnotation() {
        return tableCopyAnnotation;
    }

    /**
     * Returns the first match in column order, or null when no column's field has the annotation.
     */
    public Field getFieldByAnnotation(Class<? extends Annotation> annotationClass) {
        for (FieldColumn fieldColumn : this.fieldColumns) {
            if (fieldColumn.getField().isAnnotationPresent(annotationClass)) {
                return fieldColumn.getField();
            }
        }
        //没有找到!
        return null;
    }

    /**
     * Returns every match in column order, or an empty list when there is none.
     */
    public List<Field> getFieldByAnnotations(Class<? extends Annotation> annotationClass) {
        List<Field> fields = new ArrayList<Field>(5);
        for (FieldColumn fieldColumn : this.fieldColumns) {
            if (fieldColumn.getField().isAnnotationPresent(annotationClass)) {
                fields.add(fieldColumn.getField());
            }
        }
        return fields;
    }
}
