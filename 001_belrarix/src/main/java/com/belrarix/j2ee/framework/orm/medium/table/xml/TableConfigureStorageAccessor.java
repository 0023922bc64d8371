package com.belrarix.j2ee.framework.orm.medium.table.xml;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.orm.medium.table.Table;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.util.List;

public interface TableConfigureStorageAccessor {
	/**
	 * Suffix joined to the mapped class's simple name to form the file name, e.g. class User gives
	 * "User_medium.xml".
	 */
	public static final String Table_Class_Medium_Xml_Name = "_medium.xml";
	/**
	 * 根据 Mapped Class 类 获取对应的 表的描述 Xml 文件<br>
	 * 文件的名称按照 {@link #Table_Class_Medium_Xml_Name} 的命名惯例进行扫描 <br>
	 * 这里返回的是该Bean 对应的Table 的动态映射字段
	 * @param clz 被映射的java Bean clz
	 * @return 框架映射的 Table 动态字段列表
	 */
	public  List<TableColumn> getTableColumns(Class clz);
	
	
	/**
	 * 根据 传入的 Table 声明自动保存其为 XML 文件<br>
	 * 具体文件的 存放路径由子类定义
	 * @param clz 实体Bean 
	 * @param table 需要被保存的表描述对象
	 */
	public void saveTableXml(Class clz,Table table);
	
	
	
	/**
	 * 设置文件的存储路径
	 * @param xmlPath
	 */
	public void setStoreXmlPath(String xmlPath);
	
	
	/**
	 * No-op default: it reports no dynamic columns, never writes a file and ignores any storage
	 * path.
	 */
	static TableConfigureStorageAccessor TableConfigureDefaultStorage_DoNothing = new TableConfigureStorageAccessor() {
		@Override
		public List<TableColumn> getTableColumns(Class clz) {
			return ObjectUtils.EMPTY_LIST;
		}
		@Override
		public void saveTableXml(Class clz, Table table) {
			// do nothing
		}
		@Override
		public void setStoreXmlPath(String xmlPath) {	}
	};
}
