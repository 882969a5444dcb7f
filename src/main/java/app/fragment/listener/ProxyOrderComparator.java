/*
 * Orders scan entries by count descending and, for equal counts, by level ascending; the fragment
 * passed to the constructor is not kept.
 */
package app.fragment.listener;

import com.tencent.ioa.main.ui.fragment.MainFragment;

import antivirus.config.ScanInfo;

import java.util.Comparator;

public class ProxyOrderComparator implements Comparator {
    public ProxyOrderComparator(MainFragment owner) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        ScanInfo f1 = (ScanInfo) o1;
        ScanInfo f2 = (ScanInfo) o2;
        // For example, counts 5 and 3 give -1, putting 5 first; equal counts with levels 1 and 2
        // give -1, putting level 1 first.
        if (f1.count > f2.count) {
            return -1;
        } else if (f1.count == f2.count
                && f1.level < f2.level) {
            return -1;
        } else if (f1.count == f2.count
                && f1.level == f2.level) {
            return 0;
        }
        return 1;
    }
}
