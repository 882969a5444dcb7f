/*
 * A single shared holder for one optional OkHttp interceptor.
 */
package app.interceptor;

import okhttp3.Interceptor;

/**
 * Extra interceptor that debug builds add to each request client (RequestDispatcher.buildClient),
 * e.g. a network inspector; null while none is installed.
 */
public class InterceptorProvider {
    private static final InterceptorProvider INSTANCE = new InterceptorProvider();

    /**
     * Whoever installs an interceptor sets this field directly, and getInterceptor returns that
     * same reference.
     */
    public Interceptor interceptor;

    public static InterceptorProvider get() {
        return INSTANCE;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }
}
