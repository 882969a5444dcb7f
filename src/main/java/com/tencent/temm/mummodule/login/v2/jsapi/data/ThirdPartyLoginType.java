/*
 * Integer codes 1 to 6 naming the supported third-party login kinds.
 */
package com.tencent.temm.mummodule.login.v2.jsapi.data;

public interface ThirdPartyLoginType {
    int WEWORK = 1;
    int WEWORK_LOCAL = 2;
    int DINGDING = 3;
    int FEISHU = 4;
    int SSO = 5;
    int QRCode = 6;
}
