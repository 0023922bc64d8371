/*
 * Field names used in stored Lucene documents, kept in one place so that code writing the index
 * and code reading it use the same names.
 */
package com.belrarix.j2ee.framework.lucene;

public interface LuceneConstants {
	
	public static final String Document_Lucene_Store_FieldName_Keyword = "keyword";
	
	public static final String Document_Lucene_Store_FieldName_Title = "docTitle";
	
	public static final String Document_Lucene_Store_FieldName_CreateTime = "createTime";
	
	public static final String Document_Lucene_Store_FieldName_DocId= "docId";
	
	public static final String Document_Lucene_Store_FieldName_Content = "content";
	
	public static final String Document_Lucene_Store_FieldName_Page = "page";
	
	public static final String Document_Lucene_Store_FieldName_TotalPage = "totalPage";
	
	/**
	 * Highlighted text has its own field, separate from the raw content field.
	 */
	public static final String Document_Lucene_Store_FieldName_HighlightContent = "highlightContent";

}
