/*
 * applyTo never reads its argument, so any RequestOptions, even null, passes through unchanged.
 */
package request;

/**
 * Settings for a request, applied to a fresh RequestOptions (TextBuilders.createRequestOptions).
 * Nothing in the tree sets any yet, so there is nothing to copy.
 */
public class RequestConfig {

    public static class RequestOptions {
    }

    public void applyTo(RequestOptions options) {
    }
}
