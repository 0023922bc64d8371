<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html><body><div id="home">home</div></body></html>
