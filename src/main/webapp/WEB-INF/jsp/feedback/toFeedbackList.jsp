<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>用户反馈列表</title></head>
<body>
<h2>用户反馈列表</h2>
<form action="feedbackAct!toFeedbackList.action" method="get">
  关键字（编号/昵称/应用/内容）：<input type="text" name="condition" value="<s:property value='#request.condition'/>"/>
  <input type="submit" value="查询"/>
</form>
<table border="1">
  <tr><th>编号</th><th>用户ID</th><th>昵称</th><th>内容</th><th>应用</th><th>时间</th><th>操作</th></tr>
  <s:iterator value="#request.pv.datas" var="row">
  <tr>
    <td><s:property value="#row.feedbackid"/></td>
    <td><s:property value="#row.userid"/></td>
    <td><s:property value="#row.nickname"/></td>
    <td><s:property value="#row.remark"/></td>
    <td><s:property value="#row.app_type"/></td>
    <td><s:property value="#row.create_time"/></td>
    <td><a href="feedbackAct!deleteFeedback.action?feedbackId=<s:property value='#row.feedbackid'/>">删除</a></td>
  </tr>
  </s:iterator>
</table>
<%
    String pagerUrl = "feedbackAct!toFeedbackList.action?";
    String cond = (String) request.getAttribute("condition");
    if (cond != null && cond.length() > 0) pagerUrl += "condition=" + java.net.URLEncoder.encode(cond, "UTF-8") + "&amp;";
%>
<%@ include file="/WEB-INF/jsp/pager.jspf" %>
</body>
</html>
