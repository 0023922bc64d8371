/*
 * Builds a URL query string by appending URL-encoded parameters to a base URL.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringBufferUrl {

	private StringBuffer urlBuffer = null;

	public StringBufferUrl(String url) {
		urlBuffer = new StringBuffer(url);
		// Ensures the buffer ends with a separator: "a" becomes "a?", "a?x=1" becomes "a?x=1&",
		// and "a?" stays as is.
		if (url.indexOf("?") < 0) {
			urlBuffer.append("?");
		} else if (!url.endsWith("?")) {
			urlBuffer.append("&");
		}
	}

	public void append(String paramName, String paramValue) {
		try {
			urlBuffer.append(paramName + "=" + URLEncoder.encode(paramValue, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			urlBuffer.append(paramName + "=" + URLEncoder.encode(paramValue));
		}
		urlBuffer.append("&");
	}

	public String getUrl() {
		String url = urlBuffer.toString();
		// Each append leaves a trailing &, so one last ? or & is cut here.
		if (url.endsWith("?") || url.endsWith("&")) {
			return url.substring(0, url.length() - 1);
		} else {
			return url;
		}
	}

}
