<script type="text/javascript">var FreemarkerConfigure = {contextPath:"${contextPath?js_string}", theme:"${theme?js_string}"};</script>
