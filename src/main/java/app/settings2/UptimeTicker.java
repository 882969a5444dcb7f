/*
 * Per-second tick for AccelerationState: each run reschedules itself 1000 ms later, then posts
 * elapsedSeconds into startTime.
 */
package app.settings2;

public class UptimeTicker implements Runnable {
    public final AccelerationState owner;

    public UptimeTicker(AccelerationState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mainHandler.postDelayed(this, 1000);
        owner.startTime.postValue(AccelerationState.elapsedSeconds);
    }
}
