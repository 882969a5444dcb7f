/*
 * Lists the crash_log folder under the external files root on a background task, newest first,
 * then shows one FileItem row per file in the fragment's adapter, or the empty view when there are
 * none.
 */
package app.diagnostics;

import com.tencent.assistant.impl.ui.fragment.CrashFragment;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.debug.panel.FileItem;
import app.ui.adapter.ItemBinder;
import app.util2.AppUtils;
import tasks.AsyncTaskHelper;
import util.ListUtils;

public class CrashListLoader implements AsyncTaskHelper.TaskCallback2 {

    /**
     * Fragment whose loading state, adapter and empty view onPostExecute updates.
     */
    public final CrashFragment fragment;

    public CrashListLoader(CrashFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lists the crash logs that the crash handlers write (crash_log under the external files
     * folder), newest first.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        // listFiles returns null when the folder is missing or not a folder; the list is then
        // returned empty.
        File[] files = new File(AppUtils.getExternalFilesDirRoot(ListUtils.context), "crash_log").listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            list.addAll(Arrays.asList(files));
            // Sorted by descending modification time, e.g. files stamped 100 and 200 are listed
            // 200 first.
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        return list;
    }

    @Override
    public void onPostExecute(Object result) {
        // Cast to the list type that doInBackground returns.
        List<File> files = (List<File>) result;
        fragment.hideLoading();
        if (ListUtils.isNotEmpty(files)) {
            List<ItemBinder> items = new ArrayList<>(files.size());
            for (File file : files) {
                items.add(new FileItem(file));
            }
            UniversalAdapter adapter = fragment.adapter;
            // Replaces all rows, then redraws the whole list.
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            fragment.showEmpty(null);
        }
    }
}
