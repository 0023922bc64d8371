/*
 * Declares three callbacks that a file-system Lucene storage fires around writing resource
 * indexes. Each receives the storage, and the open and create/update callbacks also receive the
 * sub-folder name. Default is a shared implementation that only prints to standard output: the
 * storage's root directory name, plus the directory resolved from the sub-folder where one is
 * given.
 */
package com.belrarix.j2ee.framework.lucene.store.listener;

import com.belrarix.j2ee.framework.lucene.store.LuceneResourceFSStorage;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceAttribute;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceContextAttribute;

import java.util.List;

/**
 * 基于文件系统的Lucene的监听器<br>
 * 该监听器可以实现在Lucene文件在打开/写入/关闭的各个阶段的监听<br>
 */
public interface LuceneResourceFSStorageCycleListener {
	
	/**
	 * 缺省的监听器<br>
	 * 实现了LuceneResourceFSStorageCycleListener接口所有的方法，仅在控制台打印各阶段的信息
	 */
	public static final LuceneResourceFSStorageCycleListener  Default = new LuceneResourceFSStorageCycleListener(){

		// Resolves the sub-folder through storage.getFSDirectory for the message; the attribute
		// arguments are not used.
		@Override
		public void createOrUpdateResourceIndexed(LuceneResourceFSStorage storage,String subFolderName,ResourceAttribute resourceAttribute, List<ResourceContextAttribute> resourceContextAttributes) {
			System.out.println(new StringBuilder("createOrUpdateResourceIndexed() method for Root Dir Name:").append(storage.getRootDirName()).append(" Directory：").append(storage.getFSDirectory(subFolderName)).toString());
			
		}
		// No sub-folder is passed here, so only the root directory name is printed.
		@Override
		public void closeIndexWriteDiretory(LuceneResourceFSStorage storage) {
			System.out.println(new StringBuilder("closeIndexWriteDiretory() method for Root Dir Name:").append(storage.getRootDirName()).toString());
		}
		// Prints the same root name and resolved directory as the create/update callback, tagged
		// with this method's name.
		@Override
		public void openDirectoryForWrite(LuceneResourceFSStorage storage,String subFolderName) {
			System.out.println(new StringBuilder("openDirectoryForWrite() method for Root Dir Name:").append(storage.getRootDirName()).append(" Directory：").append(storage.getFSDirectory(subFolderName)).toString());
		 
		}};

	/**
	 * 生成或更新资源文件的时候触发
	 * 
	 * @param fsStorage
	 * @param subFolderName
	 * @param resourceAttribute
	 * @param resourceContextAttributes
	 */
	public void createOrUpdateResourceIndexed(
			LuceneResourceFSStorage fsStorage, String subFolderName,
			ResourceAttribute resourceAttribute,
			List<ResourceContextAttribute> resourceContextAttributes);

	/**
	 * 进行创建或更新资源之后，进行Lucene Index Writer 关闭连接之前触发
	 * @param fsStorage
	 */
	public void closeIndexWriteDiretory(LuceneResourceFSStorage fsStorage);

	/**
	 * 文件系统打开进行写连接的时候触发
	 * @param fsStorage
	 */
	public void openDirectoryForWrite(LuceneResourceFSStorage fsStorage, String subFolderName);

}
