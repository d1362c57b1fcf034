/*
 * Servlet filter that puts the request's paging offset and the default page size into
 * SystemContext, runs the rest of the chain with them, and clears both when the chain returns or
 * throws.
 */
package com.welnelix.careu.utils.pager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.lang.math.NumberUtils;

/**
 * 从请求参数 pager.offset 取分页偏移量，放入 SystemContext
 */
public class PagerFilter implements Filter {

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // A missing or non-numeric pager.offset becomes 0: pager.offset=20 gives 20,
        // pager.offset=abc gives 0; a negative number passes through unchanged.
        SystemContext.setOffset(NumberUtils.toInt(request.getParameter("pager.offset"), 0));
        SystemContext.setPagesize(SystemContext.DEFAULT_PAGESIZE);
        try {
            chain.doFilter(request, response);
        } finally {
            SystemContext.removeOffset();
            SystemContext.removePagesize();
        }
    }

    @Override
    public void destroy() {
    }
}
