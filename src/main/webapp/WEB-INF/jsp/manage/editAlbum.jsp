<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>编辑专辑</title></head>
<body>
<h2>编辑专辑</h2>
<%-- toEditAlbum 找不到专辑时不报错，request 里的 albumInfo 为空 --%>
<s:if test="#request.albumInfo == null"><p>找不到该专辑。</p></s:if>
<form action="manage!editAlbum.action" method="post" enctype="multipart/form-data">
  <input type="hidden" name="albumID" value="<s:property value='albumID'/>"/>
  <p>名称：<input type="text" name="albumInfo.name" value="<s:property value='#request.albumInfo.name'/>"/></p>
  <p>描述：<textarea name="albumInfo.description" rows="4" cols="40"><s:property value="#request.albumInfo.description"/></textarea></p>
  <p>新封面：<input type="file" name="albumCover"/></p>
  <p><input type="submit" value="保存"/></p>
</form>
<p><a href="manage!albumList.action">专辑列表</a></p>
</body>
</html>
