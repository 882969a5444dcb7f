// Stand-in for another office app's sign-in SDK config: the app id the sign-in request carries.
package larklogin;

public class LarkLoginConfig {
    public static String appId;
}
