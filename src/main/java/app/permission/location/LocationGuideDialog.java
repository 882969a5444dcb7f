/*
 * Shows a guide that asks the user to turn on the device location switch, with one button that
 * goes to system settings and one that cancels. Clicks on the two buttons are matched by view id
 * and forwarded to the two DialogInterface listeners passed in, tagged as positive or negative.
 * The dialog never dismisses itself, so each listener must do that.
 */
package app.permission.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources4.LayoutRes2;
import app.resources4.ResourceIds;
import app.resources4.StringRes;

public class LocationGuideDialog extends Dialog implements View.OnClickListener {
    public OnClickListener confirmListener;
    public OnClickListener cancelListener;

    public LocationGuideDialog(@NonNull Context context, OnClickListener confirmListener, OnClickListener cancelListener) {
        super(context);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.mConfirmButton) {
            // A null listener means the click is ignored.
            if (confirmListener != null)
                confirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else if (id == ResourceIds.mCancelButton) {
            if (cancelListener != null)
                cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it, so the user has to choose one of the two
        // buttons.
        super.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(LayoutRes2.dialog_request_location_permission_for_perm);
        TextView confirm = (TextView) findViewById(ResourceIds.mConfirmButton);
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(ResourceIds.mCancelButton);
        cancel.setText(StringRes.permission_cancel_gps_guide);
        cancel.setOnClickListener(this);
        TextView name = (TextView) findViewById(ResourceIds.mNameTextView);
        TextView title = (TextView) findViewById(ResourceIds.mTitleTextView);
        name.setText(StringRes.permission_location_name_switcher);
        title.setText(StringRes.permission_mtd_need_location_switcher);
        confirm.setText(StringRes.permission_go_to_system_to_open);
    }

    /**
     * Left empty so the back key cannot close the dialog without going through a listener.
     */
    @Override
    public void onBackPressed() {
    }
}
