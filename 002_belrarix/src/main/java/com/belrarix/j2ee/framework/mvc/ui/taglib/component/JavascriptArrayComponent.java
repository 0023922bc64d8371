/*
 * Writes a JavaScript variable declaration whose value is an array of object literals. There is
 * one literal per item of a collection or array found on the value stack, with one quoted string
 * property per listed field. All output happens in start. The tag supplies the expression, the
 * field list, the variable name and whether to wrap the result in a script element.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.component;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.ui.taglib.JavascriptArrayComponentTag;

import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts2.components.Component;

/**
 * 以context(ValueStack表达式)取得的集合初始化Javascript对象数组:
 * var name = [{field1:'value',field2:'value'},...];
 * scriptBody为true时以&lt;script&gt;包围
 */
public class JavascriptArrayComponent extends Component {

	private JavascriptArrayComponentTag tag;

	public JavascriptArrayComponent(ValueStack stack, JavascriptArrayComponentTag tag) {
		super(stack);
		this.tag = tag;
	}

	@Override
	public boolean start(Writer writer) {
		boolean result = super.start(writer);
		Object context = findValue(tag.getContext());
		// An Object[] is wrapped as a list, and a null result stays null and is skipped below. Any
		// other value must be a Collection, or the cast throws ClassCastException.
		Collection items = context instanceof Object[] ? Arrays.asList((Object[]) context) : (Collection) context;
		// The field list is comma-separated, and a null attribute becomes an empty string before
		// splitting. Each name is trimmed again inside the loop.
		String[] fields = StringUtils.split(StringUtils.trimToEmpty(tag.getFields()), ",");
		StringBuilder script = new StringBuilder();
		boolean scriptBody = TypeChecker.isSpecialTrue(tag.getScriptBody());
		if (scriptBody) {
			script.append("<script type=\"text/javascript\">");
		}
		script.append("var ").append(tag.getName()).append(" = [");
		if (!TypeChecker.isNull(items)) {
			int i = 0;
			for (Object item : items) {
				// Example: two items with fields "id, name" give var x =
				// [{id:'1',name:'a'},{id:'2',name:'b'}]. Each value is JavaScript-escaped, and a
				// null property becomes an empty string.
				script.append(i++ == 0 ? "{" : ",{");
				for (int j = 0; j < fields.length; j++) {
					String field = fields[j].trim();
					script.append(j == 0 ? "" : ",").append(field).append(":'")
							.append(StringEscapeUtils.escapeJavaScript(StringUtils.defaultString(BeanUtils.getProperty(item, field)))).append("'");
				}
				script.append("}");
			}
		}
		script.append("];");
		if (scriptBody) {
			script.append("</script>");
		}
		try {
			writer.write(script.toString());
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
		return result;
	}
}
