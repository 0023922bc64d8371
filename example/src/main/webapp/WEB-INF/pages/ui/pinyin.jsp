<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %><s:property value="#WebViewTitle"/> (<s:property value="#WebViewRemark"/>)
<s:iterator value="#DataSourceAsKeys" var="letter"><s:property value="#letter"/>:<s:iterator value="#DataSource[#letter]" status="i"><s:if test="!#i.first">,</s:if><s:property value="optionText"/></s:iterator>;</s:iterator>
