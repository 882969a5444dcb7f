/*
 * Combines the network, ticket, user-name and device callbacks with app identity, directory,
 * scene, logging and socket-protect hooks in one interface. Bridge.proxyAndroidCallBack implements
 * this interface with native methods.
 */
package bridge;

import spa.DeviceHandler;

public interface AndroidCallBack extends Network, TicketHandler, UserNameHandler, DeviceHandler {
    String appId();
    String appName();
    void authInvalid();
    String currentDir();
    @Override
    String deviceName();
    long dnsTimeout();
    long fixedSceneID();
    @Override
    String generateUUID();
    @Override
    boolean isPad();
    @Override
    boolean isTicketExpired(String cacheTicket);
    @Override
    String outboundIP();
    void protect(long socket);
    @Override
    void refreshTicket();
    void report(String log);
    @Override
    String requestProcessName(String localAddr, long serverPort, String network, long socket, String localService);
    @Override
    String requestTickets(String cacheTicket, long pid, String processName, long socket, String hostname, String network);
    @Override
    String requestUserName();
    String sceneIDList();
    @Override
    void setNetworkDelegate(NetworkObserver delegate);
    @Override
    long staffID();
    @Override
    String systemName();
    @Override
    String systemVersion();
    @Override
    long ticketAuthType(String cacheTicket);
    @Override
    String ticketOwner();
    /**
     * This is the only method here declared to throw InterruptedException. The native override in
     * Bridge.proxyAndroidCallBack omits that clause.
     */
    @Override
    String userAgent() throws InterruptedException;
    String userDataRootDir();
    String userLogDir();
    @Override
    String uuid();
}
