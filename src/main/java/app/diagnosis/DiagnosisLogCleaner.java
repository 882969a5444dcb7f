/*
 * Deletes files in the app's diagnosis_log folder whose names, once the Diagnosis_ prefix and .log
 * suffix are removed, parse as a yyyy-MM-dd-HH-mm-ss timestamp older than the limit. The
 * constructor does all the work, so it runs once per process.
 */
package app.diagnosis;

import com.tencent.tmf.android.application.ContextHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DiagnosisLogCleaner {
    public abstract interface DiagnosisLogCleanerHolder {
        /**
         * The cleanup runs the first time this field is read; later reads reuse the same object.
         */
        DiagnosisLogCleaner instance = new DiagnosisLogCleaner();
    }

    // Deletes diagnosis logs older than two days
    private DiagnosisLogCleaner() {
        File dir = new File(ContextHolder.context.getFilesDir(), "diagnosis_log");
        if (dir.exists() && dir.isDirectory()) {
            File[] fileList = dir.listFiles();
            if (fileList != null && fileList.length > 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
                for (int i = 0; i < fileList.length; i++) {
                    String fileName = fileList[i].getName().replace("Diagnosis_", "").replace(".log", "");
                    Date date = null;
                    try {
                        date = format.parse(fileName);
                    } catch (Exception e) {

                    }
                    if (date == null) {
                        continue;
                    }
                    long logTime = date.getTime();
                    long currTime = System.currentTimeMillis();
                    // The limit is 172,800,000 ms, which fits in an int: a log stamped 49 hours
                    // ago is deleted, one stamped 47 hours ago is kept.
                    if (currTime - logTime > 60*60*24*2*1000) {
                        fileList[i].delete();
                    }
                }
            }
        }
    }
}
