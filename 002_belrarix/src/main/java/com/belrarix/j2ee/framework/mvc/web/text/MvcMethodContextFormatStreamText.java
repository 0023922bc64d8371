/*
 * Builds a Java-serialized HashMap for stream output. "stream-header" holds a StreamResult made
 * from the context's code and messages. Each field marked @StreamFieldAttribute adds an entry
 * keyed by the annotation's key, with the field name given as the fallback to trimToEmpty. The
 * serialized bytes are returned for ViewerType.Stream.
 */
package com.belrarix.j2ee.framework.mvc.web.text;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.utils.StreamResult;
import com.belrarix.j2ee.framework.mvc.web.annotation.StreamFieldAttribute;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 以Java序列化的Map输出方法上下文: "stream-header" 为 StreamResult, 其他为 @StreamFieldAttribute 标注的字段,
 * 由 MethodContextResultStreamClient 读取
 */
@Component
public class MvcMethodContextFormatStreamText extends AbstractMvcMethodContextFormatText<byte[]> {

	@Override
	protected byte[] doResolveMethodContext(MvcMethodContext mvcMethodContext, String charset) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("stream-header", new StreamResult(mvcMethodContext.getResultCode(), mvcMethodContext.getMessageCode(), mvcMethodContext.getMessage()));
		// The map is a HashMap, so a field whose key is "stream-header", or two fields that share
		// a key, replace the earlier entry.
		for (Field field : ClassUtils.getAllFieldsAsClassByAnnotation(mvcMethodContext.getClass(), StreamFieldAttribute.class)) {
			values.put(StringUtils.trimToEmpty(field.getAnnotation(StreamFieldAttribute.class).key(), field.getName()),
					InvokeUtils.getFieldValue(mvcMethodContext, field));
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Each stored value must be serializable; otherwise writeObject throws and
			// ExceptionUtils converts the error into a BaseException.
			out.writeObject(values);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	@Override
	public ViewerType resolveType() {
		return ViewerType.Stream;
	}

}
