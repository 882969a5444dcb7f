/*
 * An immutable pair of address text and prefix length, as parsePrefix produces it.
 */
package app.net;

/**
 * An address with its prefix length, as a route takes it.
 */
public final class IpPrefix {
    public final String address;
    /**
     * The number of leading bits, kept by parsePrefix within 0 to 32 for IPv4 or 0 to 128 for
     * IPv6.
     */
    public final int prefixLength;

    public IpPrefix(String address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }
}
