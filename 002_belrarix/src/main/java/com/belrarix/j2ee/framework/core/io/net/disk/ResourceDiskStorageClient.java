/*
 * Stores, serves and deletes files on local disk, grouped by category. A
 * ResourceCategoryDirectoryRegistry maps each category to a base directory and to a fallback file
 * name. Every read, write and delete resolves its path through getCategoryFile, which refuses
 * names that escape the category directory and creates the directory as a side effect. Reads
 * stream from a byte offset with range headers when the target is a ResponseOutputStream. get and
 * the File-based put pass through interceptors that can veto the call or supply the streams. The
 * registry must be set before any call, while both interceptors start with default instances.
 */
package com.belrarix.j2ee.framework.core.io.net.disk;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.core.io.ResponseOutputStream;
import com.belrarix.j2ee.framework.core.io.net.ResourceStorageClient;
import com.belrarix.j2ee.framework.core.io.net.disk.category.ResourceCategoryDirectoryRegistry;
import com.belrarix.j2ee.framework.core.io.net.disk.interceptor.ResourceDiskStoreageGetInterceptor;
import com.belrarix.j2ee.framework.core.io.net.disk.interceptor.ResourceDiskStoreagePutInterceptor;
import com.belrarix.j2ee.framework.core.utils.FileCopyUtils;
import com.belrarix.j2ee.framework.core.utils.FileUtils;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

public class ResourceDiskStorageClient implements ResourceStorageClient{

	@Override
	public String getResourceAsNotFound( String category ){
		return resourceCategoryDirectoryRegistry.getResourceAsNotFound( category );
	}
	
	/**
	 * Returns true only when an existing regular file was copied to os. A missing file is replaced
	 * by the category's fallback name, searched from the missing file's parent; any other miss, or
	 * an interceptor veto, returns false.
	 */
	public boolean get( String category , String supplyFolder , final String fileName , OutputStream os ){
		
		String reFileName = fileName ;
		
		// An empty name asks for the fallback resource directly, so a request without a name still
		// gets the placeholder file.
		if( TypeChecker.isEmpty(reFileName) ){
			reFileName = this.getResourceAsNotFound( category );
		}
		
		// Fails here when neither a name nor a fallback name is configured.
		Assert.hasLength( reFileName , "Please provide a file name!" );
		
		File targetFileName = this.getCategoryFile( category , supplyFolder ,  reFileName );

		// Null means the name resolved outside the category directory.
		if( TypeChecker.isNull( targetFileName ) ) return false ;

		if( !targetFileName.exists() ){

			logger.info( new StringBuilder().append("Parent Path:").append( targetFileName.getParent() )
					.append(" Lost Default Name:")
					.append( resourceCategoryDirectoryRegistry.getResourceAsNotFound( category ) ).toString() );

			// The lookup may find nothing, which the null check below turns into false.
			targetFileName = FileUtils.findFileWithParents( targetFileName.getParent() ,  resourceCategoryDirectoryRegistry.getResourceAsNotFound( category ) );
			
			logger.info( new StringBuilder().append("Default File Name :")
					.append( targetFileName ).append(" Under ").append( category ).toString() );
		}
		
		if( TypeChecker.isNull( targetFileName ) ) return false ;
		
		if (targetFileName.exists() && !targetFileName.isDirectory() ) {
			
			if( !this.resourceDiskStoreageGetInterceptor.before( category , supplyFolder , reFileName , targetFileName , os ) ) return false ;
			
			try {
				
				// The start offset is read once and used both for the headers and for the copy, so
				// the declared Content-Length matches the bytes written. Headers must be set
				// before the body starts, because writing the body can commit the response.
				long beginPoint = this.getResumeTransferFileRangeStartPoint( os );
				
				this.setResponseInformation( beginPoint , os , category , targetFileName );
				
				FileCopyUtils.copy( this.resourceDiskStoreageGetInterceptor.getRandomAccessFile( category , targetFileName ) , beginPoint , os );
				
				return true ;
				
			} catch (Exception e) {
				// Failures during the copy are rethrown rather than reported as false.
				throw ExceptionUtils.convertThrowableToBaseException(e);
			}
		}
		
		return false ;
	}
	
