/*
 * Watches the Wi-Fi network for ARP spoofing of the gateway by polling on a background
 * HandlerThread until the time limit runs out, the BSSID stops matching the one captured in setup,
 * or a spoof is reported. doCheck creates the WifiState and posts message 10001. Each handling of
 * that message refreshes addresses from the Wi-Fi and DHCP info, probes the subnet over UDP on
 * every third poll, reads /proc/net/arp into wifiState.arpTable, and passes the detector to
 * checkSpoof. checkSpoof compares that table with the ipToMac and macToIp maps, which persist
 * across polls, and with previousArpTable, and confirms a suspected gateway takeover with a ping
 * TTL test. reportSpoof fills the result fields and message, then finishes, while stop tears the
 * thread down and clears the maps.
 */
package wifi.arpdefense;

import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.log3.TextBuilders;
import app.network2.PingMonitor;
import app.settings.FeatureFlags;
import app.util2.AppUtils;
import app.check.CheckTask;
import app.context.AppContext;
import app.env.AppEnv;
import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ArpSpoofDetector extends CheckTask {

    // NetBIOS node status query, sent to UDP port 137 of every host in the subnet
    public static final byte[] netbiosProbePacket = {-126, 40, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 32, 67, 75, 65, 65, 65,
            65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65,
            0, 0, 33, 0, 1};

    /**
     * Copy of wifiState.arpTable taken at the end of earlier passes; it is searched for a holder
     * of the gateway's MAC when the current table has none, and it is printed in every report.
     */
    public ArrayList<String[]> previousArpTable = new ArrayList<>();
    /**
     * BSSID captured in setup; checkSpoof ends the check as soon as wifiState.bssid differs from
     * it, and that includes one being null while the other is not.
     */
    public String phoneId;
    /**
     * Created in doCheck and shared by the handler thread, checkSpoof and reportSpoof.
     */
    public WifiState wifiState = null;
    /**
     * Set when doCheck runs; every elapsed-time and remaining-time check is measured from it.
     */
    public long startTimeMillis = 0;
    /**
     * Number of polls that found Wi-Fi connected. The probe sweep runs when it is a multiple of
     * three before the increment, so on polls 0, 3, 6 and so on; it is also written into spoof
     * reports.
     */
    public int checkCount = 0;
    /**
     * Bound to handlerThread's looper in doCheck; it stays null if doCheck never got that far,
     * which stop checks for.
     */
    public ArpHandler handler = null;
    /**
     * ipToMac
     */
    public final HashMap<String, String> ipToMac = new HashMap<>();
    /**
     * macToIp
     */
    public final HashMap<String, String> macToIp = new HashMap<>();

    /**
     * A thread can be started only once, so each detector instance supports a single doCheck.
     */
    public final HandlerThread handlerThread = new HandlerThread("ArpHandlerThread");

    /**
     * Runs the poll cycle on handlerThread. Message 10001 is the only one acted on, and each
     * handling reposts it after FeatureFlags.flushIntervalMs unless checkSpoof returned false.
     */
    public class ArpHandler extends Handler {
        public ArpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 10001) {
                // keepRunning starts true, so a poll that finds Wi-Fi down, or whose spoof check
                // throws, still schedules the next one.
                boolean keepRunning = true;
                boolean isWifiConnected = false;
                try {
                    WifiInfo connectionInfo = wifiState.wifiManager.getConnectionInfo();
                    DhcpInfo dhcpInfo = wifiState.wifiManager.getDhcpInfo();
                    if (wifiState.wifiManager.isWifiEnabled() && AppUtils.isWifiConnected(wifiState.context)) {
                        boolean hasAddress = true;
                        // Addresses are refreshed only once the supplicant reports COMPLETED;
                        // otherwise hasAddress stays true and the poll goes on with the values
                        // left by the previous poll.
                        if (connectionInfo != null && dhcpInfo != null
                                && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            wifiState.ssid = connectionInfo.getSSID();
                            int ipAddress = connectionInfo.getIpAddress();
                            // strip the quotes around the SSID
                            if (wifiState.ssid.charAt(0) == '"'
                                    && wifiState.ssid.charAt(wifiState.ssid.length() - 1) == '"') {
                                wifiState.ssid = wifiState.ssid.substring(1, wifiState.ssid.length() - 1);
                            }
                            // Connectivity is checked again here. An empty or unknown SSID or an
                            // IP of 0 marks the connection unusable for this poll, which skips the
                            // probe sweep and the ARP read.
                            if (!AppUtils.isWifiConnected(wifiState.context) || TextUtils.isEmpty(wifiState.ssid)
                                    || "<unknown ssid>".equalsIgnoreCase(wifiState.ssid) || ipAddress == 0) {
                                hasAddress = false;
                            } else {
                                wifiState.bssid = connectionInfo.getBSSID();
                                // The gateway and local IP strings are later compared as text with
                                // /proc/net/arp entries and probe targets.
                                wifiState.gatewayIp = WifiState.intToIp(dhcpInfo.gateway);
                                wifiState.localIp = WifiState.intToIp(ipAddress);
                                WifiState.intToIp(dhcpInfo.dns1);
                                WifiState.intToIp(dhcpInfo.dns2);
                                int netmask = dhcpInfo.netmask;
                                wifiState.netmask = netmask;
                                if (netmask != 0) {
                                    WifiState.intToIp(netmask);
                                }
                                // a missing netmask is taken as 255.255.255.0
                                wifiState.subnet = dhcpInfo.gateway
                                        & (wifiState.netmask == 0 ? 0x00FFFFFF : wifiState.netmask);
                                connectionInfo.getSupplicantState().toString();
                                connectionInfo.getLinkSpeed();
                            }
                        }
                        if (hasAddress) {
                            NetworkInfo networkInfo = wifiState.connectivityManager.getNetworkInfo(1);
                            if (networkInfo != null) {
                                networkInfo.isConnected();
                            }
                            isWifiConnected = true;
                        }
                    }
                } catch (Exception ignored) {
                }

                if (isWifiConnected) {
                    // The sweep recomputes the subnet base from fresh DHCP info rather than
                    // reusing wifiState.subnet; a base of 0, from missing DHCP info or an
                    // exception, skips the sweep.
                    if (checkCount % 3 == 0) {
                        //send NETBIOS to gate subnet
                        int gateAddress;
                        try {
                            DhcpInfo dhcpInfo = wifiState.wifiManager.getDhcpInfo();
                            if (dhcpInfo != null) {
                                int netmask = dhcpInfo.netmask;
                                gateAddress = dhcpInfo.gateway & (netmask == 0 ? 0x00FFFFFF : netmask);
                            } else {
                                gateAddress = 0;
                            }
                        } catch (Throwable ignored) {
                            gateAddress = 0;
                        }
                        if (gateAddress != 0) {
                            int address = gateAddress;
                            DatagramSocket datagramSocket = null;
                            for (int i = 0; i != 256; ++i) {
                                String destIp = WifiState.intToIp(address);
                                if (!destIp.equals(wifiState.localIp) && !destIp.equals(wifiState.gatewayIp)) {
                                    try {
                                        datagramSocket = new DatagramSocket();
                                        DatagramPacket dp = new DatagramPacket(netbiosProbePacket,
                                                netbiosProbePacket.length, InetAddress.getByName(destIp), 137);
                                        datagramSocket.setSoTimeout(100);
                                        datagramSocket.send(dp);
                                        datagramSocket.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (null != datagramSocket) {
                                            datagramSocket.close();
                                        }
                                    }
                                }
                                // The code keeps the first octet in the lowest byte, so the last
                                // octet is the top byte and the step adds 1 there. After 255 the
                                // address becomes -1, which only happens once all 256 iterations
                                // are done.
                                int nextAddress = (address >> 24 & 0xFF) + 1;
                                address = (nextAddress > 255) ? -1 : ((address & 0x00FFFFFF) | (nextAddress << 24));
                            }
                        }
                    }
                    ++checkCount;
                    // The table is cleared and rebuilt on every connected poll, so it reflects
                    // only this poll's read; a failed read leaves it partly or wholly empty.
                    wifiState.arpTable.clear();

                    BufferedReader localBufferedReader = null;
                    try {
                        localBufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
                        String str;
                        while ((str = localBufferedReader.readLine()) != null) {
                            // /proc/net/arp columns are IP address, HW type, Flags, HW address,
                            // Mask and Device, so index 0 is the IP and index 3 the MAC; lines
                            // with fewer than six fields are ignored.
                            String[] strings = str.split("[ ]+");
                            int j = strings.length;
                            if (j >= 6) {
                                String ip = strings[0];
                                String mac = strings[3];
                                // fill state
                                if (ip.equals(wifiState.gatewayIp)) {
                                    wifiState.gatewayMac = mac;
                                }
                                // An all-zero MAC marks an unresolved entry. It is dropped from
                                // the table but is still stored as gatewayMac when it belongs to
                                // the gateway, since that check comes first.
                                if (!mac.equals("00:00:00:00:00:00")) {
                                    wifiState.arpTable.add(new String[]{ip, mac, ""});
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (localBufferedReader != null) {
                            try {
                                localBufferedReader.close();
                            } catch (IOException io) {
                                io.printStackTrace();
                            }
                        }
                    }

                    try {
                        // A false result stops polling; an exception leaves keepRunning true.
                        keepRunning = checkSpoof(ArpSpoofDetector.this);
                    } catch (Exception ignored) {
                    }
                }

                if (keepRunning) {
                    sendEmptyMessageDelayed(10001, FeatureFlags.flushIntervalMs);
                }
            }
        }
    }

    public String formatArpTable(ArrayList<String[]> arrayList) {
        if (null != arrayList && arrayList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String[] strArr : arrayList) {
                stringBuilder.append(strArr[0]);
                stringBuilder.append("-");
                stringBuilder.append(strArr[1]);
                stringBuilder.append("`");
            }
            return stringBuilder.toString();
        }
        return "emptyList";
    }

    /**
     * Runs one detection pass and returns whether polling should continue. It ends the check on
     * timeout or a BSSID change. Otherwise a changed MAC on the gateway IP is reported at once. A
     * MAC seen at a new IP is confirmed by pinging the gateway, but only when that happens exactly
     * once in the pass and involves the gateway.
     */
    public static boolean checkSpoof(ArpSpoofDetector detector) {
        long duration = System.currentTimeMillis() - detector.startTimeMillis;
        if (duration >= detector.timeoutMs) {
            detector.finish();
            return false;
        }
        if (!TextUtils.equals(detector.phoneId, detector.wifiState.bssid)) {
            detector.finish();
            return false;
        }

        int tmp = detector.wifiState.arpTable.size();
        // With fewer than two entries there is nothing to compare; the snapshot is left as it was
        // and polling continues.
        if (tmp > 1) {
            int doubleIp = 0;
            boolean hasGateIp = false;
            String gateIp = "";
            String gateMac = "";

            for (int i = 0; i < tmp; ++i) {
                String ip = detector.wifiState.arpTable.get(i)[0];
                String mac = detector.wifiState.arpTable.get(i)[1];

                if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(mac)) {
                    continue;
                }

                String oldMac = detector.ipToMac.get(ip);
                if (oldMac == null) {
                    //fill ip to mac
                    detector.ipToMac.put(ip, mac);
                } else if (!TextUtils.equals(oldMac, mac)) {
                    // A changed MAC at a non-gateway IP raises nothing here; that entry still goes
                    // through the MAC check below.
                    if (ip.equals(detector.wifiState.gatewayIp)) {
                        String gatewayIp = detector.wifiState.gatewayIp;
                        String attackerIp = null;
                        String attackerHw = null;
                        for (int int1 = 0; int1 != detector.wifiState.arpTable.size(); ++int1) {
                            String candidateIp = detector.wifiState.arpTable.get(int1)[0];
                            String candidateHw = detector.wifiState.arpTable.get(int1)[1];
                            if (!candidateIp.equals(gatewayIp)
                                    && (TextUtils.equals(mac, candidateHw)
                                    || TextUtils.equals(oldMac, candidateHw))) {
                                attackerIp = candidateIp;
                                attackerHw = candidateHw;
                                break;
                            }
                        }
                        // previousArpTable is searched only when no other current entry carries
                        // either MAC.
                        if (attackerIp == null && detector.previousArpTable != null &&
                                detector.previousArpTable.size() > 0) {
                            for (int int1 = 0; int1 != detector.previousArpTable.size(); ++int1) {
                                String candidateIp = detector.previousArpTable.get(int1)[0];
                                String candidateHw = detector.previousArpTable.get(int1)[1];
                                if (!candidateIp.equals(gatewayIp)
                                        && (TextUtils.equals(mac, candidateHw)
                                        || TextUtils.equals(oldMac, candidateHw))) {
                                    attackerIp = candidateIp;
                                    attackerHw = candidateHw;
                                    break;
                                }
                            }
                        }
                        // When no holder is found, the MAC field names both candidates joined by "
                        // or ", and the IP field gets a fixed string.
                        if (attackerIp == null) {
                            attackerHw = TextBuilders.concatThree(oldMac, " or ", mac);
                            attackerIp = "0.0.0.01";
                        }
                        detector.reportSpoof(attackerIp, attackerHw, TextBuilders.newBuilder(
                                "arp attack gateway mac different checkCount = ")
                                .append(detector.checkCount)
                                .append(" costTime = ")
                                .append(System.currentTimeMillis() - detector.startTimeMillis)
                                .toString());
                        // reportSpoof has already finished the check; false stops the handler from
                        // posting another poll.
                        return false;
                    }
                }

                // fill mac to ip
                String oldIp = detector.macToIp.get(mac);
                // As with ipToMac, the first IP seen for a MAC is kept, and each entry whose MAC
                // was first seen at another IP adds one to doubleIp for this pass.
                if (oldIp == null) {
                    detector.macToIp.put(mac, ip);
                } else if (!TextUtils.equals(oldIp, ip)) {
                    ++doubleIp;
                    // Only a conflict in which one of the two IPs is the gateway's marks a
                    // suspect.
                    if (TextUtils.equals(oldIp, detector.wifiState.gatewayIp)
                            || TextUtils.equals(ip, detector.wifiState.gatewayIp)) {
                        // the address of the pair that is not the gateway
                        String suspectIp = TextUtils.equals(oldIp, detector.wifiState.gatewayIp) ? ip : oldIp;
                        boolean sameSubnet = true;
                        // sameSubnet starts true, so an empty, malformed or unparsable suspect
                        // address is still treated as a suspect.
                        if (!TextUtils.isEmpty(suspectIp)) {
                            String[] parts = suspectIp.split("\\.");
                            if (parts != null && parts.length == 4) {
                                try {
                                    int address = Integer.parseInt(parts[0]) + (Integer.parseInt(parts[1]) << 8)
                                            + (Integer.parseInt(parts[2]) << 16) + (Integer.parseInt(parts[3]) << 24);
                                    int netmask = detector.wifiState.netmask;
                                    if (netmask == 0) {
                                        netmask = 0x00FFFFFF;
                                    }
                                    sameSubnet = (netmask & address) == detector.wifiState.subnet;
                                } catch (Exception ignored) {
                                    sameSubnet = true;
                                }
                            }
                        }
                        // If several conflicts qualify, the last one in table order wins.
                        if (sameSubnet) {
                            hasGateIp = true;
                            gateIp = suspectIp;
                            gateMac = mac;
                        }
                    }
                }
            }
            // Any other outcome, including two or more conflicts, takes the else branch and only
            // refreshes the snapshot.
            if (doubleIp == 1 && hasGateIp) {
                long l = System.currentTimeMillis();
                long mLeftTime = detector.timeoutMs - (l - detector.startTimeMillis);
                if (mLeftTime < 0 || detector.startTimeMillis < 0) {
                    detector.finish();
                    return false;
                }
                // countDouble becomes the ping deadline in seconds. It is 2 normally and 1 when 1
                // to 2 seconds remain (timeoutMs 10000 with 8500 elapsed leaves 1500). With a
                // second or less the check ends, except when startTimeMillis is 0, where 3 is
                // used.
                int countDouble = 2;
                if (mLeftTime <= 2000) {
                    if (mLeftTime > 1000) {
                        countDouble = 1;
                    } else {
                        if (detector.startTimeMillis > 0) {
                            detector.previousArpTable.clear();
                            detector.previousArpTable.addAll(detector.wifiState.arpTable);
                            detector.finish();
                            return false;
                        }
                        countDouble = 3;
                    }
                }

                PingMonitor pingMonitor = new PingMonitor();
                String targetIP = detector.wifiState.gatewayIp;
                try {
                    pingMonitor.results.clear();
                    // -i 0.2 sends a packet every 0.2 seconds. waitFor blocks the handler thread
                    // until ping exits, and the output is read only afterwards.
                    String command = "ping -i 0.2 -w " + countDouble + "  " + targetIP;
                    Process process = Runtime.getRuntime().exec(command);
                    process.waitFor();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    ArrayList<String> outputLines = new ArrayList<>();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        outputLines.add(line + "\r\n");
                    }
                    // PingMonitor parses the lines into results keyed by target IP; a failure
                    // anywhere leaves no entry, and bestTtl stays 64.
                    pingMonitor.parsePingOutput(targetIP, outputLines);
                    process.destroy();
                } catch (Throwable ignored) {
                }

                // first TTL that is neither 64 nor 255, else 64
                int bestTtl = 64;
                LinkedBlockingQueue<PingMonitor.PingResult> localLinkedBlockingQueue =
                        pingMonitor.results.get(targetIP);
                if (localLinkedBlockingQueue != null && localLinkedBlockingQueue.size() > 0) {
                    for (PingMonitor.PingResult pingResult : localLinkedBlockingQueue) {
                        if (pingResult != null && pingResult.avgTtl != 64 && pingResult.avgTtl != 255) {
                            bestTtl = pingResult.avgTtl;
                            break;
                        }
                    }
                }

                // A TTL of 64 or 255 counts as the gateway answering and raises nothing; any other
                // value is reported with the suspect IP and MAC. Unlike the gateway-MAC branch,
                // checkSpoof still returns true after this report.
                boolean isGateway = bestTtl == 64 || bestTtl == 255;
                if (isGateway) {
                    detector.previousArpTable.clear();
                    detector.previousArpTable.addAll(detector.wifiState.arpTable);
                } else {
                    detector.reportSpoof(gateIp, gateMac, "ttl =" + bestTtl);
                    detector.previousArpTable.clear();
                    detector.previousArpTable.addAll(detector.wifiState.arpTable);
                }
            } else {
                detector.previousArpTable.clear();
                detector.previousArpTable.addAll(detector.wifiState.arpTable);
            }
        }
        return true;
    }

    @Override
    public boolean doCheck() {
        startTimeMillis = System.currentTimeMillis();
        // With FeatureFlags.logEnabled off, the check finishes at once without starting the
        // thread.
        if (!FeatureFlags.logEnabled) {
            finish();
            return true;
        }
        try {
            wifiState = new WifiState(AppEnv.getContext());
            handlerThread.start();
            handler = new ArpHandler(handlerThread.getLooper());
            handler.sendEmptyMessage(10001);
        } catch (Throwable ignored) {
            finish();
        }
        return true;

    }

    @Override
    public void stop() {
        // Records the elapsed time in the inherited log field with the prefix "4:".
        log = TextBuilders.newBuilder("4:").append(
                System.currentTimeMillis() - startTimeMillis).toString();
        // Quitting the looper ends the handler thread, and removing pending messages keeps any
        // queued poll from running after stop.
        Looper looper = handlerThread.getLooper();
        if (looper != null) {
            looper.quit();
        }
        handlerThread.quit();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing the learned mappings means any later pass starts comparing from scratch.
        ipToMac.clear();
        macToIp.clear();
    }

    /**
     * Sets resultCode 4 and resultState 1 and builds message from three parts: the URL-encoded
     * summary, ";", then the URL-encoded current table with network details, which stays empty
     * when there is no table. traceRoute carries the reason text from checkSpoof. It ends by
     * finishing and clearing both maps.
     */
    public final void reportSpoof(final String attackIp, final String attackMac,
                                  final String traceRoute) {
        resultCode = 4;
        resultState = 1;
        String str1 = "";
        String str2 = "";
        try {
            // An encoding failure leaves this part empty; UTF-8 is supported on every Java
            // platform, so it is not expected.
            str2 = URLEncoder.encode("[sendArpResult]" + "attackIP: " + attackIp +
                    " attackMAC: " + attackMac + " checkResult: " + checkCount +
                    " traceRouteInfo :" + traceRoute + " #mLastCurrentInfo:  "
                    + formatArpTable(previousArpTable), "UTF-8");
        } catch (UnsupportedEncodingException io) {
            io.printStackTrace();
        }

        StringBuilder builder = TextBuilders.newBuilderTwo(str2, ";");
        if (wifiState != null &&
                wifiState.arpTable != null && wifiState.arpTable.size() > 0) {
            StringBuilder tableBuilder = TextBuilders.newBuilderTwo(" #current arp table ", "ssid = ")
                    .append(wifiState.ssid)
                    .append(" bssid = ")
                    .append(wifiState.bssid)
                    .append(" gateIp ")
                    .append(wifiState.gatewayIp)
                    .append(" gatemac ")
                    .append(wifiState.gatewayMac)
                    .append("  ")
                    .append(" phoneIp =")
                    .append(wifiState.localIp)
                    .append(formatArpTable(wifiState.arpTable));
            try {
                str1 = URLEncoder.encode(tableBuilder.toString(), "UTF-8");
            } catch (UnsupportedEncodingException ie) {
                ie.printStackTrace();
            }
        }
        message = builder.append(str1).toString();
        finish();
        ipToMac.clear();
        macToIp.clear();
    }

    public ArpSpoofDetector(int checkId) {
        super(checkId, "ArpAttack");
        // timeoutMs is the total run time allowed, measured from startTimeMillis.
        timeoutMs = FeatureFlags.maxLogSize;
    }

    @Override
    public void setup(AppContext context) {
        // setup must run before polling, because phoneId is the BSSID every pass compares against.
        appContext = context;
        phoneId = DeviceInfo.getBssid();
    }

}
