<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html><body>
<div id="q">${q}</div>
<div id="size">${size}</div>
</body></html>
