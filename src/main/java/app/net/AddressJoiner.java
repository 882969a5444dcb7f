/*
 * One shared function that turns an address into its literal IP text, for joining address lists.
 */
package app.net;

import java.net.InetAddress;

import kotlin.jvm.functions.Function1;

/**
 * Writes an address as its numeric host text when addresses are joined into a server list.
 */
public final class AddressJoiner {
    public static final Function1<InetAddress, CharSequence> transform = InetAddress::getHostAddress;
}
