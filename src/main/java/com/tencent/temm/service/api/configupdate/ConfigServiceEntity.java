/*
 * Serves config files to callers on a dedicated background thread. fetchConfig wraps the file
 * name, force flag and callback in a request message. The ConfigHandler, running on a
 * HandlerThread started in the constructor, makes sure the config directory holds a copy of the
 * bundled asset at least as new as the asset's header version. It then reads the file through
 * AppUtils.readDatFile and, for CVE callbacks, turns its JSON list into SysRiskEvent results
 * filtered by patch date and locale. One looper handles every message, so requests run one at a
 * time in the order sent, and another message code fans an UpdateInfo out to listeners in
 * pendingRequests.
 */
package com.tencent.temm.service.api.configupdate;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tmf.android.annotation.AutoService;
import com.tencent.tmf.android.application.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import cve.CveCallback;
import cve.CveDispatcher;
import dat.DatInfo;
import dat.DatResult;
import app.log.AppLogger;
import app.scan.item.SysRiskEvent;
import app.log3.TextBuilders;
import app.util2.AppUtils;

@AutoService(interfaces = IConfigService.class)
public class ConfigServiceEntity implements IConfigService {
    public static class ErrorPayload {
    }

    /**
     * Payload for message 0x0003, built by fetchConfig; the handler can only use callback if it is
     * a CveCallback.
     */
    public static class ConfigRequest {
        public String fileName = null;
        public boolean force = false;
        public ConfigCallback callback = null;
    }

