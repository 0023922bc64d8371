package com.belrarix.j2ee.framework.smartdbimport.resource;

/**
 * 描述： 
 *   资源行读取类
 *
 */
public interface ResourceLineReader {
	
	/**
	 * 解析资源文件
	 */
	public void parseResource();
	
	
	/**
	 * 获取第一行字段列表，即表头信息.
	 * @return
	 */
	public String[] getColumnNameArrays();
	
	/**
	 * 是否有可迭代下一行数据
	 * @return
	 */
	public boolean hasNextColumnData();
	
	/**
	 *  获取当前行数据
	 * @return
	 */
	public String[] getColumnDataArrays();
	
	/**
	 * 获取资源当前具体的行号
	 * @return
	 */
	public int getRowLineNumber();
	
	/**
	 * 关闭资源对象或流
	 */
	public void close();

	
}
