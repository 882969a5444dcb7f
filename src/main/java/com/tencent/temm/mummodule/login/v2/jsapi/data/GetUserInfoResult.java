/*
 * User details for a JS API caller: menu id, user id and name. The constructor leaves ret and
 * errMsg at JSAPIResult's success defaults.
 */
package com.tencent.temm.mummodule.login.v2.jsapi.data;

public class GetUserInfoResult extends JSAPIResult {

    public String menuID;

    public String userID;

    public String userName;

    public GetUserInfoResult(String menuID, String userID, String userName) {
        this.menuID = menuID;
        this.userID = userID;
        this.userName = userName;
    }

    @Override
    public String toString() {
        return String.format("A GetUserInfoResult: { %s, menuID: %s, userID: %s, userName: %s }", super.toString(), menuID, userID, userName);
    }
}
