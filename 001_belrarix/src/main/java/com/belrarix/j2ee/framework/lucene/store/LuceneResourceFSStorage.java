/*
 * Keeps one Lucene index directory per resource type under a root directory, and writes, deletes
 * and searches resources in it. store and remove open an IndexWriter on the type's directory, let
 * a LuceneReaderCycleListener do the document work, and close the writer in a finally block;
 * search opens a fresh reader on each call. A LuceneResourceFSStorageCycleListener is told when a
 * directory is opened or closed for writing and after a resource is indexed. Failures are wrapped
 * in LuceneStorageException together with the directory path.
 */
package com.belrarix.j2ee.framework.lucene.store;

import com.belrarix.j2ee.framework.lucene.analyzer.LuceneAnalyzerObjectFactory;
import com.belrarix.j2ee.framework.lucene.exp.LuceneStorageException;
import com.belrarix.j2ee.framework.lucene.query.query.LuceneQuerySelector;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceAttribute;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceContextAttribute;
import com.belrarix.j2ee.framework.lucene.store.listener.LuceneReaderCycleListener;
import com.belrarix.j2ee.framework.lucene.store.listener.LuceneResourceFSStorageCycleListener;

import java.io.File;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Lucene 资源索引文件存储：根目录下每个资源类型一个索引目录
 */
public class LuceneResourceFSStorage {

	private String rootDirName;

	/**
	 * Supplies the analyzer lazily on first use; replacing the factory after that has no effect,
	 * because the analyzer is cached.
	 */
	private LuceneAnalyzerObjectFactory luceneAnalyzerObjectFactory = LuceneAnalyzerObjectFactory.Default_LuceneAnalyzer;

	private LuceneResourceFSStorageCycleListener luceneResourceFSStorageCycleListener = LuceneResourceFSStorageCycleListener.Default;

	private Analyzer analyzer;

	public String getRootDirName() {
		return rootDirName;
	}

	public void setRootDirName(String rootDirName) {
		this.rootDirName = rootDirName;
	}

	public void setLuceneAnalyzerObjectFactory(LuceneAnalyzerObjectFactory luceneAnalyzerObjectFactory) {
		this.luceneAnalyzerObjectFactory = luceneAnalyzerObjectFactory;
	}

	public void setLuceneResourceFSStorageCycleListener(LuceneResourceFSStorageCycleListener luceneResourceFSStorageCycleListener) {
		this.luceneResourceFSStorageCycleListener = luceneResourceFSStorageCycleListener;
	}

	/**
	 * 资源类型的索引目录
	 * @param resourceType 资源类型名
	 * @return String
	 */
	public String getFSDirectory(String resourceType) {
		// With root "/data/index" and type "news" this gives "/data/index/news"; a null root
		// leaves just the type name, a path relative to the working directory.
		return new File(rootDirName, resourceType).getPath();
	}

	/**
	 * Synchronized so that concurrent first calls share one analyzer, which both writers and
	 * queries then reuse.
	 */
	private synchronized Analyzer getAnalyzer() {
		if (analyzer == null)
			analyzer = luceneAnalyzerObjectFactory.getAnalyer();
		return analyzer;
	}

	/**
	 * 建立或更新资源索引
	 * @return boolean 如返回false，表示该资源索引已存在且不覆盖
	 */
	public boolean store(String resourceType, ResourceAttribute resourceAttribute, List<ResourceContextAttribute> resourceContextAttributes) {
		IndexWriter indexWriter = openIndexWriter(resourceType);
		try {
			LuceneReaderCycleListener luceneReaderCycleListener = new LuceneReaderCycleListener(indexWriter);
			luceneReaderCycleListener.setResource(getFSDirectory(resourceType), resourceAttribute, resourceContextAttributes);
			// On false nothing is read, and createOrUpdateResourceIndexed is not called; the
			// finally block still closes the writer.
			if (!luceneReaderCycleListener.open())
				return false;
			luceneReaderCycleListener.read(1, 1, resourceAttribute.getResourceContent());
			luceneReaderCycleListener.close();
			// The storage listener is notified only after the reader listener has closed, that is,
			// after the document work finished without an exception.
			luceneResourceFSStorageCycleListener.createOrUpdateResourceIndexed(this, resourceType, resourceAttribute, resourceContextAttributes);
			return true;
		} catch (Exception e) {
			throw new LuceneStorageException(new StringBuilder("Cannot Create Resource Index in ").append(getFSDirectory(resourceType)).toString(), e);
		} finally {
			closeIndexWriter(indexWriter);
		}
	}

