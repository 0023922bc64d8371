/*
 * Stand-in for jcseg 1.9.5's Lucene 4 tokenizer org.lionsoul.jcseg.analyzer.JcsegTokenizer
 * (jcseg-analyzer for Lucene 4 is served by no registry): it hands on to the segmenter of
 * org.lionsoul:jcseg-core 1.9.9.
 */
package org.lionsoul.jcseg.analyzer;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.lionsoul.jcseg.tokenizer.core.ADictionary;
import org.lionsoul.jcseg.tokenizer.core.ISegment;
import org.lionsoul.jcseg.tokenizer.core.IWord;
import org.lionsoul.jcseg.tokenizer.core.JcsegException;
import org.lionsoul.jcseg.tokenizer.core.JcsegTaskConfig;
import org.lionsoul.jcseg.tokenizer.core.SegmentFactory;

public final class JcsegTokenizer extends Tokenizer {

	private final ISegment segmentor;

	private final CharTermAttribute termAtt = addAttribute(CharTermAttribute.class);

	private final OffsetAttribute offsetAtt = addAttribute(OffsetAttribute.class);

	private int finalOffset;

	public JcsegTokenizer(Reader input, int mode, JcsegTaskConfig config, ADictionary dic) throws JcsegException, IOException {
		super(input);
		segmentor = SegmentFactory.createJcseg(mode, new Object[]{config, dic});
	}

	@Override
	public boolean incrementToken() throws IOException {
		clearAttributes();
		IWord word = segmentor.next();
		if (word == null) {
			return false;
		}
		termAtt.append(word.getValue());
		finalOffset = correctOffset(word.getPosition() + word.getLength());
		offsetAtt.setOffset(correctOffset(word.getPosition()), finalOffset);
		return true;
	}

	@Override
	public void end() throws IOException {
		super.end();
		offsetAtt.setOffset(finalOffset, finalOffset);
	}

	@Override
	public void reset() throws IOException {
		super.reset();
		segmentor.reset(input);
		finalOffset = 0;
	}
}
