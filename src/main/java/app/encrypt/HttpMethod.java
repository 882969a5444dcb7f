/*
 * The request kinds that NetRequest.method can hold.
 */
package app.encrypt;

public enum HttpMethod {
    GET,
    POST,
    POST_JSON,
    POST_BYTE_ARRAY
}
