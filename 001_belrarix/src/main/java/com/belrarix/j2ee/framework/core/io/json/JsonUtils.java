package com.belrarix.j2ee.framework.core.io.json;

import com.belrarix.j2ee.framework.core.io.json.convert.JsonDateValueProcessor;

import java.util.Collection;
import java.util.Date;

import net.sf.ezmorph.object.DateMorpher;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.JSONUtils;

/**
 * JSON 文本与 JavaBean 的转换(json-lib): 忽略 {@link JsonIgnoreField}/{@link JsonIgnoreMethod} 标注的属性,
 * 日期写为 yyyy-MM-dd HH:mm:ss
 */
public class JsonUtils {

	static {
		JSONUtils.getMorpherRegistry().registerMorpher(new DateMorpher(new String[] { "yyyy-MM-dd HH:mm:ss" }));
	}

	/**
	 * @param object bean、Map、集合或数组
	 * @return JSON 文本
	 */
	public static String formatJsonText(Object object) {
		JsonConfig jsonConfig = JsonPropertyConfigPattern.getJsonIngoreConfig();
		jsonConfig.registerJsonValueProcessor(Date.class, new JsonDateValueProcessor());
		if (object instanceof Collection || (object != null && object.getClass().isArray())) {
			return JSONArray.fromObject(object, jsonConfig).toString();
		}
		return JSONObject.fromObject(object, jsonConfig).toString();
	}

	/**
	 * @param beanClass bean 的类型
	 * @param jsonText JSON 文本
	 * @return 由JSON 文本生成的 bean
	 */
	public static Object jsonToBean(Class beanClass, String jsonText) {
		return JSONObject.toBean(JSONObject.fromObject(jsonText), beanClass);
	}

	private JsonUtils() {
	}
}
