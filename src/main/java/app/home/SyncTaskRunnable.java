/*
 * Background loop that recomputes a shared elapsed-seconds value once a second from a shared start
 * time, until that start time is cleared.
 */
package app.home;

import android.os.SystemClock;

import app.settings2.AccelerationState;

/**
 * Keeps the tunnel's run time (AccelerationState.elapsedSeconds, shown by the safe card's ticker)
 * in step with the start time that MainFragment records on the first successful connect. It stops
 * when IoaCardHelper.resetState clears that start time.
 */
public final class SyncTaskRunnable implements Runnable {

    @Override
    public void run() {
        long start;
        // The start time is read again on every pass, and zero or less ends the loop. For example,
        // a start of 10000 ms and a clock of 73500 ms give 63 seconds.
        while ((start = IoaCardHelper.sdkOpenTime) > 0) {
            AccelerationState.elapsedSeconds = (SystemClock.elapsedRealtime() - start) / 1000L;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
