/*
 * Opens the fragment named by fragmentClass inside CommonFragmentActivity through
 * ContainerNavigator, passing data as the fragment's bundle. A second extras bundle asks for the
 * fragment to be added to the back stack and checked for repeats.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;

import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

import ui.common.ContainerNavigator;

public class FragmentLauncher {
    public static final int NONE = 0;
    private static final String TAG = "MUM_" + FragmentLauncher.class;

    public static void openFragment(Context context, String fragmentClass, Bundle data) {
        Bundle extras = new Bundle();
        extras.putBoolean("key_add_to_back_stack", true);
        extras.putBoolean("key_need_check_repeat", true);

        ContainerNavigator.startContainerActivity(context,
                CommonFragmentActivity.class,
                fragmentClass,
                data,
                extras);
    }
}
