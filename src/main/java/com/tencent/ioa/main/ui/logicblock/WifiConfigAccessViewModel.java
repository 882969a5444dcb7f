package com.tencent.ioa.main.ui.logicblock;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.lifecycle.MutableLiveData;

public class WifiConfigAccessViewModel extends BaseObservable {
    @Bindable
    public MutableLiveData<Integer> accessState = new MutableLiveData<>();

    /**
     * Only 2 counts as granted. A value that was never set is null and gives false, which avoids
     * unboxing null in the comparison.
     */
    public boolean isAccessGranted() {
        if (accessState.getValue() == null) {
            return false;
        }
        return accessState.getValue() == 2;
    }


    public void setAccessState(Integer accessState) {
        this.accessState.setValue(accessState);
        // notifyChange makes bindings re-read every property of this object.
        notifyChange();
    }
}
