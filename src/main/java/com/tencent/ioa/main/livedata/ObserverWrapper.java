/*
 * Wraps an Observer so that it receives values only while the shared AMLiveData allows dispatch.
 * Building a wrapper resets that shared flag to the live data's sticky setting, which affects
 * every wrapper on it.
 */
package com.tencent.ioa.main.livedata;

import androidx.lifecycle.Observer;

public class ObserverWrapper<T> implements Observer<T> {
    public AMLiveData<T> liveData;
    public Observer<? super T> observer;

    public ObserverWrapper(Observer<? super T> observer, AMLiveData<T> liveData) {
        this.observer = observer;
        this.liveData = liveData;
        this.liveData.dispatchEnabled = liveData.sticky;
    }

    @Override
    public void onChanged(T t) {
        // forward only while the live data has dispatching enabled
        if(liveData.dispatchEnabled) {
            if(null != observer) {
                observer.onChanged(t);
            }
        }
    }
}
