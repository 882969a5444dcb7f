/*
 * Base for one check within a scan. run() calls doCheck on whichever thread executes it, and
 * anything doCheck throws is printed and ends the check at once through finish(). finish() is the
 * single exit: it cancels the pending handler message, calls stop(), drops the task from
 * ScanTaskRegistry and reports to the owning ScanTask. A check sets its verdict fields before
 * finish(), because the owner is told right after.
 */
package app.check;

import app.context.AppContext;
import app.wifi.scan.ScanTask;
import check.CheckHandler;
import scan.ScanTaskRegistry;

/**
 * One check of a Wi-Fi scan (ARP spoofing, DNS hijack, SSL strip, proxy, VPN, ...). It runs
 * doCheck on a work thread; the check ends with finish(), or with the timeout its CheckHandler
 * posts after timeoutMs. Its verdict is resultCode (the report type, 1 = nothing found) and
 * resultState (the risk type shown, -2 = hidden), with message as detail and log as timing data.
 */
public abstract class CheckTask implements Runnable {
    public final int type;
    public final String name;
    public long timeoutMs;
    public int state;
    public int resultCode = 1;
    public int resultState = -2;
    public String message = "";
    public String log = "";
    public CheckHandler handler;
    public AppContext appContext;
    public ScanTask owner;

    public CheckTask(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Runs the check; it calls finish() when it has its verdict.
     */
    public abstract boolean doCheck();

    public void setup(AppContext context) {
        appContext = context;
    }

    /**
     * Releases what the check holds (threads, executors); called once by finish().
     */
    public void stop() {
    }

    /**
     * State 3 is the finished state that finish() sets; no other value of state is given a meaning
     * here.
     */
    public boolean isCompleted() {
        return state == 3;
    }

    @Override
    public void run() {
        try {
            doCheck();
        } catch (Throwable t) {
            t.printStackTrace();
            finish();
        }
    }

    /**
     * Ends the check once: stops it, drops its timeout and hands its verdict to its scan.
     */
    public void finish() {
        // Only the test-and-set is locked, so when two callers race, the check ends once and the
        // later caller returns here.
        synchronized (this) {
            if (state == 3) {
                return;
            }
            state = 3;
        }
        if (handler != null) {
            // Drops any pending message 1, so nothing still queued for this check runs after it
            // has ended.
            handler.removeMessages(1);
        }
        // Errors in stop() are printed, not thrown, so the registry removal and the owner callback
        // below still happen.
        try {
            stop();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        ScanTaskRegistry.getInstance().tasks.remove(this);
        if (owner != null) {
            owner.onTaskFinished(this);
        }
    }
}
