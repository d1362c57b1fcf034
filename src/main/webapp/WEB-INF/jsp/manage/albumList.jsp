<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>专辑列表</title></head>
<body>
<h2>专辑列表</h2>
<%-- 没有关键字搜索框：AlbumServiceimpl.getAlbumListPage 的 keyword 条件引用了不存在的别名 ui，带 keyword 查询会出 SQL 错误 --%>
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
<% String pagerUrl = "manage!albumList.action?"; %>
<%@ include file="/WEB-INF/jsp/pager.jspf" %>
</body>
</html>
