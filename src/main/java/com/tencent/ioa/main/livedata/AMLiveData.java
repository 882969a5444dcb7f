/*
 * Wraps every observer, lifecycle-bound or forever, in an ObserverWrapper that also receives this
 * instance and so can read the public sticky and dispatchEnabled fields. Each setValue opens
 * dispatchEnabled before LiveData delivers the value.
 */
package com.tencent.ioa.main.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData whose observers go through an ObserverWrapper. A sticky instance hands a new observer
 * the last value as usual; a non-sticky one mutes its observers from their subscription until the
 * next value is set, so a page that subscribes late does not get an old value replayed.
 */
public class AMLiveData<T> extends MutableLiveData<T> {
    public final boolean sticky;
    /**
     * Starts equal to sticky and is set true by every setValue; nothing here sets it back to
     * false. volatile so a write from one thread is seen by readers on others.
     */
    public volatile boolean dispatchEnabled;

    public AMLiveData(boolean sticky) {
        this.sticky = sticky;
        this.dispatchEnabled = sticky;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, new ObserverWrapper<T>(observer, this));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(new ObserverWrapper<T>(observer, this));
    }

    @Override
    public void setValue(T value) {
        // Set before super.setValue so the flag is already true when LiveData calls the observers.
        // postValue ends in setValue on the main thread, so posted values take this path too.
        dispatchEnabled = true;
        super.setValue(value);
    }
}
