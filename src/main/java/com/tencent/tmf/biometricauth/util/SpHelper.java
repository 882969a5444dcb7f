/*
 * Wraps one process-wide SharedPreferences file behind a lazily created singleton. init opens the
 * file and its editor once; getters read with fixed or caller-given defaults, and every put writes
 * through the shared editor and commits synchronously before returning the singleton for chaining.
 * init must run before any getter or put, since both fields stay null until then.
 */
package com.tencent.tmf.biometricauth.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public class SpHelper {
    // whether init has run
    private boolean mHasInit = false;

    // sp editor
    private SharedPreferences.Editor mEditor;
    /**
     * Set once by init and read by every getter.
     */
    private SharedPreferences mSp;

    /**
     * The holder's field is created when getInstance first touches it, giving one instance without
     * explicit locking.
     */
    public interface Holder {
        SpHelper INSTANCE = new SpHelper();
    }

    private SpHelper() {}

    public static SpHelper getInstance() {
        return Holder.INSTANCE;
    }

    public static void init(@NonNull Context context, @Nullable String spName, int mode) {
        SpHelper spHelper = SpHelper.getInstance();

        // Only the first call opens the store; later calls keep the original file name and mode
        // even if theirs differ.
        if(!spHelper.mHasInit) {
            spHelper.mHasInit = true;

            spHelper.mSp = context.getSharedPreferences(spName,
                    mode);
            // One editor is kept and reused by every put.
            spHelper.mEditor = spHelper.mSp.edit();
        }

    }

    /**
     * Single-argument getters default a missing key to false, 0, or null for strings and string
     * sets.
     */
    public boolean getBoolean(String k) {
        return mSp.getBoolean(k, false);
    }

    public boolean getBoolean(String k, boolean defValue) {
        return mSp.getBoolean(k, defValue);
    }

    public float getFloat(String k) {
        return mSp.getFloat(k, 0);
    }
    public float getFloat(String k, float defValue) {
        return mSp.getFloat(k, defValue);
    }

    public int getInt(String k) {
        return mSp.getInt(k, 0);
    }

    public int getInt(String k, int defValue) {
        return mSp.getInt(k, defValue);
    }

    public long getLong(String k) {
        return mSp.getLong(k, 0);
    }
    public long getLong(String k, long defValue) {
        return mSp.getLong(k, defValue);
    }

    public String getString(String k) {
        return mSp.getString(k, null);
    }
    public String getString(String k, String defValue) {
        return mSp.getString(k, defValue);
    }

    public Set<String> getStringSet(String k) {
        return mSp.getStringSet(k, null);
    }

    public SpHelper putBoolean(String k, boolean v) {
        mEditor.putBoolean(k, v);
        // commit writes to disk before returning; its success flag is not checked here.
        mEditor.commit();
        return SpHelper.getInstance();
    }

    public SpHelper putFloat(String k, float v) {
        mEditor.putFloat(k, v);
        mEditor.commit();
        return SpHelper.getInstance();
    }

    public SpHelper putInt(String k, int v) {
        mEditor.putInt(k, v);
        mEditor.commit();
        return SpHelper.getInstance();
    }

    public SpHelper putLong(String k, long v) {
        mEditor.putLong(k, v);
        mEditor.commit();
        return SpHelper.getInstance();
    }

    public SpHelper putString(String k, String v) {
        mEditor.putString(k, v);
        mEditor.commit();
        return SpHelper.getInstance();
    }

    public SpHelper putStringSet(String k, Set<String> v) {
        mEditor.putStringSet(k, v);
        mEditor.commit();
        return SpHelper.getInstance();
    }

}
