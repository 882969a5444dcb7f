/*
 * Posted task that removes a state listener from the service's listeners; it is the counterpart of
 * AddClientTask.
 */
package app.ngn;

public class RemoveClientTask implements Runnable {
    public final NgnService host;
    public final NgnService.StateListener client;

    public RemoveClientTask(NgnService h, NgnService.StateListener l) {
        host = h;
        client = l;
    }

    @Override
    public void run() {
        host.listeners.remove(client);
    }
}
