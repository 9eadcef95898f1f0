/*
 * Wraps the HTTP request that Spring has bound to the current thread.
 */
package hw.topevery.framework.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前 Http 请求上下文
 */
public class HttpRuntime {

    public HttpServletRequest request;

    public static HttpRuntime getContext() {
        HttpRuntime res = new HttpRuntime();
        // Throws IllegalStateException when no request is bound to this thread, such as outside
        // request handling.
        res.request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        return res;
    }
}
