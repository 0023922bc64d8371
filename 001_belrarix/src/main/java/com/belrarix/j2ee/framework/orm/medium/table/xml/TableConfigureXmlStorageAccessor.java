/*
 * Reads and writes the XML table description kept for each mapped class in a file named after the
 * class's simple name plus "_medium.xml", so class Order maps to "Order_medium.xml". Reading loads
 * that file next to the class, parses the medium/table node into a Table and returns its columns.
 * Writing needs setStoreXmlPath to have been called first, and places the file in that directory.
 * Each instance keeps its own path.
 */
package com.belrarix.j2ee.framework.orm.medium.table.xml;

import com.belrarix.j2ee.framework.core.charset.Charsets;
import com.belrarix.j2ee.framework.core.io.file.FileWriter;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.io.xml.XmlPaserJavaBean;
import com.belrarix.j2ee.framework.core.io.xml.XmlWriteBuilder;
import com.belrarix.j2ee.framework.core.io.xml.XmlWriter;
import com.belrarix.j2ee.framework.core.utils.FileUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.table.Table;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableConfigureXmlStorageAccessor implements TableConfigureStorageAccessor {
	private String xmlPath;	
	private static final Logger LOG = LoggerFactory.getLogger(TableConfigureXmlStorageAccessor.class);
	
	/**
	 * 默认的 获取 当前路径 起始路径下的 与类名称同名称 "_medium.xml" 为后缀的XML 装载转换的 TableColumn 的Index
	 */
	public List<TableColumn> getTableColumns(Class clz) {
		try{
			// The resource name is built from the simple name only, for example Order plus
			// "_medium.xml".
			XPathParser xPathParser = new XPathParser(FileUtils.getResourceAsStream(clz.getSimpleName()+Table_Class_Medium_Xml_Name,clz));
			xPathParser.evalNode("medium/table");
			XmlPaserJavaBean xmlReaderObject = new XmlPaserJavaBean(xPathParser,Table.class);
			Table table = (Table) xmlReaderObject.resolve();
			return table.getTableColumns();
		}catch (Exception e){
			 
			// Any failure, such as a missing file or a parse error, is logged at debug level only
			// and falls through to the empty list.
			LOG.debug(e.getMessage());
		}
		return ObjectUtils.EMPTY_LIST;
	}
	
	
	private static final String Xml_Root_Name = "medium";
	public void saveTableXml(Class clz, Table table) {
		// Saving before setStoreXmlPath has been called only logs a warning and writes nothing.
		if (TypeChecker.isEmpty(xmlPath)){
			LOG.warn("The Xml Storage Path is empty ! Xml Medium File cannot be saved auto!");
			return;
		}
		XmlWriter xmlWriter = new XmlWriter();
		XmlWriteBuilder xmlWriteBuilder = new XmlWriteBuilder(xmlWriter);
		// The table content is added under a single root element named "medium", the same name
		// that getTableColumns looks up when reading.
		xmlWriteBuilder.createRootElement(Xml_Root_Name);
		
		xmlWriteBuilder.addXmlItems(table);
		FileWriter fileWriter = new FileWriter(new File(xmlPath,clz.getSimpleName()+ Table_Class_Medium_Xml_Name),Charsets.UTF_8);
		try{
			fileWriter.write(xmlWriteBuilder.toXmlText());
		}finally{
			// Closing in finally releases the writer even when write throws.
			fileWriter.close();
		}
		
	}
	public void setStoreXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}
	
	
}
