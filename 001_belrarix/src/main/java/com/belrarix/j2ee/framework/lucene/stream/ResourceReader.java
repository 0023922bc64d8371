package com.belrarix.j2ee.framework.lucene.stream;

/**
 * 资源读取数据
 */
public interface ResourceReader {

 
	/**
	 * 开始读取
	 */
	void read();

}
