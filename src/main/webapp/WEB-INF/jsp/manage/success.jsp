<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>运营管理</title></head>
<body>
<h2>登录成功</h2>
<ul>
  <li><a href="manage!forumAccountList.action">用户列表</a></li>
  <li><a href="manage!toAddNewUserPage.action">添加用户</a></li>
  <li><a href="manage!albumList.action">专辑列表</a></li>
  <li><a href="manage!toAddAlbum.action">添加专辑</a></li>
  <li><a href="feedbackAct!toFeedbackList.action">用户反馈</a></li>
  <li><a href="manage!toModifyPassword.action">修改密码</a></li>
</ul>
</body>
</html>
