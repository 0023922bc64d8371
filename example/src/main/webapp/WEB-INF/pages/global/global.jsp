<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html><body>
<div id="page">${param.page}</div>
<div id="result">${GLOBAL_MESSAGE_REQUEST_KEY_RESULT}</div>
<div id="code">${GLOBAL_MESSAGE_REQUEST_KEY_ORGAINAL_ERRORCODE}</div>
<div id="message">${GLOBAL_MESSAGE_REQUEST_KEY}</div>
</body></html>
