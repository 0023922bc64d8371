package com.belrarix.j2ee.framework.orm.medium.table.xml;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.orm.medium.table.Table;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.util.List;

/**
 * <table border="0" width="100%" cellpadding="3" cellspacing="0">
 * <tr>
 * <td width="100%" bgcolor="#E0E0E0">
 * <p>
 * <b>描述: </b> 获取和保存表结构信息xml的存取访问器
 * </p>
 * </td>
 * </tr>
 * </table>
 * 
 */
public interface TableConfigureStorageAccessor {
	/** 表结构xml文件名后缀 */
	public static String	Table_Class_Medium_Xml_Name	= "_medium.xml";

	/**
	 * 获取表的字段信息 <br>
	 * 
	 * @param tableClass 表映射的Bean Class
	 * @return
	 */
	public List<TableColumn> getTableColumns(Class tableClass);

	/**
	 * 保存表的xml文件 <br>
	 * 
	 * @param tableClass
	 * @param table
	 */
	public void saveTableXml(Class tableClass, Table table);

	/** 设置存储xml目录 */
	public void setStoreXmlPath(String storeXmlPath);

	/** 不做任何操作的存储器 */
	public static TableConfigureStorageAccessor	TableConfigureDefaultStorage_DoNothing	= new TableConfigureStorageAccessor() {
																						// Shared instance for when no xml storage is wanted.
																						// It reports no stored columns by returning
																						// ObjectUtils.EMPTY_LIST.
																						public List<TableColumn> getTableColumns(Class tableClass) {
																							return ObjectUtils.EMPTY_LIST;
																						}

																						// Saving and setting the path do nothing, so no file
																						// is ever written and the path is ignored.
																						public void saveTableXml(Class tableClass, Table table) {

																						}

																						public void setStoreXmlPath(String storeXmlPath) {
																						}
																					};
}
