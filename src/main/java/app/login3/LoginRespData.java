/*
 * Parses a stored or received login response JSON into an error code, message, stack trace and,
 * for successful responses only, a flat UserData record. parse returns null for text that is empty
 * or not JSON. It returns a result with null data when the nested data is absent or unusable.
 * LoginManager reads userInfo fields and logout parameters from the result.
 */
package app.login3;

import android.text.TextUtils;

import app.logging.LogLevel;
import app.log3.TextBuilders;
import app.util2.AppUtils;
import app.vpn.service.LogHub;

import org.json.JSONObject;

public class LoginRespData {
    public static final String TAG = TextBuilders.appendSimpleName(LoginRespData.class, TextBuilders.newBuilder("MUM_"));
    /**
     * Defaults to 1 when "errorcode" is absent, so a body without it counts as failed and gets no
     * data.
     */
    public int errorCode;
    public String msg;
    public String stackTrace;
    /**
     * Stays null unless errorcode is 0 and a valid nested data object was read.
     */
    public UserData data = null;

    public LoginRespData() {
    }

    /**
     * Example: {"errorcode":0,"data":{"Status":0,"Ticket":"t"}} yields errorCode 0 and data with
     * status 0 and ticket "t". Absent strings become "" and absent ints 0, except Status, which
     * becomes -1.
     */
    public static LoginRespData parse(String jsonData) {
        LogHub.log(LogLevel.info, TAG, "getLoginRespData, has jsonData: " + !TextUtils.isEmpty(jsonData));
        LoginRespData loginRespData = new LoginRespData();
        try {
            // Empty or non-JSON text returns null rather than an object, which callers must check.
            if (TextUtils.isEmpty(jsonData) || !AppUtils.isValidJson(jsonData)) {
                LogHub.log(LogLevel.warn, TAG, "getLoginRespData, jsonData is null or not json !");
                return null;
            }
            JSONObject jsonObject = new JSONObject(jsonData);
            loginRespData.errorCode = jsonObject.optInt("errorcode", 1);
            loginRespData.msg = jsonObject.optString("msg");
            loginRespData.stackTrace = jsonObject.optString("stacktrace");
            jsonObject.optString("requestid");
            if (loginRespData.errorCode == 0) {
                try {
                    String data2 = "";
                    // optString turns a nested object into its JSON text, which is checked and
                    // parsed again below.
                    if (jsonObject.has("data")) {
                        LogHub.log(LogLevel.info, TAG, "getLoginRespData, has data");
                        data2 = jsonObject.optString("data");
                    }
                    // A successful code with missing or non-JSON data returns the object with data
                    // null, not null itself.
                    if (TextUtils.isEmpty(data2) || !AppUtils.isValidJson(data2)) {
                        LogHub.log(LogLevel.warn, TAG, "getLoginRespData data is null or not json !");
                        return loginRespData;
                    }
                    JSONObject dataJson = new JSONObject(data2);
                    UserData data = new UserData();
                    data.menuId = dataJson.optString("MenuId");
                    data.deviceId = dataJson.optString("DeviceId");
                    data.deviceType = dataJson.optString("DeviceType");
                    data.ticketType = dataJson.optInt("TicketType");
                    data.id = dataJson.optInt("Id");
                    data.userId = dataJson.optString("UserId");
                    data.userName = dataJson.optString("UserName");
                    // -1 as the absent default keeps a missing Status from reading as 0, the value
                    // setUserInfo requires.
                    data.status = dataJson.optInt("Status", -1);
                    data.ticket = dataJson.optString("Ticket");
                    data.source = dataJson.optString("Source");
                    data.groupId = dataJson.optInt("GroupId");
                    data.groupName = dataJson.optString("GroupName");
                    loginRespData.data = data;
                } catch (Exception e2) {
                    LogHub.log(LogLevel.error, TAG, "getLoginRespData, resolve user data err !!!\n" + e2.getMessage());
                    loginRespData.data = null;
                }
            }
        } catch (Exception e) {
            StringBuilder sb = TextBuilders.newBuilder("getLoginRespData, resolve data err !!!\n");
            sb.append(e.getMessage());
            LogHub.log(LogLevel.error, TAG, sb.toString());
            loginRespData = null;
        }
        return loginRespData;
    }

    @Override
    public String toString() {
        StringBuilder sb = TextBuilders.newBuilder("A LoginRespDataV2: {mErrorCode: ");
        sb.append(this.errorCode);
        sb.append(", mMsg: ");
        sb.append(this.msg);
        sb.append(", mStackTrace: ");
        sb.append(this.stackTrace);
        sb.append(", mData: ");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Plain field holder filled by parse from the PascalCase keys of the data object.
     */
    public static class UserData {
        public String deviceId;
        public int id;
        public int status;
        public int ticketType;
        public String deviceType;
        public String menuId;
        public String source;
        public String ticket;
        public String userId;
        public String userName;
        public int groupId;
        public String groupName;

        public UserData() {
        }

        @Override
        public String toString() {
            StringBuilder sb = TextBuilders.newBuilder("An UserData: { mMenuID: ");
            sb.append(this.menuId);
            sb.append(", mDeviceID: ");
            sb.append(this.deviceId);
            sb.append(", mDeviceType");
            sb.append(this.deviceType);
            sb.append(", mTicketType: ");
            sb.append(this.ticketType);
            sb.append(", mID: ");
            sb.append(this.id);
            sb.append(", mUserID: ");
            sb.append(this.userId);
            sb.append(", mUserName: ");
            sb.append(this.userName);
            sb.append(", mStatus: ");
            sb.append(this.status);
            sb.append(", mTicket: ");
            sb.append(this.ticket);
            sb.append(", mSource: ");
            sb.append(this.source);
            sb.append(", mGroupID: ");
            sb.append(this.groupId);
            sb.append(", mGroupName: ");
            return TextBuilders.appendTwo(sb, this.groupName, " }");
        }
    }
}