    /**
     * Runs on the ReportService looper; message codes not matched by the switch are ignored.
     */
    public class ConfigHandler extends Handler {
        public ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x0003: {
                    ConfigRequest req = (ConfigRequest)msg.obj;
                    String filePath;
                    // copy the bundled asset to the config dir when it is missing or older
                    synchronized (AppUtils.class) {
                        // The copy lives at configDir/fileName. The AppUtils.class lock is held
                        // through the check and the copy so that others holding the same lock
                        // cannot observe the file mid-copy.
                        filePath = AppUtils.getConfigDir(context) + File.separator + req.fileName;
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            File file = new File(filePath);
                            // copyFile becomes true when the file is missing, or when both headers
                            // are readable and the asset's version is higher.
                            boolean copyFile = false;
                            if (file.exists()) {
                                DatInfo assetsInfo = null;
                                InputStream assetsIn = null;
                                try {
                                    // The asset header is taken from its first bytes: 4 version
                                    // bytes, 4 timestamp bytes and 16 MD5 bytes. Only version is
                                    // compared below.
                                    assetsIn = context.getResources().getAssets().open(req.fileName, 1);
                                    DatInfo info = new DatInfo();
                                    byte[] versionBytes = new byte[4];
                                    byte[] timestampBytes = new byte[4];
                                    byte[] md5Bytes = new byte[16];
                                    assetsIn.read(versionBytes, 0, 4);
                                    info.version = AppUtils.bytesToInt(versionBytes);
                                    assetsIn.read(timestampBytes, 0, 4);
                                    info.timestamp = AppUtils.bytesToInt(timestampBytes);
                                    assetsIn.read(md5Bytes, 0, 16);
                                    info.md5Bin = md5Bytes;
                                    assetsInfo = info;
                                } catch (Exception e) {
                                    // no readable header in the assets
                                    assetsInfo = null;
                                } finally {
                                    if (assetsIn != null) {
                                        try {
                                            assetsIn.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                if (assetsInfo != null) {
                                    DatResult fileResult = AppUtils.readDatFile(context, req.fileName, true);
                                    DatInfo fileInfo = fileResult != null ? fileResult.info : null;
                                    // Example: an installed version 3 against asset version 5
                                    // triggers a copy. Equal versions, or an installed file whose
                                    // header cannot be read, keep the existing file.
                                    if (fileInfo != null && fileInfo.version < assetsInfo.version) {
                                        copyFile = true;
                                    }
                                }
                            } else {
                                copyFile = true;
                            }
                            if (copyFile) {
                                in = context.getResources().getAssets().open(req.fileName, 1);
                                // Opening the output stream truncates the existing file, so an
                                // older copy is replaced in full.
                                out = new FileOutputStream(file);
                                byte[] buffer = new byte[8192];
                                while (true) {
                                    int read = in.read(buffer);
                                    if (read <= 0) {
                                        break;
                                    }
                                    out.write(buffer, 0, read);
                                }
                                // force(true) pushes the written bytes and the file metadata to
                                // the storage device before the stream is closed.
                                out.getChannel().force(true);
                                out.flush();
                            }
                        } catch (Throwable e) {
                            // Any failure, including one partway through the copy, clears
                            // filePath, so the read below does not use the configured path.
                            filePath = "";
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                }
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                    // The caller's force flag is passed to this read, unlike the header check
                    // above, which always passes true.
                    DatResult datResult = AppUtils.readDatFile(context, filePath, req.force);
                    if (req.callback != null) {
                        byte[] data = datResult != null ? datResult.data : null;

                        // Unchecked cast: callers of fetchConfig must pass a CveCallback.
                        // Otherwise a ClassCastException is thrown on the handler thread.
                        CveCallback callback = (CveCallback)req.callback;
                        TextBuilders.logConcatTwo("onInfoGot, filePath:", filePath, "MTDConst_CveManager");
                        try {
                            // With no data, the callback still fires once, with whatever results
                            // it already holds.
                            if (data == null) {
                                callback.resultCallback.onCveInfo(callback.results);
                                return;
                            }
                            // The body must be a JSON object with a cevlist array. Malformed JSON
                            // falls to the catch below, and the results gathered so far are still
                            // delivered.
                            JSONArray jsonArray = new JSONObject(new String(data)).getJSONArray("cevlist");
                            CveDispatcher.PatchInfo patchInfo = callback.dispatcher.getPatchInfo();
                            if (patchInfo == null) {
                                callback.resultCallback.onCveInfo(callback.results);
                                return;
                            }
                            // minLevel starts at 999, and an entry is kept only when its level is
                            // below every level kept so far. For levels 3, 5, 1 in file order, 3
                            // and then 1 are inserted at the front and 5 is skipped, so level 1
                            // ends up first.
                            int minLevel = 999;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An entry without cevInfo yields null here, so getString throws
                                // and the rest of the list is abandoned through the catch.
                                JSONObject cveInfo = jsonArray.getJSONObject(i).optJSONObject("cevInfo");
                                String linuxVer = cveInfo.getString("linuxVer");
                                String lang = cveInfo.getString("lang");
                                boolean isNewer;
                                // An empty or unparsable linuxVer counts as not newer, and the
                                // entry is skipped.
                                if (!TextUtils.isEmpty(linuxVer)) {
                                    // linuxVer is parsed as year plus month, giving the first day
                                    // of that month. The entry counts only if the device patch
                                    // date is strictly earlier.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
                                    Date date;
                                    try {
                                        date = format.parse(linuxVer);
                                    } catch (ParseException e) {
                                        date = null;
                                    }
                                    isNewer = date != null && patchInfo.patchDate.before(date);
                                } else {
                                    isNewer = false;
                                }
                                if (!isNewer) {
                                    AppLogger.debug("MTDConst_CveManager", "\u65e7\u6f0f\u6d1e\uff0c\u5ffd\u7565\uff1a" + linuxVer);
                                } else {
                                    // language code of the current locale as used in the list
                                    Locale locale = Locale.getDefault();
                                    // Locales must match exactly: zh_CN maps to zh, zh_TW and
                                    // zh_HK map to zn, and anything else, including plain zh, maps
                                    // to en. An entry is kept only if its lang equals this code.
                                    String language = "zh";
                                    if (!locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                                        language = !locale.equals(Locale.TRADITIONAL_CHINESE)
                                                && !locale.equals(new Locale("zh", "HK")) ? "en" : "zn";
                                    }
                                    if (!TextUtils.equals(lang, language)) {
                                        AppLogger.debug("MTDConst_CveManager",
                                                "\u4e0d\u662f\u5f53\u524d\u8bed\u7cfb\uff0c\u5ffd\u7565\uff1a" + lang);
                                    } else {
                                        int level = cveInfo.optInt("level");
                                        String number = cveInfo.optString("no");
                                        if (level < minLevel) {
                                            // Inserting at index 0 keeps the lowest level found so
                                            // far at the head of the results.
                                            callback.results.add(0,
                                                    new SysRiskEvent("SystemVul", 1, level, number, linuxVer));
                                            minLevel = level;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.debug("MTDConst_CveManager",
                                    TextBuilders.newBuilder("onInfoGot exception: ").append(e.getMessage()).toString());
                            e.printStackTrace();
                        }
                        // Reached both after the loop and after an exception, so the callback
                        // receives the collected results in either case.
                        callback.resultCallback.onCveInfo(callback.results);
                    }
                    break;
                }
                case 0x0004: {
                    // error payloads carry no data; these messages fail with a NullPointerException
                    Objects.requireNonNull((ErrorPayload) msg.obj);
                    throw null;
                }
                case 0x0005: {
                    Objects.requireNonNull((ErrorPayload) msg.obj);
                    throw null;
                }
                // Delivers an UpdateInfo to every non-null listener under each key equal to its
                // fileName, ignoring case; the listeners run on the handler thread.
                case 0x0006: {
                    UpdateInfo info = (UpdateInfo)msg.obj;
                    Iterator<Map.Entry<String, LinkedList<UpdateListener>>> it = pendingRequests.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, LinkedList<UpdateListener>> entry = it.next();
                        if (entry.getKey().equalsIgnoreCase(info.fileName)) {
                            LinkedList<UpdateListener> ls = entry.getValue();
                            // A key mapped to a null list is skipped rather than failing.
                            if (ls == null) {
                                continue;
                            }
                            Iterator<UpdateListener> itListener = ls.iterator();
                            while (itListener.hasNext()) {
                                UpdateListener listener = itListener.next();
                                if (listener != null) {
                                    listener.onUpdate(info);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * This is the application context, so holding it does not tie the service to any activity.
     */
    public Context context;
    public Handler handler = null;
    /**
     * Maps config file names to the listeners notified by message 0x0006.
     */
    public HashMap<String, LinkedList<UpdateListener>> pendingRequests = null;

    /**
     * Requires ContextHolder.application to be set. Each instance starts its own ReportService
     * thread, whose looper backs the handler.
     */
    public ConfigServiceEntity() {
        context = ContextHolder.application.getApplicationContext();

        AppUtils.getConfigDir(context);
        pendingRequests = new HashMap<String, LinkedList<UpdateListener>>();

        HandlerThread reportThread = new HandlerThread("ReportService");
        reportThread.start();
        Looper looper = reportThread.getLooper();
        handler = new ConfigHandler(looper);
    }

    /**
     * Returns at once; the callback runs later on the handler thread, after any copy and read for
     * this file. With a null callback, the file is still copied and read, but nothing is
     * delivered.
     */
    @Override
    public void fetchConfig(String fileName, boolean force, ConfigCallback callback) {
        ConfigRequest req = new ConfigRequest();
        req.fileName = fileName;
        req.force = force;
        req.callback = callback;
        Message msg = Message.obtain();
        msg.what = 0x0003;
        msg.obj = req;
        handler.sendMessage(msg);
    }
}