	/**
	 * 删除资源索引
	 */
	public void remove(String resourceType, ResourceAttribute resourceAttribute) {
		IndexWriter indexWriter = openIndexWriter(resourceType);
		try {
			LuceneReaderCycleListener luceneReaderCycleListener = new LuceneReaderCycleListener(indexWriter);
			luceneReaderCycleListener.setResource(getFSDirectory(resourceType), resourceAttribute, null);
			// Deleting needs no context attributes, so null is passed where store passes the list.
			luceneReaderCycleListener.remove();
		} catch (Exception e) {
			throw new LuceneStorageException(new StringBuilder("Cannot Remove Resource Index in ").append(getFSDirectory(resourceType)).toString(), e);
		} finally {
			closeIndexWriter(indexWriter);
		}
	}

	/**
	 * 查询资源索引，每个命中文档交给extractor
	 * @return int 命中总数
	 */
	public int search(String resourceType, LuceneQuerySelector luceneQuerySelector, int topCount, ResourceDocumentExtractor<?> resourceDocumentExtractor) {
		DirectoryReader directoryReader = null;
		try {
			// Throws, wrapped, if no index has been written for this type yet, since Lucene cannot
			// open a directory that holds no index.
			directoryReader = DirectoryReader.open(FSDirectory.open(new File(getFSDirectory(resourceType))));
			IndexSearcher indexSearcher = new IndexSearcher(directoryReader);
			TopDocs topDocs = indexSearcher.search(luceneQuerySelector.select(getAnalyzer()), topCount);
			for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
				resourceDocumentExtractor.extract(indexSearcher, scoreDoc, indexSearcher.doc(scoreDoc.doc));
			}
			// totalHits counts all matches and can exceed topCount, while the extractor sees at
			// most topCount documents in score order.
			return topDocs.totalHits;
		} catch (Exception e) {
			throw new LuceneStorageException(new StringBuilder("Cannot Search Resource Index in ").append(getFSDirectory(resourceType)).toString(), e);
		} finally {
			if (directoryReader != null) {
				try {
					// Errors on close are ignored so that they do not hide the result or the
					// original exception.
					directoryReader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private IndexWriter openIndexWriter(String resourceType) {
		File directory = new File(getFSDirectory(resourceType));
		directory.mkdirs();
		try {
			IndexWriter indexWriter = new IndexWriter(FSDirectory.open(directory), new IndexWriterConfig(Version.LUCENE_4_10_4, getAnalyzer()));
			// Notified only after the writer has opened; if opening fails, no open event is sent.
			luceneResourceFSStorageCycleListener.openDirectoryForWrite(this, resourceType);
			return indexWriter;
		} catch (Exception e) {
			throw new LuceneStorageException(new StringBuilder("Cannot Open Lucene FS Directory ").append(directory).toString(), e);
		}
	}

	private void closeIndexWriter(IndexWriter indexWriter) {
		// The close event is sent even if closing the writer then fails; a close failure is
		// rethrown as LuceneStorageException.
		luceneResourceFSStorageCycleListener.closeIndexWriteDiretory(this);
		try {
			indexWriter.close();
		} catch (Exception e) {
			throw new LuceneStorageException(e);
		}
	}
}
