/*
 * Builds an NGNConfig for the logged-in user and starts NGNCore with the service's bridge. Routes
 * come from two stored policy strings: semicolon-separated single IPs, and "start-end" ranges
 * expanded to CIDR strings. Each candidate passes through IpAddressUtils.checkIpWithPrefix first
 * and is added only when no message comes back. SPA knock settings and the client key pair are
 * pushed to NGNCore before start. When uid or avatar is empty, the task dispatches ERROR to the
 * listeners and does not call NGNCore.start.
 */
package app.ngn;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.ngn.NGNConfig;
import com.tencent.ngn.NGNCore;
import com.tencent.ngn.NGNSpaConfig;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginInfo;
import app.auth.LoginView;
import app.auth2.CommonUtils;
import app.auth2.DeviceRegister;
import app.codec.DeviceInfoUtils;
import app.companyconfig.IpAddressUtils;
import app.log.AppLogger;
import app.log3.TextBuilders;
import enums.ConnectState;
import enums.LocalStore;
import app.colors.StringRes;

import java.util.ArrayList;

public class NgnStartTask implements Runnable {
    /**
     * Supplies the bridge for NGNCore.start and receives the startTime used to time the
     * connection.
     */
    public final NgnService service;

    public NgnStartTask(NgnService ngnService) {
        this.service = ngnService;
    }

