/*
 * Subclass of the Jcseg task configuration with a no-argument constructor that defers to the
 * parent, and an overridden load method.
 */
package com.belrarix.j2ee.framework.lucene.analyzer;

import java.io.IOException;
import java.util.Properties;

public class JcsegTaskConfig extends org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig {
	
	public JcsegTaskConfig(){
		super();
	}
	

	@Override
	public void load(String propertyFile) throws IOException {
		Properties prop = new Properties();
		
		if(propertyFile == null){
			super.load(propertyFile);
			return;
		}
	}

}
