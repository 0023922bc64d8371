/*
 * Supplies configured Lucene analyzers. Default_LuceneAnalyzer is one shared Jcseg factory that
 * uses its default property file and mode.
 */
package com.belrarix.j2ee.framework.lucene.analyzer;

import org.apache.lucene.analysis.Analyzer;

/**
 * 该接口用作创建配置好的Lucene分析组件，可由此来创建配置好的Lucene Analyzer对象. 默认使用Jcseg组件。
 */
public interface LuceneAnalyzerObjectFactory {
	
	public static LuceneAnalyzerObjectFactory Default_LuceneAnalyzer = new JcsegAnalyzer4XFactory();
	
	public Analyzer getAnalyer();
}
