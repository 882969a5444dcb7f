/*
 * Holds an Integer state in LiveData; setState stores it and notifies data binding, and
 * isConfigured reports whether the state equals 2.
 */
package com.tencent.ioa.main.ui.logicblock;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.lifecycle.MutableLiveData;

public class WifiConfigAccessViewModel extends BaseObservable {
    @Bindable
    public MutableLiveData<Integer> state = new MutableLiveData<>();

    public boolean isConfigured() {
        // An unset value counts as not configured and avoids unboxing null.
        if (state.getValue() == null) {
            return false;
        }
        return state.getValue() == 2;
    }


    public void setState(Integer state) {
        this.state.setValue(state);
        notifyChange();
    }
}
