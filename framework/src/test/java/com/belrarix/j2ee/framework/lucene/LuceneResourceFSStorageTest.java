/*
 * Checks jcseg word splitting and a file-system index kept per index name. In each test the
 * storage is rooted in a fresh temporary folder and shares one analyzer loaded once per class.
 * Each stored resource carries a docId context attribute and a content attribute, and storing it
 * writes an "<docId>.idx" file into the index directory. search() tokenizes the search text, ORs
 * one term query per word over the content field, and collects the docId of each hit. The tests
 * cover indexing, refusing to overwrite, replacing and removing.
 */
package com.belrarix.j2ee.framework.lucene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrarix.j2ee.framework.lucene.analyzer.JcsegAnalyzer4XFactory;
import com.belrarix.j2ee.framework.lucene.query.LuceneAnalyzerTokenUtils;
import com.belrarix.j2ee.framework.lucene.query.query.AbstractLuceneQuerySelector;
import com.belrarix.j2ee.framework.lucene.store.LuceneResourceFSStorage;
import com.belrarix.j2ee.framework.lucene.store.ResourceDocumentExtractor;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceAttribute;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceContextAttribute;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * N1: jcseg word splitting, and resources indexed into an FS index and found by a word.
 */
public class LuceneResourceFSStorageTest {

	private static Analyzer analyzer;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void loadAnalyzer() {
		analyzer = new JcsegAnalyzer4XFactory().getAnalyer();
	}

	@Test
	public void splitsChineseAndEnglishWordsOnOneAnalyzer() {
		// The CJK sentence is split into the four dictionary words listed.
		assertEquals(Arrays.asList("中华", "人民共和国", "成立", "了"), LuceneAnalyzerTokenUtils.getTokenizedWords("中华人民共和国成立了", analyzer));
		// a second call on the same analyzer works only when the first stream was closed
		assertEquals(Arrays.asList("lucene"), LuceneAnalyzerTokenUtils.getTokenizedWords("Lucene", analyzer));
	}

	@Test
	public void indexesFindsReplacesAndRemoves() {
		LuceneResourceFSStorage storage = new LuceneResourceFSStorage();
		storage.setRootDirName(folder.getRoot().getPath());
		// The factory returns the shared analyzer rather than building a new one for each call.
		storage.setLuceneAnalyzerObjectFactory(() -> analyzer);

		assertTrue(storage.store("news", resource("1", "我们都喜欢吃苹果", true), null));
		assertTrue(storage.store("news", resource("2", "中华人民共和国", true), null));
		// Each stored document gets its own .idx file named after its docId.
		assertTrue(new File(storage.getFSDirectory("news"), "1.idx").exists());
		assertEquals(Arrays.asList("1"), search(storage, "苹果"));
		assertEquals(Arrays.asList("2"), search(storage, "人民共和国"));

		// not overwritten: the old index stays
		assertFalse(storage.store("news", resource("1", "牛奶", false), null));
		assertEquals(Arrays.asList("1"), search(storage, "苹果"));

		// re-index replaces the old document
		assertTrue(storage.store("news", resource("1", "我们都喜欢喝牛奶", true), null));
		// The replacement removed every trace of the old content, so its word no longer matches.
		assertEquals(Arrays.asList(), search(storage, "苹果"));
		assertEquals(Arrays.asList("1"), search(storage, "牛奶"));

		// No content is passed. The docId alone identifies what to remove.
		storage.remove("news", resource("1", null, true));
		assertEquals(Arrays.asList(), search(storage, "牛奶"));
		// Removal also deletes the per-document .idx file, while document 2 stays searchable.
		assertFalse(new File(storage.getFSDirectory("news"), "1.idx").exists());
		assertEquals(Arrays.asList("2"), search(storage, "中华"));
	}

	private static ResourceAttribute resource(String docId, String content, boolean overwrite) {
		ResourceContextAttribute id = new ResourceContextAttribute();
		id.setAttributeName(LuceneConstants.Document_Lucene_Store_FieldName_DocId);
		id.setAttributeValue(docId);
		ResourceAttribute resource = new ResourceAttribute();
		resource.setAttributeName(LuceneConstants.Document_Lucene_Store_FieldName_Content);
		resource.setResourceIdContextAttribute(id);
		resource.setResourceContent(content);
		resource.setOverwrite(overwrite);
		return resource;
	}

	private static List<String> search(LuceneResourceFSStorage storage, String searchItem) {
		final List<String> docIds = new ArrayList<String>();
		storage.search("news", new AbstractLuceneQuerySelector(searchItem) {
			@Override
			public Query select(String searchItem, Analyzer analyzer, List<String> tokenizedWords) {
				// Every clause is SHOULD, so a document that matches any tokenized word is a hit.
				BooleanQuery query = new BooleanQuery();
				for (String word : tokenizedWords)
					query.add(new TermQuery(new Term(LuceneConstants.Document_Lucene_Store_FieldName_Content, word)), BooleanClause.Occur.SHOULD);
				return query;
			}
		}, 10, new ResourceDocumentExtractor<String>() {
			@Override
			public void extract(IndexSearcher indexSearcher, ScoreDoc scoreDoc, Document doc) {
				docIds.add(doc.get(LuceneConstants.Document_Lucene_Store_FieldName_DocId));
			}
		});
		return docIds;
	}
}
