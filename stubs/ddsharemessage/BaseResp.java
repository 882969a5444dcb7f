// Stand-in for the office app share/sign-in SDK's response base: error code, message and type.
package ddsharemessage;

public abstract class BaseResp {
    public int errCode;
    public String errMsg;

    public abstract int getType();
}
