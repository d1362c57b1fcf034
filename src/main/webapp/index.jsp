<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>CareU 运营管理</title></head>
<body>
<h2>CareU 运营管理</h2>
<%-- MgnAction 没有单独显示登录页的方法（不带密码调用 login 会返回 login 页并附带“密码不能为空”），所以登录表单直接放在这里 --%>
<form action="manage!login.action" method="post">
  <p>账号：<input type="text" name="account"/></p>
  <p>密码：<input type="password" name="password"/></p>
  <p><input type="submit" value="登录"/></p>
</form>
</body>
</html>
