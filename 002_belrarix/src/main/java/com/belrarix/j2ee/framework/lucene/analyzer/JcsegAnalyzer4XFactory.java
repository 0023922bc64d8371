/*
 * Builds a fresh JcsegAnalyzer4X on each getAnalyer call, loading a task config from
 * propertyLocation and passing complexMode through unchanged; the setters affect only analyzers
 * created afterwards.
 */
package com.belrarix.j2ee.framework.lucene.analyzer;

import org.apache.lucene.analysis.Analyzer;

public class JcsegAnalyzer4XFactory implements LuceneAnalyzerObjectFactory {
	private int complexMode = 2;
	private String propertyLocation ="jcseg.properties";
	@Override
	public Analyzer getAnalyer() {
		org.lionsoul.jcseg.core.JcsegTaskConfig jcsegTaskConfig = new org.lionsoul.jcseg.core.JcsegTaskConfig(propertyLocation);
		JcsegAnalyzer4X analyzer4X = new JcsegAnalyzer4X(complexMode, jcsegTaskConfig);
		return analyzer4X;
	}
	public void setPropertyLocation(String propertyLocation)
	{
		this.propertyLocation  = propertyLocation;
	}
	public void setComplexMode(int complexMode)
	{
		this.complexMode = complexMode;
	}
}
