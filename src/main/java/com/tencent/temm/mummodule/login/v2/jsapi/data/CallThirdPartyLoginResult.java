/*
 * Result of a third-party login call that adds an authorization code, state and raw data to
 * JSAPIResult's ret and errMsg. The two-argument constructor fills errMsg from resultMessage, and
 * the data-only constructor keeps the parent's success defaults.
 */
package com.tencent.temm.mummodule.login.v2.jsapi.data;

public class CallThirdPartyLoginResult extends JSAPIResult {
    public String code;
    public String state;
    public String data;

    public CallThirdPartyLoginResult(int ret, String code, String errMsg) {
        super();
        this.ret = ret;
        this.code = code;
        this.errMsg = errMsg;
    }

    public CallThirdPartyLoginResult(String data) {
        this.data = data;
    }

    public CallThirdPartyLoginResult(int ret, String code) {
        this(ret, code, resultMessage(ret));
    }

    @Override
    public String toString() {
        return String.format("A CallThirdPartyLoginResult: { %s, code: %s, state: %s, data: %s }", super.toString(), code, state, data);
    }

    /**
     * Codes 0 and 1001 to 1004 have fixed texts; any other code gets a generic failure text ending
     * in the number, for example 1005 produces that text followed by 1005.
     */
    private static String resultMessage(int result) {
        switch (result) {
            case 0:
                return "第三方应用授权成功";
            case 1001:
                return "第三方应用未安装";
            case 1002:
                return "第三方应用接口不支持";
            case 1003:
                return "请求参数错误";
            case 1004:
                return "上下文环境错误";
            default:
                return "第三方应用授权失败，错误码：" + result;
        }
    }
}
