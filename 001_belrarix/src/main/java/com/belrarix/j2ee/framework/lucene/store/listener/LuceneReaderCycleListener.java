/*
 * Builds a Lucene index for one resource, one document per page, in response to
 * ResourceReaderCycleListener callbacks. A caller constructs it with an IndexWriter, calls
 * setResource, then open, then read once per page, then close. A marker file named after the
 * resource id sits in fsDirectory and is the state that open, close, remove and
 * ifResourceIndexExists share: open skips or replaces an indexed resource when the marker exists,
 * close creates it only if every page was added, and remove deletes both the documents and the
 * marker. Nothing is committed to the index until close.
 */
package com.belrarix.j2ee.framework.lucene.store.listener;

import com.belrarix.j2ee.framework.lucene.LuceneConstants;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceAttribute;
import com.belrarix.j2ee.framework.lucene.store.context.ResourceContextAttribute;
import com.belrarix.j2ee.framework.lucene.stream.ResourceReaderCycleListener;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.springframework.util.Assert;

/**
 * 资源文本读取内容索引构建
 */
public class LuceneReaderCycleListener implements ResourceReaderCycleListener,LuceneConstants{

	public LuceneReaderCycleListener(IndexWriter indexWriter) {
		super();
		this.indexWriter = indexWriter;
	}
	
	/**
	 * Writer shared by every callback; only close commits, so documents added in read stay pending
	 * until then.
	 */
	private IndexWriter indexWriter;
	
	private ResourceAttribute resourceAttribute;
	
	private List<ResourceContextAttribute> resourceContextAttributes;
	
	private static final Log Logger = LogFactory.getLog(LuceneReaderCycleListener.class);
 
	/**
	 * Used only to locate the marker file and to check that the directory is writable; the
	 * writer's own directory is set elsewhere.
	 */
	private String fsDirectory;
	
	/**
	 * Only read sets this, and only to true, when addDocument throws; close then drops the marker
	 * instead of creating it.
	 */
	private boolean indexFailed;
	
	/**
	 * @param fsDirectory
	 * @param resourceAttribute
	 * @param resourceContextAttributes
	 */
	public void setResource(String fsDirectory,ResourceAttribute resourceAttribute,
			List<ResourceContextAttribute> resourceContextAttributes) {
		// Must be called before open, since checkResourceAvailable and the marker file name depend
		// on these fields.
		this.fsDirectory = fsDirectory;
		this.resourceAttribute = resourceAttribute;
		this.resourceContextAttributes = resourceContextAttributes;
	}

