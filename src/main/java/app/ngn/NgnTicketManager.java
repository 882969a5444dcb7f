package app.ngn;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.auth2.HighAvailService;
import app.companyconfig.NgnService;
import app.companyconfig.ServerUrlManager;
import app.companyconfig.SdkConfig;
import app.log.AppLogger;
import app.log3.TextBuilders;
import app.util2.AppUtils;
import antivirus.config.StatusInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NgnTicketManager {
    public ConcurrentHashMap<String, String> ticketCache = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Long> ticketTimestamps = new ConcurrentHashMap<>();

    private NgnTicketManager() {
    }

    public final String getTicket(String urlList) {
        if (TextUtils.isEmpty(urlList)) {
            return "";
        } else {
            String ticketData = this.ticketCache.get(urlList);
            if (!TextUtils.isEmpty(ticketData)) {
                Long ticketTime = this.ticketTimestamps.get(urlList);
                return this.parseTicket(ticketData, ticketTime);
            } else {
                return "";
            }
        }
    }

    public final String parseTicket(String ticket, long ticketTime) {
        String currentTicket = "";

        try {
            if (!TextUtils.isEmpty(ticket) && AppUtils.isValidJson(ticket)) {
                JSONArray stinfo = null;

                try {
                    stinfo = new JSONArray(ticket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (stinfo != null && stinfo.length() > 0) {
                    long currentTime = System.currentTimeMillis();

                    for (int i = 0; i < stinfo.length(); ++i) {
                        JSONObject info = (JSONObject) stinfo.get(i);
                        String st = info.getString("st");
                        int validBeginOffsetInt = info.getInt("valid_begin_offset");
                        int validEndOffsetInt = info.getInt("valid_end_offset");
                        String url = info.getString("url");
                        long maxValid = info.getLong("max_valid");
                        long reqInterval = currentTime - ticketTime;
                        long validBeginOffset = (long) validBeginOffsetInt * 1000L;
                        long validEndOffset = (long) validEndOffsetInt * 1000L;
                        if (reqInterval < validEndOffset && reqInterval >= validBeginOffset) {
                            currentTicket = st;
                            break;
                        }
                    }

                    return currentTicket;
                } else {
                    return currentTicket;
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            return currentTicket;
        }
    }

    public void clearCache() {
        AppLogger.info("NGN_NgnTicketManager", "clearCacheNgnTicket: ");
		
        try {
			
            if (!this.ticketCache.isEmpty()) {
                this.ticketCache.clear();
            }

            if (!this.ticketTimestamps.isEmpty()) {
                this.ticketTimestamps.clear();
            }

            AppLogger.info("NGN_NgnTicketManager", "clearCacheNgnTicket: end 清除小票成功");
        } catch (Exception e) {
        }

    }

    public final void requestTicket(String appVersion, final String serverUrl, String userInfo, final Object who) {
        AppLogger.info("NGN_NgnTicketManager", TextBuilders.newBuilderFive("requestTicketFromServer: reqUrl = ", 
		serverUrl, ", resAreaId = ", userInfo, ", object = ").append(who.toString()).toString());
        String params = "";

        try {
            StatusInfo setItem = HighAvailService.Holder.INSTANCE.getCurrentSetItem();
            JSONObject json = new JSONObject();
            json.putOpt("set_id", String.valueOf(setItem.code));
            json.putOpt("app_id", "com.tencent.ngn");
            json.putOpt("app_name", "smartVPN");
            json.putOpt("app_version", appVersion);
            json.putOpt("areaid", TextUtils.isEmpty(userInfo) ? "0" : userInfo);
			
            DeviceRegister deviceRegister = DeviceRegister.DeviceRegisterHolder.instance;
            String mid = deviceRegister.getMid();
            json.putOpt("device_id", mid);
            json.putOpt("os_type", "android");
            json.putOpt("req_pid", "");
            json.putOpt("req_pmd5", "");
            json.putOpt("req_pname", "");
            json.putOpt("req_ppath", "");
            json.putOpt("req_pversion", "");
            json.putOpt("req_url", serverUrl);
            LoginInfo loginInfo = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo();
            json.putOpt("tgt", loginInfo.avatar);
            json.putOpt("uid", loginInfo.accountId);
            json.putOpt("user_id", loginInfo.uid);
			
            params = json.toString();
        } catch (Exception e) {
        }

        StringBuilder sb = new StringBuilder();
        sb.append("getParams params length = ").append(params.length());
        AppLogger.info("NGN_NgnTicketManager", sb.toString());
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        final long requestTime = System.currentTimeMillis();
       
	   //回调响应
        NgnService.ResultCallback callback = new NgnService.ResultCallback() {
            @Override
            public void onResult(Bundle result) {
                int retCode = result.getInt("request_result");
                String retMsg = result.getString("ret_msg");
                if (retCode == 0) {
                    //retCode正常结果
                    AppLogger.info("NGN_NgnTicketManager", "NGN小票, requestTicketFromServer 成功 retCode = " + retCode + ", retMsg = " + retMsg);
                    parseRetData(serverUrl, requestTime, retMsg);
                } else {

                    AppLogger.info("NGN_NgnTicketManager", "NGN小票, 走本地生成票据逻辑");

					String localUrl = serverUrl;
                    long reqTime = requestTime / 1000L;
	
                    StringBuilder morSB;
					
                    morSB = new StringBuilder();
                    morSB.append("genSTInfo: reqUrl = [")
                            .append(localUrl)
                            .append("], reqTime = [")
                            .append(reqTime)
                            .append("]");
                    AppLogger.info("NGN_LocalNgnTicket", morSB.toString());
								
					String st = "";
                    String localSTInfo = "";

                    try
                    {
                        LoginInfo loginInfo = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo();

                        String userInfoAvatar = loginInfo.avatar;

                        int accountId = loginInfo.accountId;

                        String userInfoUid = loginInfo.uid;

                        String localMId = DeviceRegister.DeviceRegisterHolder.instance.getMid();

                        String userKey = TicketSigner.toBase64UrlSafe(("" + accountId + '\u0001' + "Android" + '\u0001' + reqTime + '\u0001' + "1800").getBytes());

                        String signature = TicketSigner.hmacSha256("com.tencent.ngn" + localMId + userInfoUid + localUrl + reqTime + "1800", userInfoAvatar);

                        if (!TextUtils.isEmpty(signature)) {
                            localSTInfo = "1." + userKey + "." + signature;

                            AppLogger.info("NGN_LocalNgnTicket", "genLocalTicket gen local ticket success");
                        }
                    }
                    catch (Exception e) {
                    }

                    AppLogger.info("NGN_LocalNgnTicket", "genLocalTicket: localTicket length = " + localSTInfo.length());
			
                    if (TextUtils.isEmpty(localSTInfo)) {
                            
						AppLogger.info("NGN_LocalNgnTicket", "genSTInfo localTicket is null.");

                    } else {

						try {
							
							JSONObject localJson = new JSONObject();
							localJson.putOpt("st", localSTInfo);
							localJson.putOpt("valid_begin_offset", 0L);
							localJson.putOpt("valid_end_offset", 1800L);
							localJson.putOpt("url", localUrl);
							localJson.putOpt("max_valid", 65535);
							JSONArray localJsonArr = new JSONArray();
							localJsonArr.put(localJson);
							st = localJsonArr.toString();

							AppLogger.info("NGN_LocalNgnTicket", "genSTInfo gen stInfo success");

						} catch (Exception e) {
								
						}

                    }

                    if (!TextUtils.isEmpty(st)) {

						//客户端存储
						NgnTicketManager manager = NgnTicketManager.this;
                       
                        manager.ticketCache.put(serverUrl, st);
						manager.ticketTimestamps.put(serverUrl, requestTime);
                    }
                }

                try {
                    synchronized(who) {
                        who.notifyAll();
                    }
                } catch (Exception e) {
                }

            }
        };
        NgnService componentInstance = NgnService.NgnHolder.instance;
        ServerUrlManager urlManager = ServerUrlManager.Holder.instance;
		
        List serverUrlList = urlManager.buildUrls("/api/public/clientlogin/apply_st", urlManager.getInternalServers());
		
        StringBuilder requestLog = TextBuilders.newBuilder("NGN小票, requestNgnToken 请求url = ").append(serverUrlList).append(" params length = ").append(params.length());
        AppLogger.info("Main_NetworkService", requestLog.toString());

        int requestType = 0;
        Map<String, String> headers = urlManager.buildRequestHeaders(requestType, guid, mid);
		
        componentInstance.sendPostRequest(
            SdkConfig.requestMethod, 
            serverUrlList, 
            headers, 
            params, 
            callback);
    }

    private void parseRetData(final String reqUrl, final long reqTime, final String retMsg) {
		try {
                if (TextUtils.isEmpty(retMsg) || !AppUtils.isValidJson(retMsg)) {
                    AppLogger.info("NGN_NgnTicketManager", "NGN小票, NGN Ticket is null or not json");
                    return;
                }

                JSONObject outerJson = new JSONObject(retMsg);

                if (!outerJson.has("retcode")) {
                    AppLogger.info("NGN_NgnTicketManager", "NGN小票, 服务器数据返回有问题，retCode ");
                    return;
                }

                int retCode = outerJson.getInt("retcode");

                if (retCode == 0) {

                    if (!outerJson.has("stinfo")) {
                        AppLogger.info("NGN_NgnTicketManager", "NGN小票, 协议有问题，stinfo 为空");
                        return;
                    }

                    JSONArray stinfo = outerJson.getJSONArray("stinfo");

                    if (stinfo != null && stinfo.length() > 0) {

                        String ticket = stinfo.toString();
							
                        this.ticketCache.put(reqUrl, ticket);
						//缓存中添加票据
                        this.ticketTimestamps.put(reqUrl, reqTime);

                        StringBuilder sb = TextBuilders.newBuilder("NGN小票, parseRetData key = ");
                        sb.append(reqUrl);
						sb.append(", stInfo length = ");
                        sb.append(ticket.length());
						sb.append(", ticket length = ");
                        sb.append(this.parseTicket(ticket, reqTime).length());
                        AppLogger.info("NGN_NgnTicketManager", sb.toString());

                        return;
                    }

                    AppLogger.info("NGN_NgnTicketManager", "NGN小票, stInfo 没有票据");

                    return;
                }

                AppLogger.info("NGN_NgnTicketManager", "NGN小票, 服务器数据返回有问题，retCode = " + retCode);

            } catch (Exception e) {
                StringBuilder sb = TextBuilders.newBuilder("NGN小票, parseNGNPolicy err: ")
                        .append(Log.getStackTraceString(e));
                AppLogger.error("NGN_NgnTicketManager", sb.toString());
            }
    }

    public interface TicketManagerHolder {
        NgnTicketManager instance = new NgnTicketManager();
    }
}
