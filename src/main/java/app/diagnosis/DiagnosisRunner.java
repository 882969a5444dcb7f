/*
 * Runs device diagnostics for the DiagnosticModel delegate and tracks each step's view model for
 * the UI. onDiagnose chooses a probe by checkType: network type, public web access, company
 * servers, policy age, VPN and NGN tunnel state, NGN gateway reachability, and one business
 * resource site. Each probe writes a log text, a summary and a result code into the model and
 * passes the code to the view model. The code is 1 for pass, 2 for fail and 0 when the data needed
 * to test was missing. onPrepare keeps every prepared view model, and both it and onFinish post
 * the model to the main thread when a listener is set.
 */
package app.diagnosis;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.ioa.main.diagnosis.model.DiagnosticModel;
import com.tencent.ioa.main.diagnosis.model.DiagnosticViewModel;
import com.tencent.ioa.ngn.SCNGNConfBody;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.companyconfig.CompanyConfigManager;
import app.companyconfig.ServerUrlManager;
import enums.LocalStore;
import app.log.AppLogger;
import app.ngn.NgnService;
import antivirus.config.StatusInfo;
import app.log3.TextBuilders;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DiagnosisRunner implements DiagnosticModel.DiagnosisExecuteDelegate {
    /**
     * Every view model seen by onPrepare, in arrival order; nothing in this class removes entries.
     */
    public final List<DiagnosticViewModel> preparedModels = new ArrayList<>();
    public long lastDiagnosisTime;
    /**
     * Bound to the looper of the handler thread named diagnosis, which the constructor starts and
     * which runs for the life of this object.
     */
    public final Handler workHandler;
    public final Handler mainHandler;

    public interface Holder {
        /**
         * Created the first time Holder is read; the constructor looks up IThreadPool through
         * ContextHolder.context, so the context must be set by then.
         */
        DiagnosisRunner INSTANCE = new DiagnosisRunner();
    }

    /**
     * Only checked for null here: with no listener, prepare and finish results are not posted to
     * the main thread.
     */
    public DiagnosisListener listener;

    public DiagnosisRunner() {
        IThreadPool pool = ServiceManager.with(ContextHolder.context).getService(IThreadPool.class);
        HandlerThread thread = pool.newHandlerThread("diagnosis", 0);
        // The thread must be started before getLooper, which returns null for a HandlerThread that
        // is not alive.
        thread.start();
        workHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onPrepare(DiagnosticViewModel model) {
        // The model is recorded even with no listener, so the list stays complete whether or not
        // anyone is notified.
        preparedModels.add(model);
        if (listener != null) {
            mainHandler.post(new PostResultTask(this, model));
        }
    }

    @Override
    public void onDiagnose(DiagnosticModel model, DiagnosticViewModel vModel) {
        // Types 4 to 10 each fill checkLogs, checkResultDetail and checkRet; any other type falls
        // to default and leaves both models as they were.
        switch (model.checkType) {
            case 4:
                // Starts as not connected, so a null or failed lookup reports no network and
                // checkRet 2.
                boolean isConnected = false;
                String str = "无网络";
                NetworkInfo activeNetworkInfo = null;
                try {
                    // Any Throwable from the lookup is logged and leaves activeNetworkInfo null.
                    activeNetworkInfo = AppUtils.getActiveNetworkInfo2(ContextHolder.context);
                } catch (Throwable th) {
                    AppLogger.warn("Main_Diagnosis", TextBuilders.newBuilder(" getActiveNetworkInfo Exception---").append(th.getMessage()).toString());
                }
                if (activeNetworkInfo != null) {
                    AppLogger.warn("Main_Diagnosis", " getActiveNetworkInfo---" + activeNetworkInfo);
                    isConnected = true;
                    // Types 1, 0 and 17 count as connected without calling isConnected; any other
                    // type counts only if isConnected is true, so a non-null but disconnected info
                    // of another type gives checkRet 2.
                    if (activeNetworkInfo.getType() == 1) {
                        str = "WiFi网络";
                    } else if (activeNetworkInfo.getType() == 0) {
                        str = "移动网络";
                    } else if (activeNetworkInfo.getType() == 17) {
                        str = "VPN网络";
                    } else if (!activeNetworkInfo.isConnected()) {
                        str = "无网络";
                        isConnected = false;
                    } else {
                        str = "其它网络";
                    }
                } else {
                    AppLogger.warn("Main_Diagnosis", " getActiveNetworkInfo is null \n");
                }
                // Log and summary hold the same text, while diagRetStr gets the bare network
                // label.
                model.checkLogs = TextBuilders.concatTwo("设备当前网络状态为：", str);
                model.checkResultDetail = model.checkLogs;
                model.checkRet = isConnected ? 1 : 2;
                vModel.updateDiagResult(model.checkRet);
                vModel.diagRetStr = str;
                return;
            case 5:
                // Tries the public sites in turn and stops at the first success, so a later site
                // is probed only when every earlier one failed. accessUrl ends as the last site
                // tried: if the first fails and the second succeeds, diagDetail is the second. If
                // all three fail it is the third and checkRet is 2.
                StringBuffer appendTo = new StringBuffer("访问百度：");
                String accessUrl = "https://www.baidu.com";
                appendTo.append("[");
                boolean checkUrlAccess = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkUrlAccess("https://www.baidu.com", appendTo);
                appendTo.append("]");
                appendTo.append(checkUrlAccess ? "成功" : "失败");
                if (!checkUrlAccess) {
                    appendTo.append("；访问必应：");
                    appendTo.append("[");
                    checkUrlAccess = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkUrlAccess("https://www.bing.com", appendTo);
                    appendTo.append("]");
                    appendTo.append(checkUrlAccess ? "成功" : "失败");
                    if (!checkUrlAccess) {
                        appendTo.append("；访问腾讯网：");
                        appendTo.append("[");
                        checkUrlAccess = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkUrlAccess("https://www.qq.com", appendTo);
                        appendTo.append("]");
                        appendTo.append(checkUrlAccess ? "成功" : "失败");
                        accessUrl = "https://www.qq.com";
                    } else {
                        accessUrl = "https://www.bing.com";
                    }
                }
                model.checkResultDetail = checkUrlAccess ? "设备当前访问外网正常" : "设备当前访问外网异常";
                model.checkLogs = appendTo.toString();
                model.checkRet = checkUrlAccess ? 1 : 2;
                vModel.updateDiagResult(model.checkRet);
                vModel.diagDetail = accessUrl;
                return;
            case 6:
                // Each of the three server groups passes when any of its URLs answers 200. The
                // groups are ANDed together, and the result is marked undetermined (0) only when
                // all three lists are empty.
                StringBuffer buffer6 = new StringBuffer("访问内网服务器：");
                ServerUrlManager m = ServerUrlManager.Holder.instance;
                boolean ret = false;
                boolean ngn = false;
                boolean have = false;
                List<String> _data = m.getInternalServers();
                if(_data.size() <= 0) {
                    buffer6.append("地址为空");
                } else {
                    ngn = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkAnyUrlAccess(_data, buffer6);
                    buffer6.append(ngn ? "成功" : "失败");
                    have = true;
                }
                buffer6.append("；访问短链服务器：");
                _data = m.getShortConnServers();
                if(_data.size() <= 0) {
                    buffer6.append("；地址为空：");
                    ngn = false;
                } else {
                    // The non-short-circuit & still probes the short-link servers when the
                    // internal group failed, so the log records every group.
                    ngn = ngn & UrlAccessChecker.UrlAccessCheckerHolder.instance.checkAnyUrlAccess(_data, buffer6);
                    buffer6.append(ngn ? "成功" : "失败");
                    have = true;
                }
                buffer6.append("；访问上报服务器：");
                _data = m.getDataReportServers();
                if(_data.size() <= 0) {
                    buffer6.append("；地址为空：");
                } else {
                    // If the report list is empty, ret stays false. So internal and short-link
                    // both passing with no report servers still gives have true and checkRet 2.
                    ret = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkAnyUrlAccess(_data, buffer6) & ngn;
                    buffer6.append(ret ? "成功" : "失败");
                    have = true;
                }
                model.checkResultDetail = have ? (ret ? "iOA服务连通性正常" : "iOA服务连通性异常") : "iOA服务地址获取失败";
                model.checkLogs = buffer6.toString();
                model.checkRet = have ? (ret ? 1 : 2) : 0;
                vModel.updateDiagResult(model.checkRet);
                return;
            case 7:
                // The stored value is in seconds; 0 or a missing key counts as unknown, giving
                // checkRet 0 and a null diagDetail.
                int updateTime = LocalStore.Holder.INSTANCE.prefs.getInt("KEY_NGN_POLICY_UPDATE_TIME", 0);
                String updateTimeString = null;
                long updateTimeUnix = ((long) updateTime) * 1000;
                if (updateTimeUnix > 0) {
                    updateTimeString = AppUtils.formatDateTime(updateTimeUnix);
                    // Age in seconds: a policy updated 3600 s ago is under 86400 and passes, one
                    // updated 90000 s ago fails.
                    int updateTimeUnix2 = ((int) (System.currentTimeMillis() / 1000)) - updateTime;
                    boolean flag = updateTimeUnix2 < 86400;
                    model.checkResultDetail = flag ? "策略更新时间正常" : "策略更新时间已超过24小时";
                    model.checkLogs = "策略更新时间为：" + updateTimeString + "，距离当前：" + updateTimeUnix2 + "秒";
                    model.checkRet = flag ? 1 : 2;
                } else {
                    model.checkResultDetail = "策略更新时间获取失败";
                    model.checkLogs = "策略更新时间获取失败";
                    model.checkRet = 0;
                }
                vModel.updateDiagResult(model.checkRet);
                vModel.diagDetail = updateTimeString;
                return;
            case 8:
                String str4;
                StringBuffer sb = new StringBuffer();
                // Queries network type 17, the type this text reports as the VPN state.
                NetworkInfo vpnInfo = ((ConnectivityManager) ContextHolder.context.getSystemService("connectivity")).getNetworkInfo(17);
                boolean isVpn = vpnInfo != null && vpnInfo.isConnected();
                String str3 = "设备当前VPN状态：" + (isVpn ? "已开启" : "未开启");
                sb.append(str3);
                str4 = str3;
                // The check passes only when both the VPN and the NGN tunnel are up
                boolean isReady = isVpn;
                // The NGN tunnel is queried only when the VPN is up. With the VPN up and the
                // tunnel down, the summary is the tunnel-off text and checkRet is 2.
                if (isVpn) {
                    boolean isConnected2 = NgnService.ServiceHolder.instance.isConnected();
                    String str5 = "设备当前NGN隧道：" + (isConnected2 ? "已开启" : "未开启");
                    sb.append("；");
                    sb.append(str5);
                    if (!isConnected2) {
                        str4 = str5;
                    } else {
                        str4 = "智能网关运行正常";
                    }
                    isReady = isConnected2;
                }
                model.checkResultDetail = str4;
                model.checkLogs = sb.toString();
                model.checkRet = isReady ? 1 : 2;
                vModel.updateDiagResult(model.checkRet);
                vModel.diagRetStr = isReady ? "已开启" : "未开启";
                return;
            case 9:
                StringBuffer appendTo9 = new StringBuffer("访问NGN网关服务器：");
                boolean ret9 = false;
                int ret99 = 0;
                // The gateway list comes from the stored NGN policy JSON, keyed by the current set
                // code. If the policy is empty, fails to parse, has no current set or has no
                // gateways, ret99 stays 0.
                String policyConfig = LocalStore.Holder.INSTANCE.prefs.getString("KEY_NGN_POLICY_DATA", "");
                if (policyConfig.length() <= 0) {
                    appendTo9.append("为空");
                } else {
                    SCNGNConfBody ngnConfBody = SCNGNConfBody.instanceWithJson(policyConfig);
                    if (ngnConfBody == null) {
                        appendTo9.append("json转义失败");
                    } else {
                        Map<String, Object> configCache = CompanyConfigManager.serverConfig;
                        StatusInfo set = CompanyConfigManager.InstanceHolder.instance.getCurrentSetItem();
                        if (set == null) {
                            appendTo9.append("获取当前Set失败");
                        } else {
                            List<String> serverAddress = ngnConfBody.getServerGatewayUrls(set.code);
                            if (serverAddress == null || serverAddress.size() <= 0) {
                                appendTo9.append("当前set:").append(set.code).append("，无有效网关地址");
                            } else {
                                List<String> pingUrls = new ArrayList<>();
                                Iterator<String> it15 = serverAddress.iterator();
                                while (it15.hasNext()) {
                                    String address = it15.next();
                                    // The scheme's own colon sits before //, so only a later
                                    // colon, the port, is cut. With no scheme, indexOf returns -1
                                    // and any colon cuts, so h:8443 becomes h.
                                    if (address.lastIndexOf(":") > address.indexOf("//")) {
                                        address = address.substring(0, address.lastIndexOf(":"));
                                    }
                                    // startsWith("http") already matches https too. Addresses
                                    // without a scheme get https, and every address gets the fixed
                                    // port and ping path.
                                    if (address.startsWith("https") || address.startsWith("http")) {
                                        pingUrls.add(address + ":27800/ioa/ping");
                                    } else {
                                        pingUrls.add("https://" + address + ":27800/ioa/ping");
                                    }
                                }
                                ret9 = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkAnyUrlAccess(pingUrls, appendTo9);
                                if (ret9) {
                                    ret99 = 1;
                                } else {
                                    ret99 = 2;
                                }
                                appendTo9.append(ret9 ? "成功" : "失败");
                            }
                        }
                    }
                }
                // ret99 0 means probing never started, which gives the address-unavailable
                // summary.
                if (ret99 == 1) {
                    model.checkResultDetail = "智能网关服务连通性正常";
                } else if (ret99 == 2) {
                    model.checkResultDetail = "智能网关服务连通性异常";
                } else {
                    model.checkResultDetail = "智能网关服务地址获取失败";
                }
                model.checkLogs = appendTo9.toString();
                model.checkRet = ret99;
                vModel.updateDiagResult(model.checkRet);
                return;
            case 10:
                // appendTo10 holds the URL and outcome for the summary. appendTo10Detail also
                // holds the probe's bracketed record and becomes checkLogs.
                StringBuffer appendTo10 = new StringBuffer("访问业务资源站点：");
                StringBuffer appendTo10Detail = new StringBuffer("访问业务资源站点：");
                boolean ret10 = false;
                int checkRet10 = 0;
                String policyConfig10 = LocalStore.Holder.INSTANCE.prefs.getString("KEY_NGN_POLICY_DATA", "");
                String testUrl10 = null;
                if (policyConfig10.length() <= 0) {
                    appendTo10.append("为空");
                    appendTo10Detail.append("为空");
                } else {
                    SCNGNConfBody ngnConfBody10 = SCNGNConfBody.instanceWithJson(policyConfig10);
                    if (ngnConfBody10 == null) {
                        appendTo10.append("json转义失败");
                        appendTo10Detail.append("json转义失败");
                    } else {
                        Map<String, Object> configCache10 = CompanyConfigManager.serverConfig;
                        StatusInfo set10 = CompanyConfigManager.InstanceHolder.instance.getCurrentSetItem();
                        if (set10 == null) {
                            appendTo10.append("获取当前Set失败");
                            appendTo10Detail.append("获取当前Set失败");
                        } else {
                            List<String> serverAccessUrls10 = ngnConfBody10.getServerAccessUrls(set10.code);
                            if (serverAccessUrls10.size() > 0) {
                                // Only one access URL, picked at random, is probed. With three
                                // URLs each run tests one of them, so repeated runs may give
                                // different results.
                                testUrl10 = serverAccessUrls10.get(new Random().nextInt(serverAccessUrls10.size()));
                                appendTo10.append(testUrl10);
                                appendTo10Detail.append(testUrl10);
                                appendTo10Detail.append("[");
                                ret10 = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkUrlAccess(testUrl10, appendTo10Detail);
                                appendTo10Detail.append("]");
                                if (ret10) {
                                    checkRet10 = 1;
                                } else {
                                    checkRet10 = 2;
                                }
                                appendTo10.append(ret10 ? "成功" : "失败");
                                appendTo10Detail.append(ret10 ? "成功" : "失败");
                            } else {
                                appendTo10.append("无可测试的资源站点");
                                appendTo10Detail.append("无可测试的资源站点");
                            }
                        }
                    }
                }
                // No URL was picked when any earlier step failed, so the summary falls back to the
                // no-testable-site text and diagDetail is null.
                if (testUrl10 == null || testUrl10.length() <= 0) {
                    model.checkResultDetail = "无可测试的资源站点";
                } else {
                    model.checkResultDetail = appendTo10.toString();
                }
                model.checkLogs = appendTo10Detail.toString();
                model.checkRet = checkRet10;
                vModel.updateDiagResult(model.checkRet);
                vModel.diagDetail = testUrl10;
                return;
            default:

        }
    }

    @Override
    public void onFinish(DiagnosticViewModel model) {
        // Posts the final view model the same way onPrepare does, but does not add it to
        // preparedModels.
        if (listener != null) {
            mainHandler.post(new PostResultTask(this, model));
        }
    }

    public interface DiagnosisListener {
    }
}
