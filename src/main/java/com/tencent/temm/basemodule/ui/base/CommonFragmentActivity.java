/*
 * Container activity whose c() returns ResourceIds.common_fragment_activity.
 */
package com.tencent.temm.basemodule.ui.base;

import app.resources4.ResourceIds;

public class CommonFragmentActivity extends ContainerFragmentActivity {

    @Override
    public int c() {
        return ResourceIds.common_fragment_activity;
    }
}
