/*
 * Base for Struts actions that reply without a view. It can serialize a map to JSON with Gson, put
 * a value on the request for the JSP, or write an HTML script that shows an alert and then loads a
 * URL. Both writers go through write, which turns off caching, sets the content type and prints
 * the body.
 */
package com.welnelix.careu.actions;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 所有 Action 的父类：JSON 输出、页面属性、提示并跳转
 */
public class BaseAction extends ActionSupport {

    private static final long serialVersionUID = 1L;

    private static final Logger log = LoggerFactory.getLogger(BaseAction.class);

    /**
     * One shared instance. Date values in the JSON come out as text such as year-month-day
     * hour:minute:second, not in Gson's default date form.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * 把结果以 JSON 写回客户端
     */
    protected void ajaxWriteOutJSON(Map<String, Object> result) {
        write("application/json;charset=UTF-8", gson.toJson(result));
    }

    /**
     * 供 JSP 页面读取的 request 属性
     */
    protected void setAttribute(String key, Object value) {
        ServletActionContext.getRequest().setAttribute(key, value);
    }

    /**
     * 弹出提示后跳转到 url
     */
    protected void writeOutResponse(String message, String url) {
        // message and url go between single quotes in the script exactly as given, with no
        // escaping.
        write("text/html;charset=UTF-8", "<script>alert('" + message + "');location.href='" + url + "'</script>");
    }

    private void write(String contentType, String body) {
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        // A date header of 0 is the epoch, so the response counts as already expired.
        response.setDateHeader("Expires", 0);
        response.setContentType(contentType);
        try {
            response.getWriter().print(body);
            response.getWriter().flush();
        } catch (IOException e) {
            // An IOException is only logged. The action goes on as if the body had been sent.
            log.error(e.getMessage());
        }
    }
}
