/*
 * Holds two public session strings; toString renders them under the labels mSessionID and mOpenID,
 * writing null for an unset field.
 */
package app.auth;

public class SessionBean {

    public String sessionId;
    public String openId;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SessionBean{");
        builder.append("mSessionID='").append(sessionId).append('\'');
        builder.append(", mOpenID='").append(openId).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
