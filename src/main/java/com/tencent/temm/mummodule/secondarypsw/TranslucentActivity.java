/*
 * CommonFragmentActivity host that differs only in the layout it returns, translucent_activity.
 */
package com.tencent.temm.mummodule.secondarypsw;

import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

import app.resid.ResourceIds;

public class TranslucentActivity extends CommonFragmentActivity {

    @Override
    public int getLayoutId() {
        return ResourceIds.translucent_activity;
    }
}
