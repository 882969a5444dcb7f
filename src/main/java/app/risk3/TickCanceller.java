/*
 * Posted by RiskScanner once results arrive; its run removes this runnable from the ticker's
 * handler.
 */
package app.risk3;

public class TickCanceller implements Runnable {
    public final ProgressTicker ticker;

    public TickCanceller(ProgressTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        ticker.handler.removeCallbacks(this);
    }
}
