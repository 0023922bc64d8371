/*
 * Adapts the Jcseg segmenter to Lucene's Analyzer. Each constructor fixes the segmentation mode
 * and builds a dictionary from the task config. Every createComponents call then wraps a new
 * JcsegTokenizer around the given reader, using the current mode, config and dictionary, so the
 * setters change only what later calls use.
 */
package com.belrarix.j2ee.framework.lucene.analyzer;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Analyzer.TokenStreamComponents;
import org.lionsoul.jcseg.analyzer.JcsegTokenizer;
import org.lionsoul.jcseg.core.ADictionary;
import org.lionsoul.jcseg.core.DictionaryFactory;

/**
 * jcseg analyzer for lucene 4.x
 */
public class JcsegAnalyzer4X extends Analyzer {
	private org.lionsoul.jcseg.core.JcsegTaskConfig config = null;
	private ADictionary dic = null;
	private int mode;
	/**
	 * 带有配置参数的构造函数
	 * @param mode
	 * @param config
	 */
	public JcsegAnalyzer4X(int mode, org.lionsoul.jcseg.core.JcsegTaskConfig config) {
		this.mode = mode;
		this.config = config;
		this.dic = DictionaryFactory.createDefaultDictionary(config);
	}
	public JcsegAnalyzer4X(int mode) {
		this.mode = mode;
		this.config = new org.lionsoul.jcseg.core.JcsegTaskConfig();
		this.dic = DictionaryFactory.createDefaultDictionary(config);
	}

	/**
	 * Replaces only the config; the dictionary built from the earlier config stays in use until
	 * setDict is called.
	 */
	public void setConfig(org.lionsoul.jcseg.core.JcsegTaskConfig config) {
		this.config = config;
	}

	public void setDict(ADictionary dic) {
		this.dic = dic;
	}
	public org.lionsoul.jcseg.core.JcsegTaskConfig getTaskConfig() {
		return config ;
	}
	public ADictionary getDict()
	{
		return dic;
	}
	/**
	 * 获取TokenStreamComponents 
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
		// If building the tokenizer throws, the stack trace is printed and null is returned
		// instead of components.
		try {
			JcsegTokenizer tokenizer = new JcsegTokenizer(reader,
					mode, config, dic);
			return new TokenStreamComponents(tokenizer );
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
