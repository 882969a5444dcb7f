/*
 * Holds the login server's reply and builds it from JSON text with parse, which returns null for
 * empty, invalid or unreadable input. Whenever the text parses, the outer codes, message and stack
 * trace are read. User data is read only when both ret and errorcode are 0, and a failure there
 * keeps the reply but leaves data null. Both toString methods print every field for logging.
 */
package app.login2;

import android.text.TextUtils;

import app.util2.AppUtils;

import org.json.JSONObject;

/**
 * 登录后台网络请求的响应数据
 */
public class LoginResp {
    /**
     * The field default is 0, but parse defaults a missing ret or errorcode to 1, so a reply
     * lacking either code is never treated as success.
     */
    public int retCode = 0;                     // 返回码: 0表示ok
    public int errorCode = 0;                     // 返回码: 0表示ok
    public String msg = "";                    // 描述信息
    public String stackTrace = "";             // 异常信息
    /**
     * Null unless both codes were 0 and the data value held readable JSON.
     */
    public UserData data = null;

    public static class UserData {
        public int id = 0;
        public String userId = "";
        public String userName = "";
        public int status = 0;                  // 缺省时为 -3
        public String ticket = "";              // 登录令牌
        public String seat = "";
        public String source = "";
        public int groupId = 0;
        public String groupName = "";
        public int authSource = 0;
        public int authSourceSort = 0;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder()
                    .append("UserData{mId=").append(id)
                    .append(", mUserId='").append(userId)
                    .append('\'').append(", mUserName='").append(userName)
                    .append('\'').append(", mStatus=").append(status)
                    .append(", mTicket='").append(ticket)
                    .append('\'').append(", mSeat='").append(seat)
                    .append('\'').append(", mSource='").append(source)
                    .append('\'').append(", mGroupId=").append(groupId)
                    .append(", mGroupName='").append(groupName)
                    .append('\'').append(", mAuthSource=").append(authSource)
                    .append(", mAuthSourceSort=").append(authSourceSort)
                    .append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginRespDataV1{mRet=").append(retCode);
        sb.append(", mErrorCode=").append(errorCode);
        sb.append(", mMsg='").append(msg);
        sb.append('\'').append(", mStackTrace='").append(stackTrace);
        sb.append('\'').append(", mData=").append(data);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Example: for text that passes isValidJson, {"ret":0} gets errorcode 1, so any data in it is
     * ignored, while {"ret":0,"errorcode":0} with no data yields a reply with both codes 0 and
     * null data.
     */
    public static LoginResp parse(String data) {
        LoginResp resp;
        try {
            if(TextUtils.isEmpty(data) || !AppUtils.isValidJson(data)) {
                return null;
            }
            resp = new LoginResp();

            JSONObject jsonObj = new JSONObject(data);
            resp.retCode = jsonObj.optInt("ret", 1);
            resp.errorCode = jsonObj.optInt("errorcode", 1);
            resp.msg = jsonObj.optString("msg");
            resp.stackTrace = jsonObj.optString("stacktrace");

            if(resp.retCode == 0 && resp.errorCode == 0) {
                try {
                    String subData = "";
                    if(jsonObj.has("data")) {
                        // The data value is taken in its string form and parsed a second time. A
                        // missing or empty value returns the reply with data still null.
                        subData = jsonObj.getString("data");
                    }
                    if(TextUtils.isEmpty(subData) || !AppUtils.isValidJson(subData)) {
                        return resp;
                    }

                    JSONObject subObj = new JSONObject(subData);
                    UserData userData = new UserData();
                    userData.id = subObj.optInt("id");
                    userData.userId = subObj.optString("user_id");
                    userData.userName = subObj.optString("user_name");
                    userData.status = subObj.optInt("status", -3);
                    userData.ticket = subObj.optString("ticket");
                    userData.seat = subObj.optString("seat");
                    userData.source = subObj.optString("source");
                    userData.groupId = subObj.optInt("group_id");
                    userData.groupName = subObj.optString("group_name");
                    userData.authSource = subObj.optInt("auth_source");
                    userData.authSourceSort = subObj.optInt("auth_source_sort");

                    resp.data = userData;
                } catch (Exception e) {
                    // Any failure inside the data block keeps the outer codes and message but
                    // discards the partly filled user data.
                    resp.data = null;
                }
            }
        } catch (Exception e) {
            // A failure in the outer parse, such as a malformed top level, makes parse return
            // null.
            resp = null;
        }
        return resp;
    }
}
