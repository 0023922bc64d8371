/*
 * Links one reflected bean field to its table column and caches the field's @ID and @Order
 * annotations at construction. The statement and result-set acceptors read the field, column and
 * configurer from it. The boolean checks decide how the field takes part in generated SQL. Sorting
 * uses the @Order value.
 */
package com.belrarix.j2ee.framework.orm.medium.field;

import com.belrarix.j2ee.framework.core.annoconverter.converter.SqlLikeType;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Order;
import com.belrarix.j2ee.framework.orm.medium.annotation.SysDate;
import com.belrarix.j2ee.framework.orm.medium.configurer.MeduimMapperConfigurer;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.lang.reflect.Field;

/**
 * Bean 属性与表列的映射,按 {@link Order#value()} 排序
 */
public class FieldColumn implements Comparable<FieldColumn> {

	private MeduimMapperConfigurer mapperConfigurer;
	private Field field;
	private TableColumn column;
	private ID idAnnotation;
	private Order order;

	public FieldColumn(MeduimMapperConfigurer mapperConfigurer, Field field, TableColumn column) {
		this.mapperConfigurer = mapperConfigurer;
		this.field = field;
		this.column = column;
		this.idAnnotation = field.getAnnotation(ID.class);
		this.order = field.getAnnotation(Order.class);
	}

	/**
	 * 该列是否参与操作的 WHERE 条件:按对象查询、计数、删除(7,11,15)时所有列都参与(空值另行跳过),
	 * 其他按主键的操作只有 {@link ID} 列参与
	 */
	public boolean isPrimaryKey(int operationType) {
		// Example: operationType 11 returns true for every column, while 4 returns true only for a
		// column whose field carries @ID.
		if (7 == operationType || 11 == operationType || 15 == operationType) {
			return true;
		}
		return null != this.idAnnotation;
	}

	public boolean isAutoIncreaseId() {
		// True only for an @ID field whose autoIncrease flag is set.
		return null != this.idAnnotation && this.idAnnotation.autoIncrease();
	}

	/**
	 * 查询时值为空的列是否生成 IS NULL 条件
	 */
	public boolean isNullQuery() {
		// True only for an @ID field in QUERYNULL mode; any other field gives false.
		return null != this.idAnnotation && ID.IDMode.QUERYNULL == this.idAnnotation.value();
	}

	public boolean supportsLike() {
		return this.field.isAnnotationPresent(SqlLikeType.class);
	}

	public boolean isOrder() {
		return null != this.order;
	}

	public boolean isSysDate() {
		return this.field.isAnnotationPresent(SysDate.class);
	}

	public int compareTo(FieldColumn o) {
		// Both fields must carry @Order, otherwise order is null and this throws
		// NullPointerException. Example: orders 1 and 3 compare as negative, so the first sorts
		// earlier.
		return Integer.valueOf(this.order.value()).compareTo(o.order.value());
	}

	public Field getField() {
		return field;
	}

	public TableColumn getColumn() {
		return column;
	}

	public ID getIdAnnotation() {
		return idAnnotation;
	}

	public Order getOrder() {
		return order;
	}

	public MeduimMapperConfigurer getMapperConfigurer() {
		return mapperConfigurer;
	}
}
