/*
 * Lucene analyzer that splits text with the Jcseg tokenizer, using a mode, a task configuration
 * and a dictionary held in fields. Both constructors build the dictionary from the configuration
 * when the object is created. createComponents then passes the mode, configuration and dictionary
 * to a new JcsegTokenizer.
 */
package com.belrarix.j2ee.framework.lucene.analyzer;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.lionsoul.jcseg.analyzer.JcsegTokenizer;
import org.lionsoul.jcseg.tokenizer.core.ADictionary;
import org.lionsoul.jcseg.tokenizer.core.DictionaryFactory;

public class JcsegAnalyzer4X extends Analyzer {

		private int mode;

		private org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig config = null;

		private ADictionary dic = null;


		/**
		 * 采用指定模式，使用默认配置和词库的分词组件构造器
		 * 
		 * @param mode
		 */
		public JcsegAnalyzer4X(int mode) {
			this.mode = mode;
			this.config = new org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig();
			this.dic = DictionaryFactory.createDefaultDictionary(config);
		}

		/**
		 * 采用给定配置和指定模式，配置好的词库的分词组件构造器
		 * 
		 * @param mode      - 分词模式
		 * @param config    - 分词组件配置
		 */
		public JcsegAnalyzer4X(int mode, org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig config) {
			this.mode = mode;
			this.config = config;
			this.dic = DictionaryFactory.createDefaultDictionary(config);
		}

		/**
		 * 自定义分词组件配置
		 * 
		 * @param config
		 */
		public void setConfig(org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig config) {
			// Replaces only the configuration. The dictionary built from the earlier configuration
			// stays in use until setDict is called.
			this.config = config;
		}

		/**
		 * 自定义分词组件词库
		 * 
		 * @param dic
		 */
		public void setDict(ADictionary dic) {
			this.dic = dic;
		}

		/**
		 * 获取当前使用的分词组件配置
		 * 
		 * @return JcsegTaskConfig
		 */
		public org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig getTaskConfig() {
			return this.config;
		}

		/**
		 * 获取当前分词组件使用的词库对象
		 * 
		 * @return ADictionary
		 */
		public ADictionary getDict() {
			return this.dic;
		}

		/**
		 * 重载分词器的createComponents 方法
		 */
		protected Analyzer.TokenStreamComponents createComponents(String fieldName, Reader reader) {
			try {
				// Reads the current field values, so a setter call affects only tokenizers created
				// after it.
				JcsegTokenizer tokenizer = new JcsegTokenizer(reader, this.mode, this.config, this.dic);
				return new Analyzer.TokenStreamComponents(tokenizer);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
