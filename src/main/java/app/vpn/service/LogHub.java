/*
 * Gathers static helpers used across the app: level-based logging, a holder that ties a tunnel
 * service to its state and a broadcast receiver, and a large set of utilities under
 * DeviceHelpers.DeviceInfo. The utilities read a string entry from an APK's signing block by
 * finding the ZIP end record and then the block. They also read and write length-prefixed Parcel
 * fields whose header keeps the size in its high 16 bits, parse JSON points, colors and keyframes,
 * and work with views, resources, files and caches. Helpers that touch resources, preferences or
 * caches go through the shared ListUtils.context, which must be set before they run.
 */
package app.vpn.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tencent.ngn.NGNCore;

import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.value.Keyframe;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.MalformedJsonException;
import app.apk.ApkSignatureException;
import app.base.AppConstants;
import util.ListUtils;
import app.cleaner.PackageDataObserver;
import app.compliance.ComplianceReporter;
import antivirus.config.ProtectionSettings;
import app.core.ConnectivityReceiver;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;
import kotlin.Unit;
import app.log.AppLogger;
import app.logging.LogLevel;
import app.state.AppState;
import kotlin.jvm.internal.Lambda;
import parcel2.ParcelException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public final class LogHub {
    /**
     * Volatile so that a write from one thread is seen by reads on other threads; nothing in this
     * class reads or writes it.
     */
    public static volatile boolean receiverRegistered;

    /**
     * Writes one line to the app log at the given level.
     */
    public static void log(LogLevel level, String tag, String msg) {
        // Only error and warn have their own logger calls; every other level is written through
        // info.
        if (level == LogLevel.error) {
            AppLogger.error(tag, msg);
        } else if (level == LogLevel.warn) {
            AppLogger.warn(tag, msg);
        } else {
            AppLogger.info(tag, msg);
        }
    }

    /**
     * Pairs one tunnel service with its current state, a job handle and a receiver that routes
     * control broadcasts to that service; the state starts as Stopped.
     */
    public final static class VpnStateHolder {
        public final BroadcastReceiver receiver;
        public final Interface service;
        /**
         * Change it through setState so each change is also published; assigning the field
         * directly skips the publish.
         */
        public NGNCore.State state;
        /**
         * Held here for callers; nothing in this class sets or cancels it.
         */
        public Job job;

        public VpnStateHolder(Interface deviceHelper) {
            this.service = deviceHelper;
            this.state = NGNCore.State.Stopped;
            // A local class so it can reach this holder's service; it is the two-argument callback
            // the receiver invokes with each delivered context and intent.
            final class ActionHandler
                    extends Lambda<Unit> implements Function2<Context, Intent, Unit> {
                @Override
                public Unit invoke(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action != null) {
                        // The case is picked by the action's hash code, and the equals check
                        // inside each case rules out a different string with the same hash; any
                        // other action is ignored.
                        switch (action.hashCode()) {
                            case 96592361:
                                if (action.equals("com.tencent.ngn.CLOSE")) {
                                    // A close broadcast stops the whole service, not just the
                                    // tunnel.
                                    VpnStateHolder.this.service.shutdown();
                                }
                                break;
                            case -925753535:
                                if (action.equals("com.tencent.ngn.POLICY")) {
                                    VpnStateHolder.this.service.updatePolicies();
                                }
                                break;
                        }
                    }
                    // The callback always returns Unit, so the receiver gets no result back from
                    // the handling.
                    return Unit.INSTANCE;
                }

                ActionHandler() {
                    // Arity 2 matches the two parameters of Function2.
                    super(2);
                }
            }

            // One receiver is built per holder; registering it with a context is left to whoever
            // holds this object.
            this.receiver = new ConnectivityReceiver(new ActionHandler());
        }

        public final void setState(NGNCore.State state) {
            // The state is stored before it is published, so a listener that reads this holder
            // when notified already sees the new value.
            this.state = state;
            AppState.stateChannel.publish(state);
        }
    }

    /**
     * The tunnel service's steps: setupTunnel prepares the engine (0 is success), startVpn brings
     * the tunnel up and tells whether it runs, stopVpn takes it down; updatePolicies pushes new
     * policies and shutdown stops the service. onConnected runs once the tunnel is up.
     */
    public interface Interface {
        /**
         * Seen from Java, each suspending method takes the coroutine continuation and returns
         * either its result or the coroutine suspension marker, so callers normally invoke these
         * from Kotlin coroutines.
         */
        Object setupTunnel(kotlin.coroutines.Continuation<? super Integer> continuation);

        Object startVpn(kotlin.coroutines.Continuation<? super Boolean> continuation);

        Object stopVpn(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) throws InterruptedException;

        void updatePolicies();

        void shutdown();

        /**
         * The default does nothing, so an implementation overrides it only when it needs a hook
         * after connecting.
         */
        default void onConnected() {
        }
    }

    /**
     * Used only as a namespace for the DeviceInfo helper class below.
     */
    public interface DeviceHelpers {
        /**
         * Static helpers with no instance state; the ones that touch resources, preferences or
         * caches go through ListUtils.context.
         */
        final class DeviceInfo {
            /**
             * Produces upper-case hex with two digits per byte, e.g. {0x0A, (byte) 0xFF} gives
             * "0AFF"; null or empty input gives null, not an empty string.
             */
            public static String bytesToHex(byte[] hash) {
                StringBuilder hex = new StringBuilder();

                if (hash != null && hash.length > 0) {
                    for (int i = 0; i < hash.length; i++) {
                        // Masking with 0xFF turns a negative byte into 0..255 before formatting,
                        // so 0xFF yields "FF" rather than "FFFFFFFF".
                        String tempStr = Integer.toHexString(0xFF & hash[i]).toUpperCase();
                        // Values below 16 get a leading zero so every byte takes exactly two
                        // characters.
                        if (tempStr.length() < 2)
                            hex.append(0);

                        hex.append(tempStr);
                    }

                    return hex.toString();
                } else {
                    return null;
                }
            }

            /**
             * Mode 0 is private. The pd_config file backs the flag and size readers below, and
             * each reader has its own default for when the key is absent.
             */
            public static SharedPreferences getPdConfigPrefs() {
                return ListUtils.context.getSharedPreferences("pd_config", 0);
            }

            public static int getNetworkPageSize() {
                // Falls back to 512 when no value is stored.
                return getPdConfigPrefs().getInt("key_network_page_size", 512);
            }

            public static android.net.wifi.WifiManager getWifiManager() {
                // Taken from the application context so the manager is not tied to a shorter-lived
                // context.
                return (android.net.wifi.WifiManager) ListUtils.context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
            }

            public static android.net.DhcpInfo getDhcpInfo() {
                return getWifiManager().getDhcpInfo();
            }

            /**
             * The connected network's SSID without the platform's quotes, as scan results name it,
             * or null.
             */
            public static String getSsid() {
                android.net.wifi.WifiInfo info = getWifiManager().getConnectionInfo();
                // getSSID wraps a readable name in double quotes; removing every quote turns
                // "\"Home\"" into "Home".
                return info == null ? null : info.getSSID().replace("\"", "");
            }

            public static String getBssid() {
                android.net.wifi.WifiInfo info = getWifiManager().getConnectionInfo();
                return info == null ? null : info.getBSSID();
            }


            /**
             * Returns the value stored under id 0x71777777 in the file's APK Signing Block,
             * decoded as UTF-8. Returns null when the block or the entry is missing or the file
             * cannot be read.
             */
            public static String readApkEntryString(File file) {
                FileChannel fileChannel = null;
                RandomAccessFile stream = null;
                try {
                    stream = new RandomAccessFile(file, "r");
                    fileChannel = stream.getChannel();
                    // Both helpers throw on a malformed structure, and that ends in the catch
                    // below with a null result.
                    Map<Integer, ByteBuffer> ss = parseSigningBlockEntries(findApkSigningBlock(fileChannel).first);
                    byte[] b_buf = null;
                    if (ss != null) {
                        ByteBuffer byteBuffer = ss.get(0x71777777);
                        if (byteBuffer != null) {
                            // The value is a slice that shares the block's heap array, so its
                            // bytes run from arrayOffset plus position to arrayOffset plus limit.
                            byte[] buf = byteBuffer.array();
                            int offset = byteBuffer.arrayOffset();
                            b_buf = Arrays.copyOfRange(buf, byteBuffer.position() + offset, byteBuffer.limit() + offset);
                        }
                    }
                    String thirdPParserId = null;
                    if (b_buf != null) {
                        try {
                            thirdPParserId = new String(b_buf, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // The Java platform always supports UTF-8, so this handler is not
                            // expected to run.
                            e.printStackTrace();

                        }
                    }
                    return thirdPParserId;

                } catch (ApkSignatureException | IOException exception) {
                    // no signing block or unreadable file: report no value
                } finally {
                    // The channel and the file are closed in separate try blocks so that a failure
                    // closing one still lets the other close.
                    try {
                        if (fileChannel != null) {
                            fileChannel.close();
                        }
                    } catch (IOException ignored) {

                    }
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException ignored) {

                    }
                }
                // Reached only after one of the caught exceptions, because the success path
                // returns inside the try.
                return null;
            }

            /**
             * Copies a file into a tmp folder of the external cache and returns the copy's path.
             * Returns null when the source is missing, the external cache is unavailable, the
             * folder cannot be created or the copy fails.
             */
            public static String copyFileToTmp(File file) {
                if (file.exists() == false) {
                    return null;
                }

                File dir = ListUtils.context.getExternalCacheDir();
                if (dir == null) {
                    return null;
                }

                // An existing file with the same name is overwritten, since FileOutputStream
                // truncates it.
                String dstPath = dir.getPath() + "/tmp/";
                File fileB = new File(dstPath);
                // Creates the folder and its parents when missing; an existing folder is reused.
                if (!fileB.exists() && !fileB.mkdirs()) {
                    return null;
                }

                try {
                    dstPath += file.getName();

                    FileInputStream fileInputStream = new FileInputStream(file);
                    // Copies in 1 KB chunks; read returns -1 only at end of file, and a shorter
                    // last chunk is written at its real length.
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    FileOutputStream fileOutputStream = new FileOutputStream(dstPath);
                    while ((byteCount = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteCount);
                    }
                    fileInputStream.close();
                    fileOutputStream.close();
                    return dstPath;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return null;
            }

            // A header whose size bits are all set carries the real size in the following int
            public static int readSize(Parcel parcel, int header) {
                // For example, header 0x00080003 gives size 8, while header 0xFFFF0003 makes the
                // next int the size, and reading that int moves the parcel position past it.
                if ((header & 0xFFFF0000) != 0xFFFF0000) {
                    // The arithmetic shift copies the sign bit, so the mask keeps only the 16 size
                    // bits; a header of 0x8001xxxx gives 0x8001, not a negative number.
                    return header >> 16 & 0xffff;
                } else {
                    return parcel.readInt();
                }
            }

            /**
             * Reads an object header and returns the parcel position where the object's body ends;
             * callers read fields up to that position and can then check it with ensureAtEnd.
             */
            public static int readObjectHeaderEnd(Parcel parcel) {
                int header = parcel.readInt();
                int size = readSize(parcel, header);
                // Start is taken after readSize, so for an extended header it lies past the extra
                // size int and the body is measured from there.
                int start = parcel.dataPosition();

                // The low 16 bits must equal the object-header marker 20293; any other value means
                // the parcel is not positioned at an object.
                if ((header & 0xffff) != 20293) {
                    String hexString = Integer.toHexString(header);
                    throw new ParcelException(hexString.length() != 0 ?
                            "Expected object header. Got 0x".concat(hexString) :
                            new String("Expected object header. Got 0x"), parcel);
                } else {
                    int end = start + size;
                    // end < start catches int overflow when a huge size wraps around, and end
                    // beyond dataSize means the parcel is shorter than claimed; e.g. start 100,
                    // size 40 and dataSize 120 give end 140 and an exception.
                    if (end >= start && end <= parcel.dataSize()) {
                        return end;
                    } else {
                        throw new ParcelException((new StringBuilder(54)).append("Size read is invalid start=").append(start)
                                .append(" end=").append(end)
                                .toString(), parcel);
                    }
                }
            }

            /**
             * Used for fixed-width fields: the header must declare exactly the width of the value
             * read next, 4 for ints and 8 for longs.
             */
            public static void enforceSize(Parcel parcel, int header, int expected) {
                int size = readSize(parcel, header);
                if (size != expected) {
                    String hexString = Integer.toHexString(size);
                    throw new ParcelException((new StringBuilder(46 + String.valueOf(hexString)
                            .length())).append("Expected size ")
                            .append(expected)
                            .append(" got ")
                            .append(size)
                            .append(" (0x")
                            .append(hexString)
                            .append(")")
                            .toString(), parcel);
                }
            }

            /**
             * Throws whenever the reader stopped anywhere other than the object end, whether it
             * read too little or too far.
             */
            public static void ensureAtEnd(Parcel parcel, int end) {
                if (parcel.dataPosition() != end) {
                    throw new ParcelException(new StringBuilder(37).append("Overread allowed size end=").append(end)
                            .toString(), parcel);
                }
            }

            public static void writeHeader(Parcel parcel, int header, int size) {
                // Size 65535 would set all size bits, which readSize takes as the extended marker,
                // so it already needs the two-int form. E.g. size 70000 writes header|0xFFFF0000
                // followed by 70000, while size 12 writes header|0x000C0000.
                if (size >= 65535) {
                    parcel.writeInt(header | 0xffff0000);
                    parcel.writeInt(size);
                } else {
                    parcel.writeInt(header | size << 16);
                }
            }

            /**
             * Returns the status bar height in pixels, or 0 when neither lookup finds it.
             */
            public static int getStatusBarHeight() {
                int statusHeight = 0;
                Resources resources = getResources();
                // Looks the dimension up by name in the platform package; a result of 0 means it
                // was not found.
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusHeight = resources.getDimensionPixelSize(resourceId);
                }
                if (statusHeight <= 0) {
                    try {
                        // The fallback reads the id from the platform's internal dimen class by
                        // reflection; any failure is printed and leaves the height at 0.
                        Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                        Object object = clazz.newInstance();
                        int height = Integer.parseInt(clazz.getField("status_bar_height")
                                .get(object)
                                .toString());
                        statusHeight = resources.getDimensionPixelSize(height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return statusHeight;
            }

            /**
             * Returns the view when its context, or a context it wraps, is the given activity, and
             * null otherwise; findTopView uses this to match window roots to an activity.
             */
            public static View getViewForActivity(Activity activity, View view) {
                Context context = view.getContext();
                if (context == activity) {
                    return view;
                }
                // Unwrap context wrappers until the owning activity is found
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    // The loop returns null when it reaches any Activity other than the target, a
                    // context that is not a wrapper, or a null base context.
                    context = ((ContextWrapper) context).getBaseContext();
                    if (context == null) {
                        break;
                    }
                    if (context == activity) {
                        return view;
                    }
                }
                return null;
            }

            /**
             * Returns the height of the tight box around the string's glyphs, so with the same
             * paint "ace" measures shorter than "Ag".
             */
            public static float measureTextHeight(Paint paint, String w) {
                Rect rect = new Rect();
                paint.getTextBounds(w, 0, w.length(), rect);

                return rect.height();
            }

            public static int getColorCompat(@ColorRes int resId) {
                // Resolves through the shared context's theme, so theme-dependent color resources
                // follow that theme.
                return getResources().getColor(resId, ListUtils.context.getTheme());
            }

            public static Drawable getDrawableCompat(@DrawableRes int resId) {
                return ContextCompat.getDrawable(ListUtils.context, resId);
            }

            public static String getStringById(@StringRes int id) {
                return getResources().getString(id);
            }

            /**
             * Starts a header whose size is not yet known: the extended form reserves an int for
             * the size. The returned body start must be passed to finishObjectHeader after the
             * body is written.
             */
            public static int writeHeaderPlaceholder(Parcel parcel, int header) {
                parcel.writeInt(header | 0xffff0000);
                parcel.writeInt(0);
                return parcel.dataPosition();
            }

            public static void finishObjectHeader(Parcel parcel, int start) {
                int end = parcel.dataPosition();
                // start - 4 is the reserved size int, so the body length is written there and the
                // position is restored to the end; e.g. start 16 and end 56 write 40 at position
                // 12.
                parcel.setDataPosition(start - 4);
                parcel.writeInt(end - start);
                parcel.setDataPosition(end);
            }

            /**
             * Rounds to the nearest dp using the system display density; e.g. 100 px at density
             * 3.0 is 33.33 + 0.5, truncated to 33.
             */
            public static int pxToDp(float pxValue) {
                float scale = Resources.getSystem()
                        .getDisplayMetrics().density;

                return (int) (pxValue / scale + 0.5F);
            }

            public static String formatInt(int value) {
                return String.valueOf(value);
            }

            public static String formatDp(float sizePx) {
                // Formats the digits in the default locale; e.g. 100 px at density 3.0 gives
                // "33dp".
                return String.format(Locale.getDefault(), "%ddp", pxToDp(sizePx));
            }

            /**
             * Moves past a field's body without reading it; readSize first consumes an extended
             * size int if there is one.
             */
            public static void skipField(Parcel parcel, int header) {
                parcel.setDataPosition(readSize(parcel, header) + parcel.dataPosition());
            }

            /**
             * A size of 0 marks a null field. After the read, the position jumps to start + size,
             * so the next field begins in the right place even if readStrongBinder consumed fewer
             * bytes.
             */
            public static IBinder readBinder(Parcel parcel, int header) {
                int size = readSize(parcel, header);
                int start = parcel.dataPosition();
                if (size == 0) {
                    return null;
                }
                IBinder binder = parcel.readStrongBinder();
                parcel.setDataPosition(size + start);
                return binder;
            }

            public static <T extends Parcelable> T readParcelable(Parcel parcel, int header,
                                                                  Parcelable.Creator<T> creator) {
                // Follows the same rules as readBinder: size 0 gives null, and any bytes the
                // creator leaves unread are skipped by the jump to start + size.
                int size = readSize(parcel, header);
                int start = parcel.dataPosition();
                if (size == 0) {
                    return null;
                }
                T parcelable = creator.createFromParcel(parcel);
                parcel.setDataPosition(size + start);
                return parcelable;
            }

            public static String readString(Parcel parcel, int header) {
                // Follows the same layout: size 0 gives null, and the jump afterwards skips any
                // padding the string body leaves.
                int size = readSize(parcel, header);
                int start = parcel.dataPosition();
                if (size == 0) {
                    return null;
                }
                String value = parcel.readString();
                parcel.setDataPosition(size + start);
                return value;
            }

            public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
                int size = readSize(parcel, header);
                int start = parcel.dataPosition();
                if (size == 0) {
                    return null;
                }
                // createTypedArray reads its own count and elements; the jump to start + size then
                // skips any trailing bytes.
                T[] values = parcel.createTypedArray(creator);
                parcel.setDataPosition(size + start);
                return values;
            }

            public static int readInt(Parcel parcel, int header) {
                // A header that declares any size other than 4 throws before anything is read.
                enforceSize(parcel, header, 4);
                return parcel.readInt();
            }


            public static long readLong(Parcel parcel, int header) {
                // The header must declare exactly 8 bytes.
                enforceSize(parcel, header, 8);
                return parcel.readLong();
            }

            /**
             * Wipes the app's private data and ends the app. It deletes files under the data root,
             * finishes the app's tasks, shows the home screen, kills the app's other processes and
             * exits. When the exit succeeds, the call does not return.
             */
            public static void clearAppData(Context context) {
                // The parent of the files directory is the app's data root.
                File dir = context.getFilesDir().getParentFile();
                // Paths the pattern matches are kept: the default shared-preferences file, the
                // shared_prefs directory itself, paths containing the root followed by /lib, and
                // the root itself. Every other file inside shared_prefs is deleted.
                deleteFilesMatching(dir, "(" + dir.getAbsolutePath() + "/shared_prefs/" + context.getPackageName() + "_preferences.xml)|(" + dir.getAbsolutePath() + "/shared_prefs$)|(" + dir.getAbsolutePath() + "/lib+)|(" + dir.getAbsolutePath() + "$)");
                String model = Build.MODEL;
                // On two specific device models, the platform's clearApplicationUserData is also
                // called by reflection with a package data observer; failures are only logged.
                if (TextUtils.equals("OPPO R9s", model) || TextUtils.equals("VOG-AL00", model)) {
                    try {
                        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
                        Method method = manager.getClass().getMethod("clearApplicationUserData", String.class, IPackageDataObserver.class);
                        method.setAccessible(true);
                        method.invoke(manager, context.getPackageName(), new PackageDataObserver());
                    } catch (Exception e) {
                        Log.e("DataCleaner", "clearApplicationUserData err: " + e.getMessage());
                    }
                }

                try {
                    ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    // Each task is finished and removed before the home screen is brought up.
                    List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                    Iterator<ActivityManager.AppTask> taskIterator = appTaskList.iterator();

                    while (taskIterator.hasNext()) {
                        ActivityManager.AppTask appTask = taskIterator.next();
                        appTask.finishAndRemoveTask();
                    }

                    // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in is not
                    // necessarily an activity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startMain);

                    try {
                        // Only processes with this app's uid are considered. Each one whose name
                        // differs, ignoring case, from the main process name is killed by pid.
                        int myUid = android.os.Process.myUid();
                        String mainProcessName = context.getApplicationInfo().processName;
                        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();

                        while (processIterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo appProcess = processIterator.next();
                            if (appProcess.uid == myUid) {
                                String p = appProcess.processName;
                                if (p != null && !p.equalsIgnoreCase(mainProcessName)) {
                                    Log.i("DataCleaner", "kill process, process name" + ":" + appProcess.processName + ", pid:" + appProcess.pid);
                                    android.os.Process.killProcess(appProcess.pid);
                                } else {
                                    Log.i("DataCleaner", "kill process, ignore main process name" + ":" + appProcess.processName + ", pid:" + appProcess.pid);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // stop killing processes and exit anyway
                    }

                    // Ends the calling process after the others have been killed.
                    System.exit(0);
                    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(context.getPackageName());
                } catch (Throwable th2) {
                    // best effort: leave without exiting
                }
            }

            /**
             * Reads the whole file into memory and decodes it with the platform default charset;
             * any failure is logged and yields an empty string rather than null.
             */
            public static String readFileToString(File file) {
                BufferedInputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;
                byte[] data = null;

                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file));
                    outputStream = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int readLen;
                    // Each read appends up to 1 KB, and -1 marks the end of the file.
                    while ((readLen = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, readLen);
                    }
                    data = outputStream.toByteArray();
                } catch (Exception e) {
                    Log.w("temm.utils.FileUtil", "readFile: ", e);
                } finally {
                    // Both streams are closed in finally, whether reading succeeded or not.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.w("temm.utils.FileUtil", "readFile: ", e);
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.w("temm.utils.FileUtil", "readFile: ", e);
                        }
                    }
                }
                if (data == null) {
                    data = new byte[0];
                }

                return new String(data);
            }

            public static Bundle readBundle(Parcel parcel, int header) {
                int size = readSize(parcel, header);
                int start = parcel.dataPosition();
                if (size == 0) {
                    return null;
                } else {
                    Bundle bundle = parcel.readBundle();
                    parcel.setDataPosition(size + start);
                    return bundle;
                }
            }


            /**
             * Finds the ZIP End of Central Directory record, reads the central directory offset
             * from it, and reads the signing block that ends right before that offset. Returns the
             * whole block, including its leading size field, with the block's offset in the file.
             */
            public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fileChannel) throws IOException, ApkSignatureException {

                long fileSize = fileChannel.size();
                // 22 bytes is the length of an end record with an empty comment.
                if (fileSize < 22L) {
                    throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
                }

                long maxEocdOffset = fileSize - 22L;
                // The comment length field is 16 bits, so the record starts at most 65535 bytes
                // before the last possible position and never before the start of the file.
                long commentMaxLength = Math.min(maxEocdOffset, 65535L);

                int ix;

                // Scan backwards for an EOCD record whose comment length matches its distance from the end
                for (ix = 0; (long) ix <= commentMaxLength; ++ix) {
                    // ix is the assumed comment length; e.g. a 1000-byte file with no comment has
                    // its record at 978 with ix 0.
                    long eocdOffset = maxEocdOffset - (long) ix;

                    int result;
                    ByteBuffer sig;
                    eocdFound:
                    {
                        ByteBuffer eocd = ByteBuffer.allocate(4);
                        fileChannel.position(eocdOffset);
                        fileChannel.read(eocd);
                        eocd.order(ByteOrder.LITTLE_ENDIAN);
                        // Besides the end-record signature checked here, the comment length stored
                        // 20 bytes in must equal ix, which rules out signature bytes that merely
                        // appear inside a comment.
                        if (eocd.getInt(0) == 101010256) {
                            sig = ByteBuffer.allocate(2);
                            fileChannel.position(20L + eocdOffset);
                            fileChannel.read(sig);
                            sig.order(ByteOrder.LITTLE_ENDIAN);
                            result = sig.getShort(0);
                            if (result == ix) {
                                // Leaving the labeled block goes on to read the central directory
                                // offset; the continue below instead moves to the next candidate.
                                break eocdFound;
                            }
                        }

                        continue;
                    }

                    ByteBuffer cdOffsetByteBuffer = ByteBuffer.allocate(4);
                    cdOffsetByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The offset field sits 16 bytes into the record, which is the comment length
                    // plus 6 bytes before the end of the file; in the 1000-byte example it is read
                    // at 994.
                    fileChannel.position(fileChannel.size() - (long) result - 6L);
                    fileChannel.read(cdOffsetByteBuffer);
                    long cdOffSet = (long) cdOffsetByteBuffer.getInt(0);
                    // A signing block needs at least 32 bytes before the central directory: an
                    // 8-byte leading size plus the 24-byte footer.
                    if (cdOffSet >= 32L) {
                        fileChannel.position(cdOffSet - 24L);
                        sig = ByteBuffer.allocate(24);
                        fileChannel.read(sig);
                        sig.order(ByteOrder.LITTLE_ENDIAN);
                        // The 24-byte footer holds the block size followed by the two 8-byte magic
                        // values that mark a signing block.
                        if (sig.getLong(8) == 2334950737559900225L && sig.getLong(16) == 3617552046287187010L) {

                            long blockSize = sig.getLong(0);
                            // The size covers everything after the leading size field; capping it
                            // at 2147483639 keeps blockSize + 8 within int range, so the cast
                            // below cannot overflow.
                            if (blockSize >= sig.capacity() && blockSize <= 2147483639L) {
                                // The extra 8 bytes are the leading size field; e.g. blockSize
                                // 4096 with the central directory at 10000 puts the block at 10000
                                // - 4104 = 5896.
                                int totalSize = (int) (blockSize + 8L);
                                long blockOffset = cdOffSet - (long) totalSize;
                                if (blockOffset < 0) {
                                    throw new ApkSignatureException("APK Signing Block offset out of range: " + blockOffset);
                                } else {
                                    fileChannel.position(blockOffset);
                                    ByteBuffer buf = ByteBuffer.allocate(totalSize);
                                    fileChannel.read(buf);
                                    buf.order(ByteOrder.LITTLE_ENDIAN);
                                    long size = buf.getLong(0);
                                    // The size is stored at both ends of the block; a mismatch
                                    // means the bytes found are not a consistent block.
                                    if (size != blockSize) {
                                        throw new ApkSignatureException("APK Signing Block sizes in header and footer do not match: " + size + " vs " + blockSize);
                                    } else {
                                        // The buffer comes back with its position at the end of
                                        // the data read; parseSigningBlockEntries works from
                                        // capacity and absolute positions, not from the current
                                        // position.
                                        return new Pair<>(buf, blockOffset);
                                    }
                                }
                            } else {
                                throw new ApkSignatureException("APK Signing Block size out of range: " + blockSize);
                            }
                        } else {
                            throw new ApkSignatureException("No APK Signing Block before ZIP Central Directory");
                        }
                    } else {
                        throw new ApkSignatureException("APK too small for APK Signing Block. ZIP Central Directory offset: " + cdOffSet);
                    }

                }
                // Reached when no candidate offset within the comment range matched.
                throw new IOException("ZIP End of Central Directory (EOCD) record not found");
            }

            /**
             * Splits the signing block into its id-value pairs, keyed by id in block order; a
             * later pair with a repeated id replaces the earlier one. Values are slices that share
             * the block's bytes.
             */
            public static Map<Integer, ByteBuffer> parseSigningBlockEntries(ByteBuffer signingBlock) throws ApkSignatureException {
                if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
                    throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
                }
                // The last 24 bytes are the footer; the pairs lie between the 8-byte leading size
                // and that footer.
                int end = signingBlock.capacity() - 24;
                if (end < 8) {
                    throw new IllegalArgumentException("end < start: " + end + " < 8");
                }
                int capacity = signingBlock.capacity();
                if (end > signingBlock.capacity()) {
                    throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
                }
                // The caller's position and limit are saved and restored in finally, so the block
                // buffer looks unchanged after slicing.
                int originalLimit = signingBlock.limit();
                int originalPosition = signingBlock.position();
                int entryCount = 0;
                ByteBuffer pairs;
                // Slice out the id-value pairs between the size header and the footer
                try {
                    ((Buffer) signingBlock).position(0);
                    ((Buffer) signingBlock).limit(end);
                    ((Buffer) signingBlock).position(8);
                    // The slice starts at position 8 and ends at limit end, so pairs covers
                    // exactly the pair area.
                    pairs = signingBlock.slice();
                    // A new slice is big-endian, so the little-endian order must be copied over
                    // for getLong and getInt to read the block's values.
                    pairs.order(signingBlock.order());
                } finally {
                    ((Buffer) signingBlock).position(0);
                    ((Buffer) signingBlock).limit(originalLimit);
                    ((Buffer) signingBlock).position(originalPosition);
                }
                // Insertion order keeps the pairs in the order they appear in the block.
                Map<Integer, ByteBuffer> entries = new LinkedHashMap<>();
                while (pairs.hasRemaining()) {
                    entryCount++;
                    if (pairs.remaining() < 8) {
                        throw new ApkSignatureException("Insufficient data to read size of APK Signing Block entry #" + entryCount);
                    }
                    // Each pair starts with an 8-byte length that covers the 4-byte id plus the
                    // value.
                    long entryLength = pairs.getLong();
                    // A length below 4 cannot hold the id, and one beyond int range cannot be
                    // indexed.
                    if (entryLength < 4L || entryLength > 2147483647L) {
                        throw new ApkSignatureException("APK Signing Block entry #" + entryCount + " size out of range: " + entryLength);
                    }
                    int length = (int) entryLength;
                    // The next pair's position is fixed before the id is read. E.g. with the
                    // length at 0..7 and a value of 12, the id sits at 8..11, the value at 12..19
                    // and the next pair at 20.
                    int nextEntryPosition = pairs.position() + length;
                    if (length > pairs.remaining()) {
                        throw new ApkSignatureException("APK Signing Block entry #" + entryCount + " size out of range: " + length
                                + ", available: " + pairs.remaining());
                    }
                    Integer id = pairs.getInt();
                    // What remains after the 4-byte id is the value's length.
                    length -= 4;
                    if (length < 0) {
                        throw new IllegalArgumentException("size: " + length);
                    }
                    int limit = pairs.limit();
                    int position = pairs.position();
                    int valueEnd = length + position;
                    if (valueEnd < position || valueEnd > limit) {
                        throw new BufferUnderflowException();
                    }
                    ((Buffer) pairs).limit(valueEnd);
                    ByteBuffer value;
                    try {
                        value = pairs.slice();
                        value.order(pairs.order());
                        ((Buffer) pairs).position(valueEnd);
                    } finally {
                        ((Buffer) pairs).limit(limit);
                    }
                    entries.put(id, value);
                    ((Buffer) pairs).position(nextEntryPosition);
                }
                return entries;
            }

            /**
             * Deletes a file or tree bottom-up and returns how many entries were removed. Any path
             * in which the regex finds a match is kept; an empty or null pattern matches nothing,
             * so everything is deleted.
             */
            public static int deleteFilesMatching(File file, String pattern) {
                int deletedCount = 0;
                boolean isDir = file.isDirectory();
                // Children go first so a directory can be empty when its own delete runs; a
                // directory that still holds kept entries fails to delete and is logged as a
                // failure.
                if (isDir) {
                    String[] children = file.list();
                    if (children != null) {
                        for (String child : children) {
                            File childFile = new File(file, child);
                            deletedCount += deleteFilesMatching(childFile, pattern);
                        }
                    }
                }
                String absolutePath = file.getAbsolutePath();
                boolean isMatched = false;
                if (!TextUtils.isEmpty(pattern)) {
                    // The pattern is compiled again for every file visited.
                    Pattern p = Pattern.compile(pattern);
                    Matcher matcher = p.matcher(file.getAbsolutePath());
                    // find matches anywhere in the path, not only the whole path.
                    isMatched = matcher.find();
                }
                if (isMatched) {
                    Log.w("DataCleaner", "ignore " + (isDir ? " dir" : "file") + ": " + absolutePath);
                } else {
                    boolean isDeleted = file.delete();
                    if (isDeleted) {
                        Log.i("DataCleaner", "delete " + (isDir ? " dir" : "file") + ": " + absolutePath);
                        deletedCount += 1;
                    } else {
                        Log.e("DataCleaner", "  fail " + (isDir ? " dir" : "file") + ": " + absolutePath);
                    }
                }
                return deletedCount;
            }

            /**
             * Adds one compliance item per protection setting to a new reporter, then reports them
             * together; null settings report nothing.
             */
            public static void reportProtectionStatus(ProtectionSettings settings) {
                if (settings == null) {
                    return;
                }
                ComplianceReporter reporter = new ComplianceReporter();
                if (settings.isSystemProtectionEnable()) {
                    // The fourth argument is 1 when the setting is on and 0 when it is off, and an
                    // off setting carries the note "no config"; the codes 7502 to 7505 each stand
                    // for one of the four settings.
                    reporter.addNonComplianceItem(7502, "", 1, 1, "");
                } else {
                    reporter.addNonComplianceItem(7502, "", 1, 0, "no config");
                }
                if (settings.isNetworkProtectionEnable()) {
                    reporter.addNonComplianceItem(7503, "", 1, 1, "");
                } else {
                    reporter.addNonComplianceItem(7503, "", 1, 0, "no config");
                }
                if (settings.isAvProtectionEnable()) {
                    reporter.addNonComplianceItem(7504, "", 1, 1, "");
                } else {
                    reporter.addNonComplianceItem(7504, "", 1, 0, "no config");
                }
                if (settings.isAppSafeProtectionEnable()) {
                    // The app safety setting goes in as a blacklist item with a null second
                    // argument, unlike the three non-compliance items above.
                    reporter.addBlackListItem(7505, null, 1, 1, "");
                } else {
                    reporter.addBlackListItem(7505, null, 1, 0, "no config");
                }
                reporter.reportAll();
            }

            /**
             * Builds a view intent whose type is guessed from the file extension.
             */
            public static Intent buildViewIntent(String filePath) {
                return buildFileIntent(filePath, null);
            }

            public static Intent buildFileIntent(String filePath, String mimeType) {
                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Read permission lets the receiving app open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority is the package name plus ".pdFileProvider" and must match a
                // FileProvider the app declares; getUriForFile throws IllegalArgumentException for
                // a file outside that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(ListUtils.context,
                        ListUtils.context.getPackageName() + ".pdFileProvider", file);
                // Without a given type, the type is looked up from the extension, e.g.
                // "report.pdf" gives "application/pdf"; an unknown extension leaves the type null.
                if (TextUtils.isEmpty(mimeType)) {
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                }

                intent.setDataAndType(uri, mimeType);
                return intent;
            }

            /**
             * Writes a string field with a header. A null string writes nothing unless eof is
             * true, in which case a zero-size header makes readString return null.
             */
            public static void writeString(Parcel parcel, int header, String val, boolean eof) {
                if (val == null) {
                    if (eof) {
                        writeHeader(parcel, header, 0);
                    }
                    return;
                }

                int startPosition = writeHeaderPlaceholder(parcel, header);
                parcel.writeString(val);
                finishObjectHeader(parcel, startPosition);
            }

            /**
             * Returns the active network's info, or null when there is no manager, no active
             * network or the lookup throws.
             */
            public static NetworkInfo getActiveNetworkInfo(Context context) {
                try {
                    ConnectivityManager connectivityManager = ((ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE));
                    if (connectivityManager != null) {
                        return connectivityManager.getActiveNetworkInfo();
                    }
                } catch (Throwable th) {
                    Log.w("getActiveNetworkInfo", " Exception--- \n" + th.getMessage());
                }
                return null;
            }

            public static boolean isNetEnabled() {
                // Defaults when the pd_config file has no value: networking on, while the
                // ignore-system-layer and sandbox dpm flags below default to off.
                return getPdConfigPrefs().getBoolean("key_net", true);
            }

            public static boolean isUiIgnoreSysLayer() {
                return getPdConfigPrefs().getBoolean("key_ui_ignore_sys_layer", false);
            }

            public static Resources getResources() {
                return ListUtils.context.getResources();
            }

            public static boolean isSandboxDpmEnabled() {
                return getPdConfigPrefs().getBoolean("key_sandbox_dpm", false);
            }

            /**
             * Builds a readable id such as "app:id/title". An id that fails the check below gives
             * "NO_ID", and one missing from resources gives its hex form.
             */
            public static String getViewIdName(View view) {
                StringBuilder viewIdNameBuilder = new StringBuilder();
                int viewId = view.getId();
                // Ids without a package byte but with an entry part are not looked up
                boolean hasId = ((viewId != -0x1)
                        && !(((viewId & 0xFF000000) == 0x0)
                        && ((viewId & 0x00FFFFFF) != 0x0))
                );
                if (hasId) {
                    try {
                        String prefix;
                        // Package byte 0x01 belongs to the framework and 0x7f to the app itself,
                        // so e.g. 0x7f0a0012 gets the prefix "app" without a package lookup.
                        if ((viewId & 0xff000000) == 0x1000000) {
                            prefix = "android";
                        } else if ((viewId & 0xff000000) == 0x7f000000) {
                            prefix = "app";
                        } else {
                            prefix = getResources().getResourcePackageName(viewId);
                        }
                        String resourceTypeName = getResources().getResourceTypeName(viewId);
                        String resourceEntryName = getResources().getResourceEntryName(viewId);
                        viewIdNameBuilder.append(prefix)
                                .append(":").append(resourceTypeName).append("/")
                                .append(resourceEntryName);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        viewIdNameBuilder.append(Integer.toHexString(viewId));
                    }
                } else {
                    viewIdNameBuilder.append("NO_ID");
                }
                return viewIdNameBuilder.toString();
            }

            /**
             * Writes bytes to the internal cache and returns the file's path, or null on a write
             * error. The name is the url plus the extension, or without an extension the
             * 32-character lowercase MD5 hex of the url's bytes.
             */
            public static String saveToCacheFile(byte[] buf, String url, String extensionName) {
                File cacheDir = ListUtils.context.getCacheDir();
                if (cacheDir.exists() == false) {
                    cacheDir.mkdirs();
                }
                String filename = null;
                if (!TextUtils.isEmpty(extensionName)) {
                    filename = url + "." + extensionName;
                } else {
                    char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                            '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                            'e', 'f'};
                    try {
                        byte[] urlBytes = url.getBytes();
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        digest.update(urlBytes);
                        byte[] bytes = digest.digest();
                        char[] chars = new char[bytes.length * 2];
                        int n = 0;

                        for (byte b : bytes) {
                            // Masking with 0xf after the shift drops the extra bits a negative
                            // byte carries after widening, so each byte gives two correct hex
                            // digits.
                            chars[n++] = hexDigits[b >>> 4 & 0xf];
                            chars[n++] = hexDigits[b & 0xf];
                        }

                        filename = new String(chars);
                    } catch (Exception e) {
                    }
                }
                File cacheFile = new File(cacheDir, filename);
                // An existing file with the same name is deleted first, so the cache holds only
                // the latest bytes.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                try {
                    FileOutputStream os = new FileOutputStream(cacheFile);

                    os.write(buf);

                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return cacheFile.getPath();
            }

            /**
             * Adds the caller's package name, its signature hash and the given app id to the
             * intent, then starts the activity. Returns false, after logging, when no activity can
             * handle the intent or the start fails.
             */
            public static boolean sendDingMessage(Context context, String appId, Bundle extras, Intent intent) {
                if (extras != null) {
                    // The caller's extras go in first, so the fixed extras below overwrite any
                    // caller extras with the same keys.
                    intent.putExtras(extras);
                }
                String packageName = context.getPackageName();
                String signature = getSignatureHash(context, packageName);
                intent.putExtra("android.intent.ding.EXTRA_MESSAGE_SDK_VERSION", 20160101);
                intent.putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", packageName);
                intent.putExtra("android.intent.ding.EXTRA_ACTION_TYPE", "outShare");
                intent.putExtra("android.intent.ding.EXTRA_MESSAGE_APP_SIGNATURE", signature);
                intent.putExtra("android.intent.ding.EXTRA_MESSAGE_APP_ID", appId);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("DDMessageAct", "send v2 fail, target ActivityNotFound");
                    return false;
                } catch (Exception e) {
                    Log.e("DDMessageAct", "send v2 fail " + e.getMessage());
                    return false;
                }
                Log.d("DDMessageAct", "send dd message, intent=" + intent);
                return true;
            }

            /**
             * Returns the lowercase MD5 hex of each signing certificate, concatenated in package
             * manager order, e.g. 64 characters for two certificates. Returns null for a null or
             * empty name, a null context, an unknown package or no signatures.
             */
            public static String getSignatureHash(Context context, String packageName) {
                Signature[] sigs = null;
                // do-while(false) acts as a block that each check can leave with break, reaching
                // the hash step with sigs still null.
                do {
                    if (packageName == null) {
                        break;
                    }
                    if (packageName.length() == 0) {
                        break;
                    }

                    if (context == null) {
                        break;
                    }

                    PackageManager pm = context.getPackageManager();
                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        if (packageInfo == null) {
                            break;
                        }

                        sigs = packageInfo.signatures;
                    } catch (PackageManager.NameNotFoundException e) {
                        break;
                    }
                }
                while (false);
                if (sigs != null) {
                    if (sigs.length != 0) {
                        StringBuffer strBuffer = new StringBuffer();
                        for (int i = 0; i < sigs.length; ++i) {
                            Signature sig = sigs[i];
                            byte[] sigBytes = sig.toByteArray();

                            char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                                    '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                                    'e', 'f'};
                            String sigDigest = null;
                            try {
                                MessageDigest digest = MessageDigest
                                        .getInstance("MD5");
                                digest.update(sigBytes);
                                byte[] bytes = digest.digest();
                                char[] chars = new char[2 * bytes.length];
                                int n = 0;

                                for (byte b : bytes) {
                                    // & 0xff makes the byte 0..255, so shifting right by 4 gives
                                    // the high digit directly.
                                    int bt = b & 0xff;
                                    chars[n++] = hexDigits[bt >>> 4];
                                    chars[n++] = hexDigits[0xf & bt];
                                }

                                sigDigest = new String(chars);
                            } catch (Exception e) {
                            }

                            strBuffer.append(sigDigest);
                        }


                        return strBuffer.toString();
                    }
                }

                return null;
            }

            /**
             * Blends two ARGB colors: RGB goes through linear light and back to sRGB, while alpha
             * is blended directly. E.g. halfway between opaque black and white is 0.5 linear,
             * about 0.735 in sRGB, so 188 per channel (0xFFBCBCBC) instead of the 128 of a plain
             * blend.
             */
            public static int interpolateColor(float fraction, int startColor, int endColor) {
                float startA = (float) (startColor >> 24 & 0xff) / 255.0F;
                float startR = srgbToLinear((float) (startColor >> 16 & 0xff) / 255.0F);
                float startG = srgbToLinear((float) (startColor >> 8 & 0xff) / 255.0F);
                float startB = srgbToLinear((float) (startColor & 0xff) / 255.0F);

                float endR = srgbToLinear((float) (endColor >> 16 & 0xff) / 255.0F);
                float endG = srgbToLinear((float) (endColor >> 8 & 0xff) / 255.0F);
                float endB = srgbToLinear((float) (endColor & 0xff) / 255.0F);

                float endA = (float) (endColor >> 24 & 0xff) / 255.0F;

                float alpha = startA + fraction * (endA - startA);
                float red = startR + fraction * (endR - startR);
                float green = startG + fraction * (endG - startG);
                float blue = startB + fraction * (endB - startB);


                float r = linearToSrgb(red) * 255.0F;
                float g = linearToSrgb(green) * 255.0F;
                float b = linearToSrgb(blue) * 255.0F;
                // Each channel is rounded and shifted into ARGB order, with alpha in the top byte.
                int color = Math.round(alpha * 255.0F) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);

                return color;
            }

            /**
             * Writes an array field: the element count, then for each element either 0 for null or
             * its body length followed by the body. The field size is patched in at the end, and a
             * null array writes nothing unless required.
             */
            public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int header, T[] val,
                                                                           int parcelableFlags, boolean required) {
                if (val == null) {
                    if (required) {
                        writeHeader(parcel, header, 0);
                    }
                    return;
                }

                int startPosition = writeHeaderPlaceholder(parcel, header);
                int length = val.length;
                // The count comes first so a reader knows how many element slots follow.
                parcel.writeInt(length);
                for (int i = 0; i < length; ++i) {
                    T parcelable = val[i];
                    if (parcelable == null) {
                        parcel.writeInt(0);
                    } else {
                        int sizePosition = parcel.dataPosition();
                        // The 1 holds the length slot; once the element is written it is
                        // overwritten with the byte count, e.g. 24 for a 24-byte body.
                        parcel.writeInt(1);
                        int startSize = parcel.dataPosition();
                        parcelable.writeToParcel(parcel, parcelableFlags);
                        int endSize = parcel.dataPosition();
                        parcel.setDataPosition(sizePosition);
                        parcel.writeInt(endSize - startSize);
                        parcel.setDataPosition(endSize);
                    }
                }
                // Patches the field size now that the count and all elements are written.
                finishObjectHeader(parcel, startPosition);
            }

            /**
             * Writes one parcelable as a field with a patched header; a null value is handled as
             * in writeString.
             */
            public static void writeParcelable(Parcel parcel, int header, Parcelable val,
                                               int parcelableFlags, boolean required) {
                if (val == null) {
                    if (required) {
                        writeHeader(parcel, header, 0);
                    }
                    return;
                }

                int startPosition = writeHeaderPlaceholder(parcel, header);
                val.writeToParcel(parcel, parcelableFlags);
                finishObjectHeader(parcel, startPosition);
            }

            /**
             * True only when every bit of flag is set in flags; e.g. flags 0b0110 gives true for
             * flag 0b0100 and false for 0b1100, and a flag of 0 always gives true.
             */
            public static boolean hasFlag(int flags, int flag) {
                return (flags & flag) == flag;
            }


            /**
             * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
             */
            public static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
                return a == b || a != null && a.equals(b);
            }

            /**
             * Reads an array of 0..1 components [r, g, b, ...], scales each to 0..255 by
             * truncation and skips any extra entries, alpha included, so the result is opaque.
             * E.g. [1, 0.5, 0, 1] gives RGB 255, 127, 0.
             */
            @ColorInt
            public static int parseColor(JsonReader reader) throws IOException {
                reader.beginArray();
                int r = (int) (reader.nextDouble() * 255.0);
                int g = (int) (reader.nextDouble() * 255.0);
                int b = (int) (reader.nextDouble() * 255.0);
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return Color.argb(255, r, g, b);
            }

            /**
             * Reads an array of point arrays such as [[1,2],[3,4]]. Each inner array is opened
             * here, so parsePoint sees a number and takes its NUMBER branch; reading stops at the
             * first element that is not an array.
             */
            public static List<PointF> parsePointList(JsonReader reader, float scale) throws IOException {
                List<PointF> points = new ArrayList<>();

                reader.beginArray();
                while (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    points.add(parsePoint(reader, scale));
                    reader.endArray();
                }
                reader.endArray();
                return points;
            }

            /**
             * Accepts an array [x, y, ...], an object with "x" and "y", or two numbers inside an
             * array the caller already opened. Both coordinates are multiplied by scale, e.g. [10,
             * 20] at scale 2 gives (20, 40).
             */
            public static PointF parsePoint(JsonReader reader, float scale) throws IOException {
                switch (reader.peek()) {
                    case BEGIN_ARRAY:

                        reader.beginArray();
                        float x = (float) reader.nextDouble();
                        float y = (float) reader.nextDouble();
                        // Entries after y, such as a third coordinate, are skipped before the
                        // array is closed.
                        while (reader.peek() != JsonToken.END_ARRAY) {
                            reader.skipValue();
                        }
                        reader.endArray();
                        return new PointF(x * scale, y * scale);

                    case BEGIN_OBJECT:

                        // A missing key leaves that coordinate at 0, and unknown keys are skipped.
                        x = 0;
                        y = 0;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            switch (reader.nextName()) {
                                case "x":
                                    x = parseFloatValue(reader);
                                    break;
                                case "y":
                                    y = parseFloatValue(reader);
                                    break;
                                default:
                                    reader.skipValue();
                            }
                        }
                        reader.endObject();
                        return new PointF(x * scale, y * scale);

                    case NUMBER:

                        float x2 = (float) reader.nextDouble();
                        float y2 = (float) reader.nextDouble();
                        // This branch skips to the end of the array but does not close it; the
                        // caller's endArray does that.
                        while (reader.hasNext()) {
                            reader.skipValue();
                        }
                        return new PointF(x2 * scale, y2 * scale);

                    default:
                        throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
                }
            }

            /**
             * Parses one JSON element. An empty stream yields JsonNull. Malformed input, bad
             * numbers, and a stream that ends mid-element throw JsonSyntaxException. Other I/O
             * errors throw JsonIOException.
             */
            public static JsonElement parseJsonElement(com.google.gson.stream.JsonReader stream) throws JsonParseException {
                boolean isEmpty = true;
                try {
                    // isEmpty turns false only after peek succeeds, so input ending during peek
                    // counts as an empty document, while input ending during the read is a syntax
                    // error.
                    stream.peek();
                    isEmpty = false;
                    return TypeAdapters.JSON_ELEMENT.read(stream);
                } catch (EOFException e) {
                    // an empty document yields the empty result
                    if (isEmpty) {
                        return JsonNull.INSTANCE;
                    }
                    throw new JsonSyntaxException(e);
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            }

            /**
             * The inverse of srgbToLinear: values up to 0.0031308 scale linearly by 12.92, higher
             * ones follow the 1/2.4 power curve.
             */
            public static float linearToSrgb(float colorChannel) {
                if (colorChannel <= 0.0031308f) {
                    return colorChannel * 12.92f;
                } else {
                    return (float) (1.055f * Math.pow(colorChannel, 1.f / 2.4f) - 0.055f);
                }
            }

            /**
             * Picks the logger call by the level's declaration position: 0 info, 1 warn, 2 error,
             * and any later position debug, so reordering LogLevel changes the mapping. Every
             * message gets the "[miniIAM] " prefix.
             */
            public static void logByLevel(LogLevel l, String str, String str2) {
                String sb = "[miniIAM] " + str2;
                switch (l.ordinal()) {
                    case 0:
                        AppLogger.info(str, sb);
                        return;
                    case 1:
                        AppLogger.warn(str, sb);
                        return;
                    case 2:
                        AppLogger.error(str, sb);
                        return;
                    default:
                        AppLogger.debug(str, sb);
                }
            }

            /**
             * sRGB decoding: values up to 0.04045 scale linearly, higher ones follow the 2.4 power
             * curve; e.g. 0.5 gives about 0.214.
             */
            public static float srgbToLinear(float colorChannel) {
                return colorChannel <= 0.04045f ? colorChannel / 12.92f : (float) Math.pow((colorChannel + 0.055f) / 1.055f, 2.4f);
            }

            /**
             * Rounds to the nearest pixel; e.g. 10 dp at density 2.75 is 27.5 + 0.5, truncated to
             * 28 px.
             */
            public static int dpToPixel(float dpValue) {
                float scale = Resources.getSystem().getDisplayMetrics().density;
                return (int) (dpValue * scale + 0.5f);
            }

            /**
             * Sets each keyframe's end frame to the next keyframe's start frame, and fills a
             * missing end value from the next start value. The list must hold at least one
             * keyframe.
             */
            public static <T> void fixKeyframeEndValues(List<? extends Keyframe<T>> keyframes) {
                int size = keyframes.size();
                for (int i = 0; i < size - 1; i++) {
                    Keyframe<T> current = keyframes.get(i);
                    Keyframe<T> next = keyframes.get(i + 1);
                    current.endFrame = next.startFrame;
                    if (current.endValue == null && next.startValue != null) {
                        current.endValue = next.startValue;
                        if (current instanceof PathKeyframe) {
                            ((PathKeyframe) current).createPath();
                        }
                    }
                }
                Keyframe<T> last = keyframes.get(size - 1);
                // A last keyframe missing either value is dropped unless it is the only one, so a
                // lone keyframe always stays.
                if ((last.startValue == null || last.endValue == null) && keyframes.size() > 1) {
                    keyframes.remove(last);
                }
            }

            /**
             * Finds the root view of the topmost window that belongs to the activity by reading
             * the window manager's private lists through reflection. On any failure or no match it
             * falls back to the activity's decor view, which is null if that view has not been
             * created yet.
             */
            public static View findTopView(Activity activity) {
                try {
                    WindowManager windowManager = activity.getWindowManager();
                    int sdkInt = Build.VERSION.SDK_INT;
                    int sdkLevel = AppConstants.sdkLevel;
                    Field globalField = Class.forName("android.view.WindowManagerImpl").getDeclaredField("mGlobal");
                    globalField.setAccessible(true);
                    // Up to API 23 the global list of root views is read directly; above that, the
                    // list of view roots is read, and each root's view and window attributes are
                    // taken from it.
                    if (sdkInt <= 23) {
                        Field viewsField = Class.forName("android.view.WindowManagerGlobal")
                                .getDeclaredField("mViews");
                        viewsField.setAccessible(true);
                        List views = (List) viewsField.get(globalField.get(windowManager));
                        // Walking from the end of the list visits the most recently added windows
                        // first.
                        for (int i = views.size() - 1; i >= 0; i--) {
                            View view = getViewForActivity(activity, (View) views.get(i));
                            if (view != null) {
                                return view;
                            }
                        }
                    } else {
                        Field rootsField = Class.forName("android.view.WindowManagerGlobal")
                                .getDeclaredField("mRoots");
                        rootsField.setAccessible(true);
                        List roots = (List) rootsField.get(globalField.get(windowManager));
                        for (int i = roots.size() - 1; i >= 0; i--) {
                            Class<?> rootClass = Class.forName("android.view.ViewRootImpl");
                            Object root = roots.get(i);
                            Field attributesField = rootClass.getDeclaredField("mWindowAttributes");
                            attributesField.setAccessible(true);
                            Field viewField = rootClass.getDeclaredField("mView");
                            viewField.setAccessible(true);
                            View view = (View) viewField.get(root);
                            // A root matches when its window title contains the activity's class
                            // name or its view's context leads to the activity.
                            if (((WindowManager.LayoutParams) attributesField.get(root)).getTitle().toString()
                                    .contains(activity.getClass().getName()) || getViewForActivity(activity, view) != null) {
                                return view;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return activity.getWindow().peekDecorView();
            }

            /**
             * Accepts a number, or an array whose first number is taken and the rest skipped; e.g.
             * [0.5, 1] gives 0.5.
             */
            public static float parseFloatValue(JsonReader reader) throws IOException {
                JsonToken token = reader.peek();
                switch (token) {
                    case NUMBER:
                        return (float) reader.nextDouble();
                    case BEGIN_ARRAY:
                        reader.beginArray();
                        float val = (float) reader.nextDouble();
                        while (reader.hasNext()) {
                            reader.skipValue();
                        }
                        reader.endArray();
                        return val;
                    default:
                        throw new IllegalArgumentException("Unknown value for token of type " + token);
                }
            }

            /**
             * Reads a system property through the hidden SystemProperties class; returns "" on any
             * failure or a null result.
             */
            public static String getSystemProperty(String key) {
                try {
                    Class<?> spClz = Class.forName("android.os.SystemProperties");
                    Method method = spClz.getMethod("get", String.class);
                    method.setAccessible(true);
                    String provider = (String) method.invoke(null, key);
                    if (provider != null) {
                        return provider;
                    }
                } catch (Throwable e) {
                }
                return "";
            }

            public static String formatTime(long timeMillis) {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe; the pattern gives year-month-day with 24-hour time in the default
                // time zone.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
            }

            /**
             * Sums the size in bytes of a file, or of every file under a directory; a directory
             * that cannot be listed counts as 0.
             */
            public static long getFileSize(File file) {
                long size;
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    size = 0L;
                    if (files != null) {
                        for (File child : files) {
                            size += getFileSize(child);
                        }
                    }
                } else {
                    size = file.length();
                }
                return size;
            }

            /**
             * Parses a JSON array of two-element arrays, e.g. [["a","1"],["b","2"]], into (key,
             * value) pairs in order; extra entries in an inner array are ignored. On a parse
             * error, the pairs read so far are returned.
             */
            public static List<Pair<String, String>> parseJsonPairs(String strJsonPairs) {
                List<Pair<String, String>> keyValList = new ArrayList<>();
                if (!TextUtils.isEmpty(strJsonPairs)) {
                    try {
                        JSONArray jsonParis = new JSONArray(strJsonPairs);
                        for (int index = 0; index < jsonParis.length(); ++index) {
                            Pair<String, String> savedComppair = new Pair<>(
                                    jsonParis.getJSONArray(index).getString(0),
                                    jsonParis.getJSONArray(index).getString(1)
                            );
                            keyValList.add(savedComppair);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return keyValList;
            }

            /**
             * Throws an IllegalArgumentException with no message when the expression is false.
             */
            public static void checkArgument(boolean expression) {
                if (!expression) {
                    throw new IllegalArgumentException();
                }
            }
        }
    }
}
