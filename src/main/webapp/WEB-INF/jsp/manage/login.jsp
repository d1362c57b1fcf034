<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>登录</title></head>
<body>
<h2>登录</h2>
<p><s:property value="#request.loginErr"/></p>
<form action="manage!login.action" method="post">
  <p>账号：<input type="text" name="account" value="<s:property value='account'/>"/></p>
  <p>密码：<input type="password" name="password"/></p>
  <p><input type="submit" value="登录"/></p>
</form>
</body>
</html>
