<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>添加用户</title></head>
<body>
<h2>添加用户</h2>
<form action="manage!addUser.action" method="post" enctype="multipart/form-data">
  <p>账号：<input type="text" name="userInfo.account"/></p>
  <p>密码：<input type="password" name="userInfo.password"/></p>
  <p>昵称：<input type="text" name="userInfo.userNickName"/></p>
  <p>手机：<input type="text" name="userInfo.userMobile"/></p>
  <p>性别：<select name="userInfo.userSex">
    <option value="MALE">男</option>
    <option value="FEMALE">女</option>
  </select></p>
  <p>头像：<input type="file" name="legendResource"/></p>
  <p><input type="submit" value="保存"/></p>
</form>
<p><a href="manage!forumAccountList.action">用户列表</a></p>
</body>
</html>
