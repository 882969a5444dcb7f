/*
 * Plain holder of third-party login arguments: an integer login type plus corp, agent, scheme, app
 * id and URL strings.
 */
package com.tencent.temm.mummodule.login.v2.jsapi.data;

public class CallThirdPartyLoginParam {
    public int loginType;
    public String corpID;
    public String agentID;
    public String schema;
    public String APP_ID;
    public String url;

    /**
     * Prints every field in bracketed "name: value" form, with null fields shown as "null".
     */
    @Override
    public String toString() {
        return "[loginType: "
                + loginType
                + ", corpID: "
                + corpID
                + ", agentID: "
                + agentID
                + ", schema: "
                + schema
                + ", APP_ID: "
                + APP_ID
                + ", url: "
                + url
                + "]";
    }
}
