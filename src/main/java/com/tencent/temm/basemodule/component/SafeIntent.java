/*
 * Intent subclass that copies an incoming intent and guards each extra getter and putter it
 * overrides by catching any Throwable from Intent. Getters then return the caller's default for
 * primitives and null for objects and arrays, and putters return this so call chains keep going.
 * BaseSafeService passes these copies to handleStart and handleStartCommand, so reading an
 * unreadable extra there yields a fallback value instead of an exception.
 */
package com.tencent.temm.basemodule.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeIntent extends Intent {
    /**
     * Built with Intent's copy constructor; BaseSafeService wraps only non-null intents.
     */
    public SafeIntent(Intent intent) {
        super(intent);
    }

    /**
     * Null here covers both a missing key and a read that threw, so callers cannot tell them
     * apart.
     */
    public boolean[] getBooleanArrayExtra(String name) {
        try {
            return super.getBooleanArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * On failure the caller's default comes back, the same value as for an absent key.
     */
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    /**
     * A nested Bundle whose read throws yields null, just like a missing one.
     */
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Any Throwable raised while Intent reads its extras, such as while unparcelling them, is
     * dropped without logging.
     */
    public byte[] getByteArrayExtra(String name) {
        try {
            return super.getByteArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Primitive getters never throw from here: a stored value of another type or a failed read
     * both fall back to defaultValue.
     */
    public byte getByteExtra(String name, byte defaultValue) {
        try {
            return super.getByteExtra(name, defaultValue);
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public char[] getCharArrayExtra(String name) {
        try {
            return super.getCharArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    public char getCharExtra(String name, char defaultValue) {
        try {
            return super.getCharExtra(name, defaultValue);
        } catch (Throwable th) {
        }
        return defaultValue;
    }

    public CharSequence getCharSequenceExtra(String name) {
        try {
            return super.getCharSequenceExtra(name);
        } catch (Throwable th) {
        }
        return null;
    }

    public double[] getDoubleArrayExtra(String name) {
        try {
            return super.getDoubleArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    public double getDoubleExtra(String name, double defaultValue) {
        try {
            return super.getDoubleExtra(name, defaultValue);
        } catch (Throwable th) {
        }
        return defaultValue;
    }

    public float[] getFloatArrayExtra(String name) {
        try {
            return super.getFloatArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    public float getFloatExtra(String name, float defaultValue) {
        try {
            return super.getFloatExtra(name, defaultValue);
        } catch (Throwable th) {
        }
        return defaultValue;
    }

    public int[] getIntArrayExtra(String name) {
        try {
            return super.getIntArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * With getIntExtra("n", -1), -1 comes back whether "n" is absent or the read threw, so callers
     * need a default that cannot be a real value.
     */
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Throwable th) {
        }
        return defaultValue;
    }

    public ArrayList<Integer> getIntegerArrayListExtra(String name) {
        try {
            return super.getIntegerArrayListExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    public long[] getLongArrayExtra(String name) {
        try {
            return super.getLongArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (Throwable th) {
        }
        return defaultValue;
    }

    /**
     * Reading Parcelable extras may need to load the value's class; any error raised there is
     * caught and null is returned.
     */
    public Parcelable[] getParcelableArrayExtra(String name) {
        try {
            return super.getParcelableArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * The element type T is chosen by the caller and not checked here; any failure yields null.
     */
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            return super.getParcelableArrayListExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * T is inferred at the call site; a Throwable gives null, not a typed value.
     */
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Deserialization errors raised while reading the Serializable are caught and give null.
     */
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    public short[] getShortArrayExtra(String name) {
        try {
            return super.getShortArrayExtra(name);
        } catch (Throwable t) {
        }
        return null;
    }

    public short getShortExtra(String name, short defaultValue) {
        try {
            return super.getShortExtra(name, defaultValue);
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    /**
     * Returns null from inside the catch, which gives the same result as the getters that return
     * after it.
     */
    public String[] getStringArrayExtra(String name) {
        try {
            return super.getStringArrayExtra(name);
        } catch (Throwable t) {
            return null;
        }

    }

    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Null means the key is absent, its stored value is null, or the read failed.
     */
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Putters return this after a failure so builder-style chains continue; the value may not have
     * been stored, and nothing reports it.
     */
    public Intent putExtra(String name, boolean value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable t) {
        }
        return this;
    }

    /**
     * putExtras copies the bundle's entries into this intent's extras; a Throwable during the copy
     * is swallowed and this is returned.
     */
    public Intent putExtras(Bundle bundle) {
        try {
            return super.putExtras(bundle);
        } catch (Throwable t) {
        }
        return this;
    }

    /**
     * List putters use the same guard, so a failure returns this with no signal to the caller.
     */
    public Intent putIntegerArrayListExtra(String name, ArrayList<Integer> value) {
        try {
            return super.putIntegerArrayListExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putParcelableArrayListExtra(String name, ArrayList<? extends Parcelable> value) {
        try {
            return super.putParcelableArrayListExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putStringArrayListExtra(String name, ArrayList<String> value) {
        try {
            return super.putStringArrayListExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, byte value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, char value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, short value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    /**
     * Like every putExtra overload here, this returns this whether or not Intent threw.
     */
    public Intent putExtra(String name, int value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, long value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, float value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, double value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, String value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, CharSequence value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    /**
     * Putting a Parcelable only places it in the extras bundle; errors from writing it out arise
     * when the intent is parcelled, outside this guard.
     */
    public Intent putExtra(String name, Parcelable value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, Parcelable[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    /**
     * The same holds for Serializable values: they are serialized only when the intent is
     * parcelled, not during this call.
     */
    public Intent putExtra(String name, Serializable value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, boolean[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, byte[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, short[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, char[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, int[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, long[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, float[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, double[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    public Intent putExtra(String name, String[] value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }

    /**
     * A nested Bundle is stored under name as one value, not merged the way putExtras merges
     * entries.
     */
    public Intent putExtra(String name, Bundle value) {
        try {
            return super.putExtra(name, value);
        } catch (Throwable th) {
        }
        return this;
    }
}
