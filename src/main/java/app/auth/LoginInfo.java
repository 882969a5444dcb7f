package app.auth;

/**
 * Public unchecked fields; strings default to null and accountId to 0.
 */
public class LoginInfo {
    public String uid;
    public String nickname;
    public String avatar;

    public int accountId;

    public String menuId;
}
