/*
 * Shows a cancelable menu anchored to the bottom of the window, and onClick handles each entry's
 * click by view id. Back and change-set pass the click on to LoginManager's shared listeners,
 * feedback collects logs, and about asks the update service to check for updates. releaseActivity
 * dismisses the dialog and drops the activity reference, so after it runs the dialog no longer
 * holds the activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.temm.update.api.IUpdateService;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.resid.LayoutIds;
import app.resid.ResourceIds;
import app.resid.TextRes;

import app.auth.LoginView;

import app.login.LoginManager;

import app.log.LogCollector;

public class MoreMenuDialog extends Dialog implements View.OnClickListener {

  /**
   * Cleared by releaseActivity, and by the back branch after it finishes the activity.
   */
  public Activity activity;

  public MoreMenuDialog(@NonNull Activity activity) {
    super(activity, TextRes.LoginTipsDialog);
    this.activity = activity;
  }

  public final void releaseActivity() {
    dismiss();
    this.activity = null;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceIds.back_btn) {
      this.dismiss();
      LoginManager.Holder.INSTANCE.cancelClickListener.onClick(v);
      // The activity may already be null from an earlier release, or destroyed; either way finish
      // is skipped.
      if (activity != null && !activity.isDestroyed()) {
        activity.finish();
        activity = null;
      }
    } else if (id == ResourceIds.change_set_btn) {
      LoginManager.Holder.INSTANCE.loginClickListener.onClick(v);
      releaseActivity();
    } else if (id == ResourceIds.send_feedback_log) {
      // Logs are collected before releaseActivity nulls the activity they are collected for.
      new LogCollector(activity).collectLogs();
      releaseActivity();
    } else if (id == ResourceIds.mum_about) {
      // Releases first; the update check then uses ContextHolder.context, not the activity.
      releaseActivity();
      IUpdateService updateService = ServiceManager.with(ContextHolder.context)
          .getService(IUpdateService.class);
      if (updateService != null) {
        updateService.checkUpdate(ContextHolder.context);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    View view = LayoutInflater.from(getContext())
        .inflate(LayoutIds.layout_more_menu_dialog, null);
    view.findViewById(ResourceIds.back_btn).setOnClickListener(this);

    TextView changeSetBtn = view.findViewById(ResourceIds.change_set_btn);
    View changeSetLine = view.findViewById(ResourceIds.change_set_line);
    LoginView loginView = ServiceManager.with(ContextHolder.context).getService(LoginView.class);
    // The change-set entry and its divider are shown and wired only when the login service reports
    // status 1; otherwise the entry cannot be clicked.
    if (loginView.getStatus() == 1) {
      changeSetBtn.setOnClickListener(this);
      changeSetBtn.setVisibility(View.VISIBLE);
      changeSetLine.setVisibility(View.VISIBLE);
    } else {
      changeSetBtn.setVisibility(View.GONE);
      changeSetLine.setVisibility(View.GONE);
    }

    view.findViewById(ResourceIds.send_feedback_log).setOnClickListener(this);
    view.findViewById(ResourceIds.mum_about).setOnClickListener(this);

    if (getWindow() != null) {
      getWindow().setGravity(Gravity.BOTTOM);
    }
    setContentView(view);
  }
}
