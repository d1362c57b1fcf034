<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>修改密码（测试页）</title></head>
<body>
<h2>修改密码（测试页）</h2>
<%-- MgnAction.modifyPassword 是空实现：不读任何参数，不改任何数据，总是返回成功 JSON，所以表单不带字段 --%>
<p>注意：此功能尚未实现，提交不会修改任何密码。</p>
<form action="manage!modifyPassword.action" method="post">
  <input type="submit" value="测试提交"/>
</form>
</body>
</html>
