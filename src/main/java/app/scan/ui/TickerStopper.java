/*
 * Posted when results arrive; it removes its own pending posts from the ticker's handler.
 */
package app.scan.ui;

public class TickerStopper implements Runnable {
    public final ProgressTicker ticker;

    public TickerStopper(ProgressTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        ticker.handler.removeCallbacks(this);
    }
}
