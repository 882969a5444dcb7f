package app.auth;

/**
 * Public unchecked fields; strings default to null and type to 0.
 */
public class LoginInfo {
    public String uid;
    public String nickname;
    public String avatar;

    public int type;

    public String token;
}
