package app.wifisafe;

/**
 * The Wi-Fi safety module's run state, kept in AppEnv.state. Nothing in the tree records any
 * state in it yet.
 */
public class WifiSafeState {
}
