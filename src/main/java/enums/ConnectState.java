package enums;

/**
 * The tunnel's connection state as the home card shows it; the card picks its title by this
 * order.
 */
public enum ConnectState {
    INIT,
    CONNECTING,
    CONNECT_SUCCESS,
    RUNNING,
    DISCONNECTED,
    DISCONNECTING,
    ERROR,
    LOADING
}
