/*
 * Click handler for a SetFingerFragment dialog. It dismisses the AppDialog, which must not be
 * null, and then sets the view model step to 7, leaving any screen change to whatever observes
 * that step.
 */
package auth.secondary;

import android.view.View;

import com.tencent.temm.mummodule.secondarypsw.SetFingerFragment;
import ui.common.AppDialog;

public class SetFingerPwdListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final SetFingerFragment fragment;

    public SetFingerPwdListener(SetFingerFragment setFingerFragment, AppDialog appDialog) {
        this.fragment = setFingerFragment;
        this.dialog = appDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.viewModel.step.set(7);
    }
}
