/*
 * Posted by the ticker to show the current progress number and a label for the category being
 * scanned. It does nothing once the fragment is detached or has no context.
 */
package app.scan.ui;

import com.tencent.temm.mtd.ui.main.MainFragment;

import app.res2.ResString;

public class ScanStatusUpdater implements Runnable {
    public final int progressValue;
    public final int statusType;
    public final MainFragment fragment;

    public ScanStatusUpdater(MainFragment fragment, int progressValue, int statusType) {
        this.fragment = fragment;
        this.progressValue = progressValue;
        this.statusType = statusType;
    }

    @Override
    public void run() {
        if (fragment.isDetached() || fragment.getContext() == null)
            return;
        fragment.scanProgress.setText(String.valueOf(progressValue));
        String des = "";
        // Types 1 to 4 select the app, network, system and black app labels. Any other type leaves
        // the label empty.
        switch (statusType) {
            case 1:
                des = fragment.getContext().getString(ResString.main_header_scanning_app);
                break;
            case 2:
                des = fragment.getContext().getString(ResString.main_header_scanning_net);
                break;
            case 3:
                des = fragment.getContext().getString(ResString.main_header_scanning_sys);
                break;
            case 4:
                des = fragment.getContext().getString(ResString.main_header_scanning_black_app);
                break;
        }
        fragment.scanningDes.setText(des);
    }
}
