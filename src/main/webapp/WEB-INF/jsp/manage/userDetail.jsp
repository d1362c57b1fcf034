<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>用户详情</title></head>
<body>
<h2>用户详情</h2>
<s:set var="u" value="#request.userDetail"/>
<table border="1">
  <tr><th>ID</th><td><s:property value="#u.uid"/></td></tr>
  <tr><th>账号</th><td><s:property value="#u.account"/></td></tr>
  <tr><th>昵称</th><td><s:property value="#u.nickname"/></td></tr>
  <tr><th>手机</th><td><s:property value="#u.mobile"/></td></tr>
  <tr><th>性别</th><td><s:property value="#u.sex"/></td></tr>
  <tr><th>状态</th><td><s:property value="#u.status"/></td></tr>
  <tr><th>微博</th><td><s:property value="#u.weibo_code"/></td></tr>
  <tr><th>QQ</th><td><s:property value="#u.qq_code"/></td></tr>
  <tr><th>微信</th><td><s:property value="#u.weixin_code"/></td></tr>
  <tr><th>最后登录</th><td><s:property value="#u.login_time"/></td></tr>
  <tr><th>注册时间</th><td><s:property value="#u.create_time"/></td></tr>
  <tr><th>头像</th><td><s:property value="#u.relative_dir"/>/<s:property value="#u.resource_real_name"/></td></tr>
</table>
<h3>重置密码</h3>
<form action="manage!resetPassword.action" method="post">
  <input type="hidden" name="uid" value="<s:property value='#u.uid'/>"/>
  新密码：<input type="password" name="password"/> <input type="submit" value="重置"/>
</form>
<p><a href="manage!forumAccountList.action">返回用户列表</a></p>
</body>
</html>
