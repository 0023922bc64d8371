/*
 * Factory that builds a new Jcseg configuration and analyzer on every getAnalyer call. The
 * configuration is read from propertyLocation, which defaults to "jcseg.properties", and the mode
 * defaults to 2. Setters must run before getAnalyer to take effect.
 */
package com.belrarix.j2ee.framework.lucene.analyzer;

import org.apache.lucene.analysis.Analyzer;

public class JcsegAnalyzer4XFactory implements LuceneAnalyzerObjectFactory {

	@Override
	public Analyzer getAnalyer() {
		// Uses the library's configuration class, not the JcsegTaskConfig subclass in this
		// package.
		org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig jcsegTaskConfig = new org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig(propertyLocation);
		JcsegAnalyzer4X analyzer = new JcsegAnalyzer4X(complexMode, jcsegTaskConfig);
		return analyzer;
	}
	
	public void setPropertyLocation(String propertyLocation){
		this.propertyLocation = propertyLocation;
	}
	
	public void setComplexMode(int complexMode){
		this.complexMode = complexMode;
	}

	private int complexMode = 2;
	
	private String propertyLocation = "jcseg.properties";
}
