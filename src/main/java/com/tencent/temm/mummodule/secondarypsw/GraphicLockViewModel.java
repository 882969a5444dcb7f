/*
 * Holds the gesture screen's observable step, ready flag and errorCount.
 */
package com.tencent.temm.mummodule.secondarypsw;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.tencent.temm.basemodule.ui.base.ContextFragBaseViewModel;

import auth.secondary.SecondaryManager;

public class GraphicLockViewModel extends ContextFragBaseViewModel {

    public ObservableInt step = new ObservableInt();
    public ObservableBoolean ready = new ObservableBoolean();
    public ObservableInt errorCount;


    public GraphicLockViewModel(@NonNull Context context) {
        super(context);
        // Created and seeded in the constructor from SecondaryManager's fingerErrorCount, so an
        // earlier error tally is shown on a new instance.
        errorCount = new ObservableInt();
        errorCount.set(SecondaryManager.Holder.INSTANCE.fingerErrorCount);
    }

}
