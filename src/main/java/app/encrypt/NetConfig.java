/*
 * Timeout settings that NetRequest carries and that cloneWithUrl shares by reference.
 */
package app.encrypt;

public class NetConfig {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
}
