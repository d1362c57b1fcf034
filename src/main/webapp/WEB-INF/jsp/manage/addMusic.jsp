<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>添加音乐</title></head>
<body>
<h2>添加音乐（专辑 <s:property value="#request.albumID"/>）</h2>
<form action="manage!addMusic.action" method="post" enctype="multipart/form-data">
  <input type="hidden" name="albumID" value="<s:property value='#request.albumID'/>"/>
  <p>上传音乐文件（以文件名作为音乐名）：<input type="file" name="music"/></p>
  <p>或者填写已有音乐地址：<input type="text" name="exitingMusicName" size="60"/></p>
  <p>音乐名（填写地址时必填）：<input type="text" name="musicName"/></p>
  <p><input type="submit" value="保存"/></p>
</form>
<p><a href="manage!albumDetail.action?albumID=<s:property value='#request.albumID'/>">返回专辑详情</a></p>
</body>
</html>
