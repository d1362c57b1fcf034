/*
 * XWork interceptor that lets each invocation proceed unchanged and returns the result code from
 * invoke().
 */
package com.welnelix.careu.utils.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/*
 * 权限拦截器
 */
public class AuthInterceptor extends AbstractInterceptor {
	
	private static final long serialVersionUID = -1236308651543809518L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		
		return invocation.invoke();
	}

}
