/*
 * Multipart parser used when Commons FileUpload rejects a request as too large. It rescans the
 * body for the "method" form field, hands that value to FileUploadThreadLocal, and then rethrows
 * the same size exception. Only form fields are checked, and the scan stops at the first "method"
 * field.
 */
package com.belrarix.j2ee.framework.mvc.web.interceptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.FileUploadThreadLocal;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.apache.struts2.dispatcher.multipart.JakartaMultiPartRequest;

/**
 * Struts2 multipart解析器(见framework的struts-plugin.xml): 请求因大小被拒绝时, 仍读取请求体的表单字段(跳过文件内容),
 * 把"method"字段交给FileUploadThreadLocal, 供MvcWebActionController.getMethodNameByRequest使用.
 */
public class MvcMultiPartRequest extends JakartaMultiPartRequest {

	@Override
	protected void processUpload(HttpServletRequest request, String saveDir) throws FileUploadException, UnsupportedEncodingException {
		try {
			super.processUpload(request, saveDir);
		} catch (FileUploadBase.SizeLimitExceededException e) {
			try {
				// The fresh ServletFileUpload has no size limit set, so it can walk a body the
				// first pass refused. If the stream can no longer be read, the IOException is
				// swallowed and the method stays unset.
				FileItemIterator items = new ServletFileUpload().getItemIterator(request);
				while (items.hasNext()) {
					FileItemStream item = items.next();
					if (item.isFormField() && "method".equals(item.getFieldName())) {
						FileUploadThreadLocal.getInstance().setMethod(Streams.asString(item.openStream()));
						break;
					}
				}
			} catch (IOException unread) {
				// 请求体已无法再读: method仍未知
			}
			// Rethrown in every case, so callers still see the size failure.
			throw e;
		}
	}
}
