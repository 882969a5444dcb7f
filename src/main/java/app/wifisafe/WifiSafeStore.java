package app.wifisafe;

/**
 * The Wi-Fi safety module's store, kept in AppEnv.store. Nothing in the tree keeps anything in
 * it yet.
 */
public class WifiSafeStore {
}
