package com.tencent.temm.mummodule.login.v1.view;

import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

/**
 * Host of the version-1 login pages (account login, then the forced password change).
 */
public class LoginActivity extends CommonFragmentActivity {
}
