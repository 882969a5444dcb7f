/*
 * Exposes the bridge interfaces through the gomobile Seq runtime. Loading the class calls
 * Seq.touch and then the native _init, once. Each nested proxy wraps an integer reference number
 * that Seq tracks, and it implements its interface entirely with native methods, so a Java call on
 * a proxy goes straight to native code. Calling the empty touch method is enough to run that
 * static setup before any proxy is used.
 */
package bridge;

import go.Seq;

public abstract class Bridge {
    /**
     * The class is abstract and its constructor is private, so Bridge is never instantiated; only
     * its static members and nested proxies are used.
     */
    private Bridge() {
    }
    
    static {
        // Touching Seq first makes its static setup run before the native _init call.
        Seq.touch();
        _init();
    }
    
    private static native void _init();
    
    /**
     * Has no body; calling it only forces class initialization, which runs the static block above
     * once.
     */
    public static void touch() {
    }
    
    public static final class proxyAndroidCallBack implements Seq.Proxy, AndroidCallBack {
        /**
         * Fixed reference number naming the wrapped object to Seq.
         */
        private final int refnum;
        
        public proxyAndroidCallBack(int refnum) {
            this.refnum = refnum;
            // Registers this proxy under refnum as soon as it exists, before any of its native
            // methods can be called.
            Seq.trackGoRef(refnum, this);
        }
        
        @Override
        public final int incRefnum() {
            // Each call increments the reference count that Seq keeps for refnum and returns the
            // same number, so repeated calls add references and never create new ids.
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        @Override
        public native String appId();
        @Override
        public native String appName();
        @Override
        public native void authInvalid();
        @Override
        public native String currentDir();
        @Override
        public native String deviceName();
        @Override
        public native long dnsTimeout();
        @Override
        public native long fixedSceneID();
        @Override
        public native String generateUUID();
        @Override
        public native boolean isPad();
        @Override
        public native boolean isTicketExpired(String cacheTicket);
        @Override
        public native String outboundIP();
        @Override
        public native void protect(long socket);
        @Override
        public native void refreshTicket();
        @Override
        public native void report(String log);
        @Override
        public native String requestProcessName(String localAddr, long serverPort, String network, long socket, String localService);
        @Override
        public native String requestTickets(String cacheTicket, long pid, String processName, long socket, String hostname, String network);
        @Override
        public native String requestUserName();
        @Override
        public native String sceneIDList();
        @Override
        public native void setNetworkDelegate(NetworkObserver delegate);
        @Override
        public native long staffID();
        @Override
        public native String systemName();
        @Override
        public native String systemVersion();
        @Override
        public native long ticketAuthType(String cacheTicket);
        @Override
        public native String ticketOwner();
        @Override
        public native String userAgent();
        @Override
        public native String userDataRootDir();
        @Override
        public native String userLogDir();
        @Override
        public native String uuid();
    }
    
    /**
     * Follows the same refnum pattern as proxyAndroidCallBack, limited to the two Network methods.
     */
    public static final class proxyNetwork implements Seq.Proxy, Network {
        private final int refnum;
        
        public proxyNetwork(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        @Override
        public native String outboundIP();
        @Override
        public native void setNetworkDelegate(NetworkObserver delegate);
    }
    
    /**
     * Wraps an observer of the kind passed to setNetworkDelegate; it receives availability as a
     * boolean.
     */
    public static final class proxyNetworkObserver implements Seq.Proxy, NetworkObserver {
        private final int refnum;
        
        public proxyNetworkObserver(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        @Override
        public native void onNetworkChange(boolean available);
    }
    
    /**
     * Covers only the six TicketHandler methods, each native.
     */
    public static final class proxyTicketHandler implements Seq.Proxy, TicketHandler {
        private final int refnum;
        
        public proxyTicketHandler(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        @Override
        public native boolean isTicketExpired(String cacheTicket);
        @Override
        public native void refreshTicket();
        @Override
        public native String requestProcessName(String localAddr, long serverPort, String network, long socket, String localService);
        @Override
        public native String requestTickets(String cacheTicket, long pid, String processName, long socket, String hostname, String network);
        @Override
        public native long ticketAuthType(String cacheTicket);
        @Override
        public native String ticketOwner();
    }
    
    /**
     * Covers only the user name and staff ID, both native.
     */
    public static final class proxyUserNameHandler implements Seq.Proxy, UserNameHandler {
        private final int refnum;
        
        public proxyUserNameHandler(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        @Override
        public native String requestUserName();
        @Override
        public native long staffID();
    }
}
