/*
 * Builds request URLs and headers from the server lists cached in HighAvailService. getServers
 * copies one named list out of HighAvailService.serverUrlCache under its lock, buildUrls joins
 * each server with a path, and the other getters choose a list name or build a query path first.
 * One shared instance is created eagerly through Holder.
 */
package app.companyconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.auth2.DeviceRegister;
import app.auth2.GuidManager;
import app.auth2.HighAvailService;
import app.encrypt.ProxyHeaderUtils;
import app.log3.TextBuilders;

/**
 * 服务器URL管理器
 *
 * <p>负责服务器URL的构建和请求头管理：</p>
 * <ul>
 *   <li>构建服务器请求URL</li>
 *   <li>管理HTTP请求头</li>
 * </ul>
 */
public class ServerUrlManager {

    // HTTP请求头常量
    private static final String HEADER_CIPHER_KEY = "Content-Encrypt";
    private static final String HEADER_MID = "mid";
    private static final String HEADER_GUID = "guid";
    private static final String HEADER_CMD = "cmd";

    private ServerUrlManager() {
    }

    // ========== URL构建 ==========

    /**
     * 构建完整服务器URL列表
     * @param path 请求路径
     * @param servers 服务器地址列表
     * @return 完整URL列表
     */
    public final List<String> buildUrls(String path, List<String> servers) {
        List<String> urls = new ArrayList<>();
        // An empty server list returns a new empty list.
        if (servers.isEmpty()) {
            return urls;
        }
        for (String server : servers) {
            String url = server.startsWith("http")
                    ? TextBuilders.concatTwo(server, path)
                    : TextBuilders.concatThree("https://", server, path);
            urls.add(url);
        }
        return urls;
    }

    /**
     * 构建数据上报URL
     * @param cmd 命令码
     * @return 完整URL列表
     */
    public List<String> getDataReportUrls(int cmd) {
        String guid = GuidManager.GuidManagerHolder.instance.getGuid();
        String mid = DeviceRegister.DeviceRegisterHolder.instance.getMid();
        // The command code is offset by 40000000, so cmd 12 is sent as 40000012; guid and mid are
        // placed into the query as they are.
        String path = String.format("/data_report.cgi?cmd=%1$d&guid=%2$s&mid=%3$s", cmd + 40000000, guid, mid).trim();
        return buildUrls(path, getDataReportServers());
    }

    // ========== 服务器列表 ==========

    /**
     * 获取数据上报服务器列表
     */
    public List<String> getDataReportServers() {
        return getServers("DataReportSvr");
    }

    /**
     * 获取内部服务器列表
     */
    public List<String> getInternalServers() {
        return getServers("InternalSvr");
    }

    /**
     * 获取短连接服务器列表
     */
    public List<String> getShortConnServers() {
        return getServers("ShortConnSvr");
    }

    // ========== 请求头 ==========

    /**
     * 构建请求头Map
     * @param cmd 命令码
     * @param guid GUID
     * @param mid 设备ID
     * @return 请求头Map
     */
    public Map<String, String> buildRequestHeaders(int cmd, String guid, String mid) {
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CIPHER_KEY, "xxx");
        headers.put(HEADER_CMD, cmd + "");
        headers.put(HEADER_GUID, guid);
        headers.put(HEADER_MID, mid);
        // Proxy headers are added last, so if ProxyHeaderUtils returns any of the four names set
        // above, its value replaces the one set here.
        Map<String, String> proxyHeaders = ProxyHeaderUtils.buildHeaders(true, 2, true, true, mid);
        headers.putAll(proxyHeaders);
        return headers;
    }

    public final List<String> getServers(String platformName) {
        HighAvailService highAvailService = HighAvailService.Holder.INSTANCE;
        ConcurrentHashMap<String, List<String>> cache = HighAvailService.serverUrlCache;
        Objects.requireNonNull(highAvailService);
        List<String> result = new ArrayList<>();
        // The copy is made under HighAvailService.cacheLock so a concurrent update cannot change
        // the list mid-copy; callers get their own list, and an unknown name yields an empty one.
        synchronized (HighAvailService.cacheLock) {
            List<String> servers = HighAvailService.serverUrlCache.get(platformName);
            if (servers != null) {
                result.addAll(servers);
            }
            return result;
        }
    }

    /**
     * Eagerly created shared instance; the private constructor keeps other classes from making
     * their own.
     */
    public interface Holder {
        ServerUrlManager instance = new ServerUrlManager();
    }
}