    @Override
    public void run() {
        LoginInfo userInfo = ServiceManager.with(ContextHolder.context).getService(LoginView.class).getUserInfo();

        // Both the uid and the avatar must be non-empty; otherwise the else branch reports ERROR.
        if (!TextUtils.isEmpty(userInfo.uid) && !TextUtils.isEmpty(userInfo.avatar)) {

			StringBuilder ipRouteStringBuilder = new StringBuilder();
			String userId = userInfo.uid;
			NGNConfig ngnConfig = new NGNConfig();
			// The app_name string is used as both the app name and the session name.
			ngnConfig.setUserName(userId).setAppName(ContextHolder.context.getString(StringRes.app_name));
			ngnConfig.setSessionName(ContextHolder.context.getString(StringRes.app_name));
			
			DeviceRegister deviceRegister = DeviceRegister.DeviceRegisterHolder.instance;
			
			String mid = deviceRegister.getMid();
			// setDeviceID is skipped when the mid is empty; the mid is still written to the start
			// log either way.
			if (!TextUtils.isEmpty(mid)) {
				NGNCore.setDeviceID(deviceRegister.getMid());
			}

			String deviceName = DeviceInfoUtils.getDeviceName(ContextHolder.context);
			if (!TextUtils.isEmpty(deviceName)) {
				NGNCore.setDeviceName(deviceName);
			}

			// A static flag on app.companyconfig.NgnService, a different class from the
			// app.ngn.NgnService this task starts.
			if (app.companyconfig.NgnService.ipv6Enabled) {
				ngnConfig.enableIPv6();
				AppLogger.info("NGN_NgnService", "doStartNgnSdk: enableIPv6");
			}

			long dnsTimeoutTime = 10L;
			ngnConfig.setDNSTimeout(dnsTimeoutTime);

            //处理ip类型的策略 begin============>
			
			ArrayList<String> ipListPolicy = new ArrayList<>();
			// Empty entries are dropped and repeats kept once in first-seen order, so "a;b;;a"
			// yields [a, b]; contains is a linear scan.
			String ipData = LocalStore.Holder.INSTANCE.prefs.getString("key_ngn_connect_ip_data", "");
			if (!TextUtils.isEmpty(ipData)) {
				for (String ip : ipData.split(";")) {
					if (!TextUtils.isEmpty(ip) && !ipListPolicy.contains(ip)) {
						ipListPolicy.add(ip);
					}
				}
			}
			// Sums character counts, which is what the log reports as bytes.
			long ipLen = 0;

			for (String ip : ipListPolicy) {
					ipLen += ip.length();
			}

			int ipListSize = ipListPolicy.size();
			StringBuilder stringBuilder = TextBuilders.newBuilder("ioa_performance: policy ip list count： ")
					.append(ipListSize);
			stringBuilder.append(", bytes: ").append(ipLen);
			AppLogger.info("ioa_performance", stringBuilder.toString());
			long startTime = System.currentTimeMillis();
            for (String ip : ipListPolicy) {
                if (!TextUtils.isEmpty(ip)) {
                    // The message is appended even when empty, so accepted IPs appear in the start
                    // log as the IP followed by a blank message.
                    String msg = IpAddressUtils.checkIpWithPrefix(ip);
                    ipRouteStringBuilder.append(ip).append(" ").append(msg).append("\n");
                    // A route is added only when checkIpWithPrefix returns an empty message. IPs
                    // with a message are skipped but still listed with that message in the start
                    // log.
                    if (TextUtils.isEmpty(msg)) {
						//NGN加网段
                        ngnConfig.addRoute(ip);
                    }
                }
            }

            // Covers both the checks and the addRoute calls for single IPs.
            long ipRouteTimeSpan = System.currentTimeMillis() - startTime;

            StringBuilder sb = TextBuilders.newBuilder("ioa_performance: call NGNConfig.addRoute(ip), time used: ")
					.append(ipRouteTimeSpan)
					.append(" ms");

			AppLogger.info("ioa_performance", sb.toString());
            //============>处理ip类型的策略 end
            

            //处理ipSegment类型的策略 begin============>

			ArrayList<String> ipSegmentListPolicy = new ArrayList<>();
			// Same split and dedup rules as the IP list; deduplication applies to the range
			// strings, not to the CIDRs they expand to.
			String ipSegmentData = LocalStore.Holder.INSTANCE.prefs.getString("key_ngn_connect_ip_segment_data", "");
			if (!TextUtils.isEmpty(ipSegmentData)) {
				for (String segment : ipSegmentData.split(";")) {
					if (!TextUtils.isEmpty(segment) && !ipSegmentListPolicy.contains(segment)) {
						ipSegmentListPolicy.add(segment);
					}
				}
			}
            long segmentLen = 0L;
			
			for (String ip : ipSegmentListPolicy) {
					segmentLen += ip.length();
			}
			
			int ipSegmentListSize = ipSegmentListPolicy.size();

			sb = TextBuilders.newBuilder("ioa_performance: policy ipSegment list count： ")
					.append(ipSegmentListSize);

			sb.append(", bytes: ").append(segmentLen);
			AppLogger.info("ioa_performance", sb.toString());
            startTime = System.currentTimeMillis();
			
            for (String ipString : ipSegmentListPolicy) {
                // Each entry is split on "-" into a start and an end address, and both must be
                // non-empty before expansion.
                String[] iparr = ipString.split("-");
                if (!TextUtils.isEmpty(iparr[0]) && !TextUtils.isEmpty(iparr[1])) {
                    ArrayList<String> ipList = new ArrayList<>();
                    // ipRangeToCidrs fills ipList, and each resulting CIDR goes through the same
                    // check-then-addRoute rule as a single IP.
                    CommonUtils.ipRangeToCidrs(iparr[0], iparr[1], ipList);
                    for (String ip : ipList) {
                        if (!TextUtils.isEmpty(ip)) {
                            String msg = IpAddressUtils.checkIpWithPrefix(ip);
                            ipRouteStringBuilder.append(ip).append(" ").append(msg).append("\n");
                            if (TextUtils.isEmpty(msg)) {
								//NGN加网段
                                ngnConfig.addRoute(ip);
                            }
                        }
                    }
                }
            }

            ipRouteTimeSpan = System.currentTimeMillis() - startTime;

            sb = TextBuilders.newBuilder("ioa_performance: call NGNConfig.addRoute(ipSegment), time used: ")
					.append(ipRouteTimeSpan)
					.append(" ms");

            AppLogger.info("ioa_performance", sb.toString());
            //============>处理ipSegment类型的策略 end


       
            //============>配置SPA begin
			
			boolean udpEnable = false;
            boolean tcpEnable = false;
            boolean icmpEnable = false;
            NGNSpaConfig spaConfig = new NGNSpaConfig();
            app.companyconfig.NgnService networkService = app.companyconfig.NgnService.NgnHolder.instance;

            // Each knock type is on only when SPA is enabled and its own preference is true, and
            // each preference defaults to true.
            if (networkService.spaEnabled) {
                udpEnable = networkService.spaEnabled && LocalStore.Holder.INSTANCE.prefs.getBoolean("key_udp_knock_enable", true);
                tcpEnable = networkService.spaEnabled && LocalStore.Holder.INSTANCE.prefs.getBoolean("key_tcp_knock_enable", true);
                icmpEnable = networkService.spaEnabled && LocalStore.Holder.INSTANCE.prefs.getBoolean("key_icmp_knock_enable", true);
                spaConfig.enableUDPKnock(udpEnable);
                spaConfig.enableTCPKnock(tcpEnable);
                spaConfig.enableICMPKnock(icmpEnable);
                // A null pair is replaced by two empty strings so the casts and length calls below
                // always have values.
                Pair spaKeys = NgnService2.InstanceHolder.instance.getSpaKey("启动NGNCore");
                if (spaKeys == null) {
                    spaKeys = new Pair<>("", "");
                }

                // The pair's second element is passed as the first argument and its first element
                // as the second.
                NGNCore.setClientKeyPair(
                        (String) spaKeys.second,
                        (String) spaKeys.first
                );

                StringBuilder ngnStopSB = TextBuilders.newBuilder(
                        "启动NGNCore，NGN敲门, 更新SPA配置到NGN, spa: true, udp: ")
                        .append(udpEnable)
                        .append(", tcp: ")
                        .append(tcpEnable)
                        .append(", icmp: ")
                        .append(icmpEnable)
                        .append(", call SPA.setClientKeyPair(");
                // Only key lengths are logged, with "" for an empty key; a 64-character key logs
                // 64, and the key text itself is not written.
                StringBuilder keyPairLog = ngnStopSB.append(((String) spaKeys.second).length() > 0 ? ((String) spaKeys.second).length() : "\"\"").append(", ").append(((String) spaKeys.first).length() > 0 ? ((String) spaKeys.first).length() : "\"\"").append(")");
                AppLogger.info("NGN_NgnService", keyPairLog.toString());
            } else {
                spaConfig.enableUDPKnock(false);
                spaConfig.enableTCPKnock(false);
                spaConfig.enableUDPKnock(false);
                AppLogger.info("NGN_NgnService", "启动NGNCore，NGN敲门, 更新SPA配置到NGN, spa: false, udp: false, tcp: false, icmp: false");
            }

            //更新SPA配置到NGN
            NGNCore.updateSpaConfig(spaConfig);

			//============>配置SPA end
			
            startTime = this.service.startTime = System.currentTimeMillis();
			// The local startTime measures only this call; service.startTime, set on the previous
			// line, is what the connected state measures from.
			NGNCore.start(ngnConfig, this.service.bridge);

            AppLogger.info("ioa_performance",
                    TextBuilders.newBuilder("ioa_performance: call NGNCore.start, time used: ")
                            .append(System.currentTimeMillis() - startTime)
                            .append(" ms")
                            .toString());
            // The start log lists every route candidate with its check message, including the ones
            // that were not added.
            AppLogger.info("NGN_NgnService", 
			new StringBuilder().append("启动NGNCore，用户Id: ").append(userId).append(", mid: ").append(mid).append(", device name: ").append(deviceName).append("\n").append("----NGN策略, NGNConfig.addRoute 传入IP策略:----").append("\n").append(ipRouteStringBuilder).toString());
        } else {
            AppLogger.info("NGN_NgnService", "启动NGN SDK失败，userID/ticket 为null异常");
            // Listeners get ERROR, but service.state is not changed, so the next NGNCore callback
            // is compared with the earlier state.
            NgnService.dispatchState(this.service, ConnectState.ERROR);
        }

    }
}
