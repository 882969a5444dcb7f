/*
 * Posted task that first sends a new listener the service's current state, then adds it to the
 * listeners so it receives later changes.
 */
package app.ngn;

public class AddClientTask implements Runnable {
    public final NgnService host;
    public final NgnService.StateListener client;

    public AddClientTask(NgnService host, NgnService.StateListener client) {
        this.host = host;
        this.client = client;
    }

    @Override
    public void run() {
        client.onStateChange(host.state);
        host.listeners.add(client);
    }
}
