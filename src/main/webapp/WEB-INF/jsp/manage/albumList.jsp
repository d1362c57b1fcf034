<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>专辑列表</title></head>
<body>
<h2>专辑列表</h2>
<form action="manage!albumList.action" method="get">
  关键字（名称/描述）：<input type="text" name="keyword" value="<s:property value='keyword'/>"/>
  <input type="submit" value="查询"/>
</form>
<p><a href="manage!toAddAlbum.action">添加专辑</a></p>
<table border="1">
  <tr><th>ID</th><th>名称</th><th>描述</th><th>播放次数</th><th>创建时间</th><th>操作</th></tr>
  <s:iterator value="#request.pv.datas" var="row">
  <tr>
    <td><s:property value="#row.album_id"/></td>
    <td><s:property value="#row.name"/></td>
    <td><s:property value="#row.description"/></td>
    <td><s:property value="#row.count_num"/></td>
    <td><s:property value="#row.create_time"/></td>
    <td>
      <a href="manage!albumDetail.action?albumID=<s:property value='#row.album_id'/>">详情</a>
      <a href="manage!toEditAlbum.action?albumID=<s:property value='#row.album_id'/>">编辑</a>
      <a href="manage!toAddMusic.action?albumID=<s:property value='#row.album_id'/>">添加音乐</a>
    </td>
  </tr>
  </s:iterator>
</table>
<%
    String pagerUrl = "manage!albumList.action?";
    String kw = request.getParameter("keyword");
    if (kw != null && kw.length() > 0) pagerUrl += "keyword=" + java.net.URLEncoder.encode(kw, "UTF-8") + "&amp;";
%>
<%@ include file="/WEB-INF/jsp/pager.jspf" %>
</body>
</html>
