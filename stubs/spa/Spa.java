package spa;

/**
 * Stand-in for the tunnel core's SPA package binding (native, not available here): vpn.Vpn only
 * calls touch() to have the package loaded first, and loading it needs nothing more here.
 */
public abstract class Spa {
    private Spa() {
    }

    public static void touch() {
    }
}
