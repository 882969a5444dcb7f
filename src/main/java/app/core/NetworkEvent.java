/*
 * An event recording a Network, which is not null-checked, and whether it is available.
 */
package app.core;

import android.net.Network;

public final class NetworkEvent extends Event {
    public final Network network;
    public final boolean available;

    public NetworkEvent(Network network, boolean available) {
        super(null);
        this.network = network;
        this.available = available;
    }
}