	/**
	 * Example: a file of 1000 bytes requested from offset 200 gets Content-Length 800, status 206
	 * and "Content-Range: bytes 200-999/1000"; offset 0 gets status 200 and the full length.
	 */
	private void setResponseInformation( long beginPoint , OutputStream os , String category , File file ){
		
		// Plain output streams get no HTTP headers.
		if( !( os instanceof ResponseOutputStream) ) return ;

		HttpServletResponse response = ActionContextUtils.getHttpResponse();

		long fileSize = this.resourceDiskStoreageGetInterceptor.getSize( category , file );  

	    //设置为断点续传
	    response.setHeader( "Content-Length" , String.valueOf( fileSize - beginPoint ));
	    
	    logger.info( new StringBuilder().append("Request Content-Length : ").append( fileSize - beginPoint ).toString() );
	    
	    logger.info( new StringBuilder().append("Request Range Start Point : ").append( beginPoint ).toString() );
	    
	    if (beginPoint == 0)
	    	response.setStatus( HttpServletResponse.SC_OK );
	    else {
	      response.setStatus( HttpServletResponse.SC_PARTIAL_CONTENT );
	      response.setHeader( "Content-Range" , new StringBuilder().append("bytes ").append(beginPoint).append("-").append( fileSize - 1L ).append("/").append( fileSize ).toString() );
	    }
	}
	
	/**
	 * Only the start of the first range is used. For example "bytes=500-999" and "bytes=500-" both
	 * give 500, and a missing header gives 0.
	 */
	private long getResumeTransferFileRangeStartPoint( OutputStream os ){
		
		if( !( os instanceof ResponseOutputStream) ) return 0 ;
		
		ResponseOutputStream responseOutputStream = (ResponseOutputStream)os ;

		String range = ActionContextUtils.getRequestHeader( responseOutputStream.getRequest() , "RANGE" );
		
	    logger.info( new StringBuilder().append("Request Header Range == ").append( range ).toString() );

	    if( TypeChecker.isEmpty(range) ) return 0 ;

	    range = StringUtils.substringAfter(range.toLowerCase() , "bytes=");

	    return NumberUtils.parseLong(StringUtils.substringBefore(range, "-"));
	}
	
	@Override
	public boolean get( String category , String fileName , OutputStream os ){
		return this.get( category , null , fileName , os );
	}

	@Override
	public boolean put( String category , String targetFileName , File sourceFile ){
		return this.put( category , null , targetFileName , sourceFile );
	}

	@Override
	public boolean put( String category , String targetFileName , InputStream inputStream ){
		return this.put( category , null , targetFileName , inputStream );
	}

	/**
	 * Unlike the File variant, no put interceptor is consulted here. The IllegalArgumentException
	 * is thrown inside the try, so callers receive it wrapped in a SystemException naming the
	 * directory and file.
	 */
	@Override
	public boolean put( String category , String supplyFolder , String targetFileName , InputStream inputStream ){
		
		OutputStream os = null ;
		
		try {
			
			File destinationFile = this.getCategoryFile( category , supplyFolder , targetFileName );
			
			if( TypeChecker.isNull( destinationFile ) ) throw new IllegalArgumentException( "File name is outside of the category directory: " + targetFileName );
			
			// Creates any missing parent folders that the file name itself contains.
			FileUtils.makeDir( destinationFile.getParentFile().getAbsolutePath() );
			
			os = new FileOutputStream( destinationFile );

			FileUtils.copy( inputStream , os , true );

		} catch (Exception e) {
			throw new SystemException( new StringBuilder()
					.append("Upload File Path:").append( this.getDirectory( category , supplyFolder ) ).append(" Name:").append( targetFileName ).append(" Failed." )
					.toString(), e );
		} finally {
			// close swallows every exception, including the one raised when os is still null
			// because the failure came before the stream was opened.
			this.close( os );
		}
		return true ;
	}

	@Override
	public boolean put( String category , String supplyFolder , String targetFileName , File sourceFile ){
		
		OutputStream os = null ;
		
		try {
			
			File destinationFile = this.getCategoryFile( category , supplyFolder , targetFileName );
			
			if( TypeChecker.isNull( destinationFile ) ) throw new IllegalArgumentException( "File name is outside of the category directory: " + targetFileName );
			
			// A veto returns false before the destination file is opened, though getCategoryFile
			// has already created the category directory.
			if( !this.resourceDiskStoreagePutInterceptor.before( category , destinationFile , sourceFile ) ) return false ;
			
			FileUtils.makeDir( destinationFile.getParentFile().getAbsolutePath() );
			
			os = new FileOutputStream( destinationFile );

			FileUtils.copy( this.resourceDiskStoreagePutInterceptor.getFileInputStream( category , sourceFile ) , os , true );

		} catch (Exception e) {
			throw new SystemException( new StringBuilder()
					.append("Upload File Path:").append( this.getDirectory( category , supplyFolder ) ).append(" Name:").append( targetFileName ).append(" Failed." )
					.toString(), e );
		} finally {
			this.close( os );
		}
		return true ;
	}

