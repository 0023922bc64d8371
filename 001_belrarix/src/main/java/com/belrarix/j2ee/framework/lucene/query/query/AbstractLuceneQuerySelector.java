/*
 * Base query builder that holds the search text and tokenizes it with the analyzer passed to
 * select. It then passes the text, the analyzer and the token list to a subclass, which builds the
 * Query.
 */
package com.belrarix.j2ee.framework.lucene.query.query;

import com.belrarix.j2ee.framework.lucene.query.LuceneAnalyzerTokenUtils;

import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.Query;

public abstract class AbstractLuceneQuerySelector implements LuceneQuerySelector {

	protected String searchItem;
	
	public AbstractLuceneQuerySelector(String searchItem) {
		this.searchItem = searchItem;
	}
	
	@Override
	public Query select(Analyzer analyzer) {
		return select(
				searchItem,
				analyzer, 
				LuceneAnalyzerTokenUtils.getTokenizedWords(searchItem, analyzer));
	}
	
	public abstract Query select(
			String searchItem, 
			Analyzer analyzer, 
			List<String> tokenizedWords);

}
