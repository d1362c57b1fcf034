<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>编辑音乐</title></head>
<body>
<h2>编辑音乐</h2>
<%-- MgnAction.toEditMusic 不加载任何数据，MgnAction 也没有保存音乐修改的方法，所以这里没有表单 --%>
<p>暂不支持编辑音乐。可在专辑详情中删除音乐后重新添加。</p>
<p><a href="manage!albumList.action">专辑列表</a></p>
</body>
</html>
