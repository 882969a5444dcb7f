/*
 * Stateless address helpers, reached through one shared instance. Address text is only tried when
 * it already looks numeric, and toNumericAddress is the common gate that parsePrefix and
 * AddressParser build on. Network questions go through ConnectivityManager, using the given
 * network or else the active one.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.Closeable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Address helpers of the tunnel: the device's outbound address on the underlying network, route
 * prefixes, and the DNS server lists read from the system.
 */
public final class AddressResolver {
    public static final AddressResolver instance = new AddressResolver();

    /**
     * Checks only the shape: four dot-separated groups of one to three digits.
     */
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    /**
     * The first IPv4 address of the given network (the active one when null) that is neither a
     * loopback address nor the tunnel's own address; "" when there is none.
     */
    public String resolve(Context context, String tunAddress, Network network) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before API 23 there is no getActiveNetwork, so with no network given the result is "".
        Network target = network != null ? network : Build.VERSION.SDK_INT >= 23 ? manager.getActiveNetwork() : null;
        LinkProperties properties = target != null ? manager.getLinkProperties(target) : null;
        if (properties != null) {
            // Addresses are checked in the order LinkProperties lists them, and the first match
            // wins.
            for (LinkAddress linkAddress : properties.getLinkAddresses()) {
                InetAddress address = linkAddress.getAddress();
                if (address instanceof Inet4Address && !address.isLoopbackAddress()
                        && !address.getHostAddress().equals(tunAddress)) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    /**
     * Parses "address/length"; an address without a length is a single host (/32 or /128).
     * Returns null when the address or the length is not valid.
     */
    public IpPrefix parsePrefix(String cidr) {
        String[] parts = cidr.trim().split("/", 2);
        InetAddress address = toNumericAddress(parts[0]);
        if (address == null) {
            return null;
        }
        // The default length is the full width: 32 bits for IPv4, 128 for IPv6.
        int maxLength = address instanceof Inet4Address ? 32 : 128;
        int length = maxLength;
        if (parts.length == 2) {
            try {
                length = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                return null;
            }
            // The range is inclusive, 0 through the full width, so an IPv4 /33 returns null.
            if (length < 0 || length > maxLength) {
                return null;
            }
        }
        return new IpPrefix(address.getHostAddress(), length);
    }

    /**
     * A numeric IPv4 or IPv6 address, or null; names are never looked up.
     */
    public InetAddress toNumericAddress(String text) {
        String value = text.trim();
        // The text must have the IPv4 shape or contain a colon to be tried as IPv6; a name such as
        // example.com returns null here.
        if (!IPV4.matcher(value).matches() && !value.contains(":")) {
            return null;
        }
        try {
            // Any exception from getByName becomes null.
            return InetAddress.getByName(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An IPv4 address as DhcpInfo holds it (first octet in the low byte); 0 gives no address.
     */
    public List<InetAddress> toAddress(int address) {
        List<InetAddress> result = new ArrayList<>();
        if (address != 0) {
            // Low byte first: 0x0101A8C0 gives the bytes C0 A8 01 01, which is 192.168.1.1.
            byte[] bytes = {(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
            try {
                result.add(InetAddress.getByAddress(bytes));
            } catch (Exception ignored) {
                // four bytes are always a valid address
            }
        }
        return result;
    }

    /**
     * Appends in the source's iteration order; the target must be a mutable list.
     */
    public void addAllTo(Collection<InetAddress> addresses, List<InetAddress> target) {
        target.addAll(addresses);
    }

    /**
     * With a network given, its capabilities decide; without one, the older active-network info is
     * used.
     */
    public boolean isWifi(ConnectivityManager manager, Network network) {
        if (network != null) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Any failure is swallowed, including the exception that a null argument raises.
     */
    public void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing left to do with a stream that does not close
        }
    }
}