	@Override
	public boolean delete( String category , String targetFileName ){
		return this.delete( category , null , targetFileName );
	}

	@Override
	public boolean delete( String category , String supplyFolder , String targetFileName ){
		// Returns false for a name outside the category directory. Otherwise it returns
		// File.delete's result, which is also false for a file that does not exist.
		File file = this.getCategoryFile( category , supplyFolder , targetFileName );
		if( TypeChecker.isNull( file ) ) return false ;
		return file.delete();
	}

	/**
	 * Resolves fileName under the category and supplyFolder directory, or returns null if its
	 * canonical path leaves the category directory. For example, with base "/data/img", the name
	 * "../etc/x" resolves to "/data/etc/x" and gets null.
	 */
	private File getCategoryFile( String category , String supplyFolder , String fileName ){
		File base = new File( this.getDirectory( category ) , "." );
		File target = new File( this.getDirectory( category , supplyFolder ) , fileName );
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The trailing separator stops a sibling such as "/data/img2" from matching base
			// "/data/img". It also means a name that resolves to the base directory itself is
			// refused.
			String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator ;
			if( !targetPath.startsWith( prefix ) ) return null ;
		} catch ( IOException e ) {
			return null ;
		}
		// The directory is created only after the containment check passes.
		this.getMakeDirectory( category , supplyFolder );
		return target ;
	}

	@Override
	public String getDirectory( String category ){
		return this.getDirectory( category , null );
	}

	@Override
	public String getDirectory( String category , String supplyFolder ){

		// The registry is required for every path lookup, so it must be injected before the first
		// call.
		Assert.notNull( resourceCategoryDirectoryRegistry , "Please provide a ResourceCategoryDirectoryRegistry!" );

		String path = resourceCategoryDirectoryRegistry.getDirectory( category );

		if( TypeChecker.isEmpty( path ) )
			Assert.notNull( path ,"Please provide a resource disk path by category  " + category );

		// A supplyFolder nests the path below the category's directory.
		if( !TypeChecker.isEmpty( supplyFolder ) ) path = FileUtils.getFullFilePathName( path , supplyFolder );

		return path ;
	}

	@Override
	public String getMakeDirectory( String category , String supplyFolder ){
		String path = this.getDirectory( category , supplyFolder );
		FileUtils.makeDir( path );

		return path ;
	}

	public final void close(InputStream is) {
		try {
			is.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Flush and close are tried separately, so a failed flush still lets the stream be closed.
	 */
	public final void close(OutputStream os) {
		try {
			os.flush();
		} catch (Exception e) {
		}
		try {
			os.close();
		} catch (Exception e) {
		}
	}
	
	public void setResourceCategoryDirectoryRegistry( ResourceCategoryDirectoryRegistry resourceCategoryDirectoryRegistry ){
		this.resourceCategoryDirectoryRegistry = resourceCategoryDirectoryRegistry ;
	}
	
	public void setResourceDiskStoreageGetInterceptor( ResourceDiskStoreageGetInterceptor resourceDiskStoreageGetInterceptor ){
	    this.resourceDiskStoreageGetInterceptor = resourceDiskStoreageGetInterceptor;
	}

	public void setResourceDiskStoreagePutInterceptor( ResourceDiskStoreagePutInterceptor resourceDiskStoreagePutInterceptor ){
	    this.resourceDiskStoreagePutInterceptor = resourceDiskStoreagePutInterceptor;
	}
	
	/**
	 * Source of each category's directory and fallback file name.
	 */
	private ResourceCategoryDirectoryRegistry resourceCategoryDirectoryRegistry;
    private ResourceDiskStoreageGetInterceptor resourceDiskStoreageGetInterceptor = ResourceDiskStoreageGetInterceptor.Get_Default_Interceptor;
    private ResourceDiskStoreagePutInterceptor resourceDiskStoreagePutInterceptor = ResourceDiskStoreagePutInterceptor.Put_Default_Interceptor;
	
	private static final Log logger = LogFactory.getLog( ResourceDiskStorageClient.class );
}
