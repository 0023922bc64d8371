package com.belrarix.j2ee.framework.smartdbimport.configurer;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * It is mainly defines the table information on the ORM (Object Relation Mapping) define storage system
 * </p>
 * <p>
 * This is mainly to the data we import defines the information on top
 * </p>
 * 
 */
public interface ImportTableConfigurable extends Serializable,Cloneable {
	
	/**
	 * <p>
	 * 导入配置的ID
	 * </p>
	 * @return 导入配置的ID
	 */
	public abstract String getFileImportConfigId();

	/**
	 * <p>
	 * 导入配置的名称
	 * </p>
	 * @return 导入配置的名称
	 */
	public abstract String getFileImportConfigName();

	/**
	 * <p>
	 * 导入配置的描述
	 * </p>
	 * @return 导入配置的描述
	 */
	public abstract String getFileImportConfigDesc();

	/**
	 * <p>
	 * Full name of the mapped storage entity class
	 * </p>
	 * 
	 * @return the name of the entity type
	 */
	public abstract String getOrmapJavaClassName();

	/**
	 * <p>
	 * 获取进行智能导入时表名解析的实现类的名称
	 * （类必须实现{@link ImportTableNameResolver}接口）
	 * </p>
	 * 
	 * @return 返回进行智能导入时表名解析的实现类的名称
	 */
	public abstract String getTableNameResolverClassName();

	/**
	 * <p>
	 * Processing type defined Resource
	 * </p>
	 * 
	 * @return the support type of the resource
	 */
	public abstract SmartImportSupportType getFileSmartImportSupportType();

	/**
	 * <p>
	 * The import table defines the starting number of rows of data values
	 * </p>
	 * 
	 * @return the import table defines the starting number of rows of data
	 *         values
	 */
	public abstract int getFileImportDataStartRow();

	/**
	 * <p>
	 * Details of the column data is imported into a target configuration
	 * </p>
	 * 
	 * @return details of the target entity properties configuration list
	 * 
	 */
	public abstract List<ImportTableColumnConfigurable> getImportTableColumnConfigurers();
	/**
     * <p>
     * 返回通用的{@link ImportTableColumnDataValidator}列表
     * </p>
     * 
     * @return 返回通用的{@link ImportTableColumnDataValidator}列表
     */
    public abstract List<ImportTableColumnDataValidator> getGeneralImportTableColumnDataValidators();

}
