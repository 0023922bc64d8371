/*
 * Sets Content-disposition to inline, so browsers display the resource in the page. The file name
 * is resolved for the request and charset.
 */
package com.belrarix.j2ee.framework.core.io.net;

import com.belrarix.j2ee.framework.core.utils.ResponseUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResourceInlineBrowserHttpGetClient
  extends ResourceHttpGetClient
{
  protected void confiure(HttpServletRequest req, HttpServletResponse resp, String fileName)
  {
    resp.setHeader("Content-disposition", new StringBuilder().append("inline;filename=").append(ResponseUtils.getResolvedFileName(req, fileName, this.charsetType)).toString());
  }
}
