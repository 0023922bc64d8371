package com.belrarix.j2ee.framework.lucene.stream;

/**
 *  当处理资源时的订阅回调
 */
public interface ResourceReaderCycleListener {

	/**
	 * 执行打开动作
	 * @return boolean 如返回false，表示不处理该资源（例如：已经建立了该资源索引），如返回true表示可以继续处理改资源索引生成
	 * @throws Exception 
	 */
	boolean open() throws Exception;
	
	/**
	 *读取资源的某一页动作
	 * @param currentPage 当前页数
	 * @param totalCount 总页数
	 * @param content 内容
	 * @throws Exception 
	 */
	void read(int currentPage,int totalCount,String content) throws Exception;
	
	/**
	 * 执行删除资源动作
	 * @throws Exception 
	 */
	void remove() throws Exception;
	
	/**
	 * 执行关闭操作
	 * @throws Exception 
	 */
	void close() throws Exception;
	
	/**
	 * 判断资源索引是否存在
	 * @return boolean
	 */
	boolean ifResourceIndexExists();

}
