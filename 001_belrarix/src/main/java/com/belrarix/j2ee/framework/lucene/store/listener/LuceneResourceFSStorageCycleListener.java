package com.belrarix.j2ee.framework.lucene.store.listener;

import com.belrarix.j2ee.framework.lucene.store.LuceneResourceFSStorage;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceAttribute;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceContextAttribute;

import java.util.List;

/**
 * Lucene Resource FS Storage CycleListener 
 */
public interface LuceneResourceFSStorageCycleListener {
	
	/**
	 * Lucene Resource FS Storage CycleListener
	 */
	static final LuceneResourceFSStorageCycleListener Default = new LuceneResourceFSStorageCycleListener(){

		/* (non-Javadoc)
		 * @see com.belrarix.j2ee.framework.lucene.store.listener.LuceneResourceFSStorageCycleListener#createOrUpdateResourceIndexed(com.belrarix.j2ee.framework.lucene.store.LuceneResourceFSStorage, java.lang.String, com.belrarix.j2ee.framework.lucene.store.context.ResourceAttribute, java.util.List)
		 */
		@Override
		public void createOrUpdateResourceIndexed(
				LuceneResourceFSStorage luceneResourceFSStorage,
				String resourceType,
				ResourceAttribute resourceAttribute,
				List<ResourceContextAttribute> resourceContextAttributes) {
			// The Default listener only traces each callback to standard output. It changes no
			// index and no directory. getFSDirectory(resourceType) is called only to build the
			// message.
			System.out.println(new StringBuilder("createOrUpdateResourceIndexed() method for Root Dir Name:").append(luceneResourceFSStorage.getRootDirName()).append(" Directory：").append(luceneResourceFSStorage.getFSDirectory(resourceType)).toString());
		}

		/* (non-Javadoc)
		 * @see com.belrarix.j2ee.framework.lucene.store.listener.LuceneResourceFSStorageCycleListener#closeIndexWriteDiretory(com.belrarix.j2ee.framework.lucene.store.LuceneResourceFSStorage)
		 */
		@Override
		public void closeIndexWriteDiretory(
				LuceneResourceFSStorage luceneResourceFSStorage) {
			// No resource type is passed to this callback, so only the root directory name is
			// printed.
			System.out.println(new StringBuilder("closeIndexWriteDiretory() method for Root Dir Name:").append(luceneResourceFSStorage.getRootDirName()).toString());
		}

		/* (non-Javadoc)
		 * @see com.belrarix.j2ee.framework.lucene.store.listener.LuceneResourceFSStorageCycleListener#openDirectoryForWrite(com.belrarix.j2ee.framework.lucene.store.LuceneResourceFSStorage, java.lang.String)
		 */
		@Override
		public void openDirectoryForWrite(
				LuceneResourceFSStorage luceneResourceFSStorage,
				String resourceType) {
			// Like createOrUpdateResourceIndexed, this prints the root directory name and the
			// directory resolved for resourceType, and opens nothing.
			System.out.println(new StringBuilder("openDirectoryForWrite() method for Root Dir Name:").append(luceneResourceFSStorage.getRootDirName()).append(" Directory：").append(luceneResourceFSStorage.getFSDirectory(resourceType)).toString());
		}};
		 
		/**
		 * Create Or Update The Resource Index . 
		 * @param luceneResourceFSStorage LuceneResourceFSStorage
		 * @param resourceType ResourceType Name
		 * @param resourceAttribute ResourceAttribute
		 * @param resourceContextAttributes List<ResourceContextAttribute>
		 */
		void createOrUpdateResourceIndexed(LuceneResourceFSStorage luceneResourceFSStorage,String resourceType,ResourceAttribute resourceAttribute,List<ResourceContextAttribute> resourceContextAttributes);
		
		/**
		 * Close The Lucene IndexWriter Diretory.
		 * @param luceneResourceFSStorage LuceneResourceFSStorage
		 */
		void closeIndexWriteDiretory(LuceneResourceFSStorage luceneResourceFSStorage);
		
		/**
		 * Open The Lucene IndexWriter Diretory.
		 * @param luceneResourceFSStorage LuceneResourceFSStorage
		 * @param resourceType ResourceType Name
		 */
		void openDirectoryForWrite(LuceneResourceFSStorage luceneResourceFSStorage,String resourceType);
}
