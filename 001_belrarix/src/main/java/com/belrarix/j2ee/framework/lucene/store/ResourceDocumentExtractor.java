/*
 * Callback that receives an index searcher, a score entry and its document, and returns nothing.
 */
package com.belrarix.j2ee.framework.lucene.store;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;

public interface ResourceDocumentExtractor<T> {

	public void extract(IndexSearcher indexSearcher, ScoreDoc scoreDoc, Document doc);

}
