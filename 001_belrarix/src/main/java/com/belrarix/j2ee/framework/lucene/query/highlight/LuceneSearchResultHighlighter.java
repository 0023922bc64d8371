/*
 * Contract for producing a highlighted string for a document matched by a query, using the given
 * analyzer.
 */
package com.belrarix.j2ee.framework.lucene.query.highlight;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Query;

public interface LuceneSearchResultHighlighter {
	
	public String highlight(Query query, Document doc, Analyzer analyzer);

}
