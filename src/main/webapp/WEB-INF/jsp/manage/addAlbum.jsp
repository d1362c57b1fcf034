<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>添加专辑</title></head>
<body>
<h2>添加专辑</h2>
<form action="manage!addAlbum.action" method="post" enctype="multipart/form-data">
  <p>名称：<input type="text" name="albumInfo.name"/></p>
  <p>类型：<select name="albumInfo.type">
    <option value="PUBLIC">公开</option>
    <option value="PRIVATE">私有</option>
  </select></p>
  <p>描述：<textarea name="albumInfo.description" rows="4" cols="40"></textarea></p>
  <p>封面：<input type="file" name="albumCover"/></p>
  <p><input type="submit" value="保存"/></p>
</form>
<p><a href="manage!albumList.action">专辑列表</a></p>
</body>
</html>
