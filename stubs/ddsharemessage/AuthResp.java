// Stand-in for the office app share/sign-in SDK's sign-in response: the auth code it carries.
package ddsharemessage;

public class AuthResp extends BaseResp {
    public static final int TYPE = 100;

    public String code;

    @Override
    public int getType() {
        return TYPE;
    }
}
