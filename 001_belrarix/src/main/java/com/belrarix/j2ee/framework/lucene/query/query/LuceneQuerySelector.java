/*
 * Contract for building a Lucene Query with a given analyzer.
 */
package com.belrarix.j2ee.framework.lucene.query.query;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.Query;

public interface LuceneQuerySelector {

	public Query select(Analyzer analyzer);
}
