/*
 * Click handler for a dialog shown by SetFingerFragment. It dismisses the AppDialog and then calls
 * initBiometric on the fragment's view model. Dismiss is called with no null check, so a dialog
 * must be supplied at construction.
 */
package auth.secondary;

import android.view.View;

import com.tencent.temm.mummodule.secondarypsw.SetFingerFragment;
import ui.common.AppDialog;

public class SetFingerLogoutListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final SetFingerFragment fragment;

    public SetFingerLogoutListener(SetFingerFragment setFingerFragment, AppDialog appDialog) {
        this.fragment = setFingerFragment;
        this.dialog = appDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.viewModel.initBiometric();
    }
}
