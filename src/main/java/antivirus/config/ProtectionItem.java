/*
 * Holds one protection module's settings parsed from JSON: an enable flag, per-key operation
 * codes, and lists of app entries grouped by an integer operation code. parseOperationInfo fills
 * mOperations and parseItems fills mAppSafeMap. Both merge into the existing maps, so repeated
 * calls add to earlier data rather than replace it. The query methods see only what those parse
 * calls stored before them.
 */
package antivirus.config;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.scan.model.ScanConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtectionItem implements Serializable {
    public int mEnable;
    public String mGuid;
    public String mName;
    /**
     * Maps an operation key to an integer code. The checks below treat 0, 1 and 2 as separate
     * answers, and only isIgnore treats a missing key as a match.
     */
    public Map<String, Integer> mOperations = new HashMap<>();
    /**
     * Keyed by each parsed item's Operation value; several items with the same value share one
     * list.
     */
    public Map<Integer, List<BlackAppEntry>> mAppSafeMap = new HashMap<>();

    public static class BlackAppEntry implements Serializable {
        public String name;
        public String value;
        public String version;
    }

    /**
     * Collects the entries stored under codes 0 and 2, in that order, as value/version pairs and
     * ignores every other code. Returns null when the map is empty or holds no non-null entry
     * under those codes, e.g. a map with only code 1 yields null.
     */
    public ScanConfig getBlackAppListConfig() {
        Map<Integer, List<BlackAppEntry>> map = this.mAppSafeMap;
        if (map == null || map.size() <= 0) {
            return null;
        }
        ArrayList<ScanConfig.BlackAppScanConfig.BlackAppInfo> arrayList = new ArrayList<>();
        int[] iArr = {0, 2};
        for (int i = 0; i < 2; i++) {
            List<BlackAppEntry> list = this.mAppSafeMap.get(Integer.valueOf(iArr[i]));
            if (list != null && !list.isEmpty()) {
                for (BlackAppEntry blackAppEntry : list) {
                    if (blackAppEntry != null) {
                        arrayList.add(new ScanConfig.BlackAppScanConfig.BlackAppInfo(blackAppEntry.value, blackAppEntry.version));
                    }
                }
            }
        }
        if (arrayList.size() > 0) {
            return ScanConfig.createBlackAppScanConfig(arrayList);
        }
        return null;
    }

    /**
     * True only when the key is present and mapped to 1; absent keys and other codes give false.
     */
    public boolean isDenyAccessWiFi(String str) {
        if (this.mOperations.containsKey(str)) {
            Object obj = this.mOperations.get(str);
            if (obj != null && (obj instanceof Integer) && ((Integer) obj).intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnable() {
        return this.mEnable == 1;
    }

    /**
     * Unlike the other checks, a missing key gives true here, so a key never sent in the operation
     * info behaves like code 0.
     */
    public boolean isIgnore(String str) {
        if (this.mOperations.containsKey(str)) {
            Object obj = this.mOperations.get(str);
            if (obj != null && (obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Looks only at code 2 and matches the argument exactly against each entry's value; entries
     * under code 0 never match.
     */
    public boolean isRiskBlackApp(String str) {
        List<BlackAppEntry> list;
        Map<Integer, List<BlackAppEntry>> map = this.mAppSafeMap;
        if (map == null || map.size() <= 0 || (list = this.mAppSafeMap.get(2)) == null || list.isEmpty()) {
            return false;
        }
        for (BlackAppEntry blackAppEntry : list) {
            if (blackAppEntry != null && TextUtils.equals(str, blackAppEntry.value)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowTips(String str) {
        if (this.mOperations.containsKey(str)) {
            Object obj = this.mOperations.get(str);
            if (obj != null && (obj instanceof Integer) && ((Integer) obj).intValue() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each item needs an Operation integer and a non-empty BlackList array, and entries missing
     * any of Name, Value or Version are dropped. An exception inside one item is swallowed, so the
     * later items are still parsed.
     */
    public void parseItems(JSONArray jSONArray) {
        List<BlackAppEntry> list;
        if (jSONArray == null || jSONArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject != null && jSONObject.has("Operation")) {
                    int i2 = jSONObject.getInt("Operation");
                    if (jSONObject.has("BlackList")) {
                        JSONArray jSONArray2 = jSONObject.getJSONArray("BlackList");
                        if (jSONArray2 != null && jSONArray2.length() > 0) {
                            // Reuses the list already stored for this code, so entries append
                            // across items and calls and duplicates are kept.
                            List<BlackAppEntry> list2 = this.mAppSafeMap.get(Integer.valueOf(i2));
                            if (list2 == null) {
                                list = new ArrayList<>();
                            } else {
                                list = list2;
                            }
                            for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                                JSONObject jSONObject2 = jSONArray2.getJSONObject(i3);
                                if (jSONObject2 != null && jSONObject2.has("Name") && jSONObject2.has("Value") && jSONObject2.has("Version")) {
                                    BlackAppEntry blackAppEntry = new BlackAppEntry();
                                    blackAppEntry.name = jSONObject2.getString("Name");
                                    blackAppEntry.value = jSONObject2.getString("Value");
                                    blackAppEntry.version = jSONObject2.getString("Version");
                                    list.add(blackAppEntry);
                                }
                            }
                            // Stores a newly created list; a reused list is simply put back as the
                            // same instance.
                            this.mAppSafeMap.put(Integer.valueOf(i2), list);
                        }
                    }
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Copies each non-empty key whose value getInt can read, overwriting any earlier code for that
     * key. Values that make getInt throw are skipped one key at a time.
     */
    public void parseOperationInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        Iterator<String> keys = jSONObject.keys();
        if (keys == null || !keys.hasNext()) {
            return;
        }
        while (keys.hasNext()) {
            String next = keys.next();
            if (!TextUtils.isEmpty(next)) {
                try {
                    int i = jSONObject.getInt(next);
                    this.mOperations.put(next, Integer.valueOf(i));
                } catch (Throwable unused) {
                }
            }
        }
    }
}
