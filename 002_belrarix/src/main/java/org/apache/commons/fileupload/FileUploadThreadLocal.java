package org.apache.commons.fileupload;

/**
 * The maker's own class in the commons-fileupload package (not part of commons-fileupload):
 * holds, per thread, the "method" field of a multipart request whose parsing failed.
 * It is reset after each request by the MVC interceptor.
 */
public class FileUploadThreadLocal {

	private static final FileUploadThreadLocal Instance = new FileUploadThreadLocal();

	private final ThreadLocal<String> method = new ThreadLocal<String>();

	public static FileUploadThreadLocal getInstance() {
		return Instance;
	}

	public String getMethod() {
		return method.get();
	}

	public void setMethod(String methodName) {
		method.set(methodName);
	}

	public void remove() {
		method.remove();
	}
}
