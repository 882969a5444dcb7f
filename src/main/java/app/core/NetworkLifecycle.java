/*
 * Contract for something that is started and stopped; no call order is enforced here.
 */
package app.core;

public interface NetworkLifecycle {
    void start();

    void stop();
}
