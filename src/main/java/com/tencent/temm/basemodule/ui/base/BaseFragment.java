/*
 * Base fragment whose i() override returns QMUIFragment.g for every subclass.
 */
package com.tencent.temm.basemodule.ui.base;

import com.qmuiteam.qmui.arch.QMUIFragment;

public abstract class BaseFragment extends QMUIFragment {

    @Override
    public QMUIFragment.c_2 i() {
        return QMUIFragment.g;
    }
}
