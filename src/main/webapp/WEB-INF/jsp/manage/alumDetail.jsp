<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>专辑详情</title></head>
<body>
<h2>专辑详情</h2>
<table border="1">
  <tr><th>ID</th><td><s:property value="#request.album.albumID"/></td></tr>
  <tr><th>名称</th><td><s:property value="#request.album.name"/></td></tr>
  <tr><th>类型</th><td><s:property value="#request.album.type"/></td></tr>
  <tr><th>描述</th><td><s:property value="#request.album.description"/></td></tr>
  <tr><th>创建时间</th><td><s:property value="#request.album.createTime"/></td></tr>
</table>
<p>
  <a href="manage!toEditAlbum.action?albumID=<s:property value='#request.album.albumID'/>">编辑专辑</a>
  <a href="manage!toAddMusic.action?albumID=<s:property value='#request.album.albumID'/>">添加音乐</a>
  <a href="manage!albumList.action">返回专辑列表</a>
</p>
<h3>音乐列表</h3>
<table border="1">
  <tr><th>ID</th><th>名称</th><th>歌手</th><th>时长</th><th>播放次数</th><th>地址</th><th>创建时间</th><th>操作</th></tr>
  <s:iterator value="#request.pv.datas" var="row">
  <tr>
    <td><s:property value="#row.music_id"/></td>
    <td><s:property value="#row.name"/></td>
    <td><s:property value="#row.singer"/></td>
    <td><s:property value="#row.duration"/></td>
    <td><s:property value="#row.count"/></td>
    <td><a href="<s:property value='#row.remote_url'/>"><s:property value="#row.remote_url"/></a></td>
    <td><s:property value="#row.create_time"/></td>
    <td><a href="manage!delMusic.action?delMusicID=<s:property value='#row.music_id'/>">删除</a></td>
  </tr>
  </s:iterator>
</table>
<% String pagerUrl = "manage!albumDetail.action?albumID=" + Long.valueOf(request.getParameter("albumID")) + "&amp;"; %>
<%@ include file="/WEB-INF/jsp/pager.jspf" %>
</body>
</html>
