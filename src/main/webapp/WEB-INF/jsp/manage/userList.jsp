<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>用户列表</title></head>
<body>
<h2>用户列表</h2>
<form action="manage!forumAccountList.action" method="get">
  关键字（手机/昵称）：<input type="text" name="keyword" value="<s:property value='keyword'/>"/>
  <input type="hidden" name="condition" value="<s:property value='#request.condition'/>"/>
  <input type="hidden" name="status" value="<s:property value='#request.status'/>"/>
  <input type="submit" value="查询"/>
</form>
<table border="1">
  <tr><th>ID</th><th>账号</th><th>昵称</th><th>手机</th><th>性别</th><th>状态</th><th>最后登录</th><th>操作</th><th>重置密码</th></tr>
  <s:iterator value="#request.pv.datas" var="row">
  <tr>
    <td><s:property value="#row.uid"/></td>
    <td><s:property value="#row.account"/></td>
    <td><s:property value="#row.nickname"/></td>
    <td><s:property value="#row.mobile"/></td>
    <td><s:property value="#row.sex"/></td>
    <td><s:property value="#row.status"/></td>
    <td><s:property value="#row.login_time"/></td>
    <td><a href="manage!viewUserDetail.action?uid=<s:property value='#row.uid'/>">详情</a></td>
    <td><form action="manage!resetPassword.action" method="post">
      <input type="hidden" name="uid" value="<s:property value='#row.uid'/>"/>
      <input type="password" name="password"/> <input type="submit" value="重置"/>
    </form></td>
  </tr>
  </s:iterator>
</table>
<%
    String pagerUrl = "manage!forumAccountList.action?";
    String kw = request.getParameter("keyword");
    if (kw != null && kw.length() > 0) pagerUrl += "keyword=" + java.net.URLEncoder.encode(kw, "UTF-8") + "&amp;";
%>
<%@ include file="/WEB-INF/jsp/pager.jspf" %>
</body>
</html>