	private void checkResourceAvailable(){
		// Each Spring Assert throws IllegalArgumentException, so open fails before touching the
		// index when the setup is incomplete.
		Assert.hasText(fsDirectory,"Please provide a existed Lucene FS Directory!");
		Assert.isTrue(new File(fsDirectory).isDirectory() && new File(fsDirectory).canWrite(), new StringBuilder("Please provide a writable Lucene FS Directory! ").append(fsDirectory).toString() );
		Assert.notNull(resourceAttribute,"Please provide a Resource Attribute Object!") ;
		Assert.notNull(resourceAttribute.getResourceType(),"Please provide a Resource Type Attribute Object!") ;
		Assert.notNull(resourceAttribute.getResourceIdContextAttribute(),"Please provide a Resource Id Attribute  Context!") ;
		
		// A resource file is required only for file-type resources; other types pass with
		// resourceFile null.
		if(resourceAttribute.getResourceType().isFileResource()){
			Assert.notNull(resourceAttribute.getResourceFile(),"Please provide a Resource File!") ;
		}
	}
 
	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.lucene.stream.ResourceReaderCycleListener#open()
	 */
	@Override
	public boolean open() throws Exception {
		checkResourceAvailable();
		// With the marker present and overwrite off, open returns false so the caller skips the
		// resource; with overwrite on, every document carrying the id term is deleted so re-read
		// pages are not duplicated.
		if(ifResourceIndexExists()){
			if(resourceAttribute.isOverwrite() == false)
				return false;
			Term term = new Term(resourceAttribute.getResourceIdContextAttribute().getAttributeName(),  resourceAttribute.getResourceIdContextAttribute().getAttributeValue())  ;
	        indexWriter.deleteDocuments(term);
	        Logger.info(new StringBuilder("Remove Resource Indexes :").append(resourceAttribute.getResourceFile()).append(" for Key:").append(resourceAttribute.getResourceIdContextAttribute().getAttributeValue()).toString()) ;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.lucene.stream.ResourceReaderCycleListener#read(int, int, java.lang.String)
	 */
	@Override
	public void read(int currentPage, int totalCount, String content) throws Exception {
		Logger.info(new StringBuilder("Create Index For Page:").append(currentPage).append(" Total Page:").append(totalCount).toString());
		// trimToEmpty turns null into "", so a null or whitespace-only page adds no document,
		// although the page is still logged.
		content=StringUtils.trimToEmpty(content);
		if(content.length()==0)
			return ;
		
        Document doc = new Document();
        // Page and total are stored so a search hit can report which page of the resource matched.
        doc.add(new IntField("page", currentPage, Field.Store.YES));
        doc.add(new IntField("totalPage", totalCount, Field.Store.YES));
        
        /**对某一页中的多个属性设置同一个索引文件*/
        if(resourceContextAttributes != null){
	        for(ResourceContextAttribute resourceContextAttribute: resourceContextAttributes){
	        	Field field = resourceContextAttribute.getAttributeType().getField(resourceContextAttribute) ;
	        	field.setBoost(resourceContextAttribute.getBoost());
	        	doc.add(field);
	        }
        }
        // The id field goes into every page document; this is what lets the single-term
        // deleteDocuments in open and remove drop all pages of a resource at once.
        ResourceContextAttribute resourceIdContextAttribute = resourceAttribute.getResourceIdContextAttribute() ;
        Field field = resourceIdContextAttribute.getAttributeType().getField(resourceIdContextAttribute) ;
        field.setBoost(resourceIdContextAttribute.getBoost());
    	doc.add(field);

        // Line breaks and tabs become spaces, and each run of seven dots becomes one space, e.g.
        // "Intro.......5" becomes "Intro 5".
        content = StringUtils.replace(content, "\n", " ");
        content = StringUtils.replace(content, "\t", " ");
        content = StringUtils.replace(content, "\r", " ");
        content = StringUtils.replace(content, ".......", " ");
        // The text field's name, store flag and boost all come from resourceAttribute rather than
        // fixed constants.
        Field contentField = new TextField(resourceAttribute.getAttributeName(), content, resourceAttribute.getFieldStore());
        contentField.setBoost(resourceAttribute.getBoost());
        doc.add(contentField);
		
        // A failed page is logged and skipped so the remaining pages are still indexed; the flag
        // keeps the resource from being marked as indexed.
        try{
        	indexWriter.addDocument(doc);
        }catch(Exception e){
        	indexFailed = true ;
        	Logger.error(new StringBuilder("Cannot Create Index Page:").append(currentPage).toString(),e) ;
        }
	}

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.lucene.stream.ResourceReaderCycleListener#ifResourceIndexExists()
	 */
	@Override
	public boolean ifResourceIndexExists() {
		return getResourceIndexExistMarkFile().exists();
	}

	private File getResourceIndexExistMarkFile(){
		// The marker name is the id value plus ".idx", e.g. id 42 gives "42.idx" inside
		// fsDirectory.
		String resourceIndexName = new StringBuilder(String.valueOf(resourceAttribute.getResourceIdContextAttribute().getAttributeValue())).append(".idx").toString();
		Logger.info(new StringBuilder("Resource Index Existed MarkFile:").append(resourceIndexName).toString());
		return new File(fsDirectory, resourceIndexName );
	}
	
	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.lucene.stream.ResourceReaderCycleListener#close()
	 */
	@Override
	public void close() throws Exception {
		// The commit happens before the failure check, so pages that were added are kept even when
		// the marker is then removed.
		indexWriter.commit() ;
		if(indexFailed){
			getResourceIndexExistMarkFile().delete();
			return ;
		}
		
		String resourceIndexName = new StringBuilder(String.valueOf(resourceAttribute.getResourceIdContextAttribute().getAttributeValue())).append(".idx").toString();
		 File file = new File(fsDirectory, resourceIndexName ) ;
		 // createNewFile returns false without error when the marker already exists, as it does
		 // after an overwrite.
		 file.createNewFile() ;
	}

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.lucene.stream.ResourceReaderCycleListener#remove()
	 */
	@Override
	public void remove() throws Exception {
		// Without a marker nothing is deleted, even if documents for this id exist in the index.
		if(!ifResourceIndexExists())
			return ;
		Term term = new Term(resourceAttribute.getResourceIdContextAttribute().getAttributeName(),  resourceAttribute.getResourceIdContextAttribute().getAttributeValue())  ;
        indexWriter.deleteDocuments(term);
        this.getResourceIndexExistMarkFile().delete();
	}

}
