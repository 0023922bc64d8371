/*
 * Runs text through an analyzer and collects each emitted term as a string, in the order the
 * stream yields them.
 */
package com.belrarix.j2ee.framework.lucene.query;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

/**
 * Lucene Analyzers 分词辅助器
 */
public class LuceneAnalyzerTokenUtils {
	public static List<String> getTokenizedWords(String text, Analyzer analyzer)
	{
		// The capacity guess is one word per three characters plus one, so 30 characters gives 11;
		// text must be non-null.
		List<String> tokenizedWords = new ArrayList<String>((1 + (text.length() / 3)));
		// On IOException, try-with-resources closes the stream and the words gathered so far are
		// returned.
		try (TokenStream tokenStream = analyzer.tokenStream(null, new StringReader(text))) {
			CharTermAttribute charTermAttribute = tokenStream.addAttribute(CharTermAttribute.class);
			// The TokenStream contract requires reset before the first incrementToken and end
			// after the last one.
			tokenStream.reset();
			while (tokenStream.incrementToken()) {
				String w = charTermAttribute.toString();
				tokenizedWords.add(w);
			}
			tokenStream.end();
		} catch (IOException e) {
		}
		return tokenizedWords;
	}
}
