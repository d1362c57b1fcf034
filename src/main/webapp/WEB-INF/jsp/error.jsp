<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>操作失败</title></head>
<body>
<h2>操作失败</h2>
<p><s:property value="exception.message"/></p>
</body>
</html>
