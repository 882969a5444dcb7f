/*
 * Shows a verification prompt whose title, message and two button labels are bound from public
 * fields in onCreate, so they must be set before the dialog is first shown. The view named
 * confirmButton and the back key both run the cancelCallback path, which dismisses that listener's
 * dialog and calls its listener with a null view. The view named cancelButton runs the
 * confirmCallback path. That path dismisses its dialog and, when a LoginView service exists,
 * records the current user for a graphic reset and then signs out.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.tencent.temm.mummodule.databinding.LayoutCustomDialogBinding;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.resid.LayoutIds;
import app.resid.TextRes;


import app.auth.LoginInfo;
import app.auth.LoginView;

import app.storage.LocalStorage;

import app.login2.LoginManager;

import auth.secondary.AuthDialogCallbacks.CancelListener;
import auth.secondary.AuthDialogCallbacks.ConfirmListener;

/**
 * 自定义Dialog
 */
public class VerifyDialog extends Dialog {

  public VerifyDialog(@NonNull Context context) {
    super(context, TextRes.MainFragVerifyDialog);
  }

  public String title;
  public String message;
  public String cancelText;
  public String confirmText;
  /**
   * Both callbacks are empty marker types; the handlers cast them to CancelListener and
   * ConfirmListener and read their dialog and listener fields, so any other implementation throws
   * ClassCastException.
   */
  public VerifyDialog.CancelCallback cancelCallback;
  public VerifyDialog.ConfirmCallback confirmCallback;

  @Override
  public void onBackPressed() {
    // The default back handling runs first, then the cancel listener is called just as for the
    // confirmButton view.
    super.onBackPressed();
    if (cancelCallback != null) {
      CancelListener cancelListener = (CancelListener) cancelCallback;
      cancelListener.dialog.dismiss();
      cancelListener.listener.onClick(null);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the buttons or the back key close it; a tap outside does not.
    setCanceledOnTouchOutside(false);
    LayoutCustomDialogBinding binding = DataBindingUtil
        .inflate(LayoutInflater.from(getContext()), LayoutIds.layout_custom_dialog, null, false);
    setContentView(binding.getRoot());
    binding.confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cancelCallback != null) {
          CancelListener cancelListener = (CancelListener) cancelCallback;
          cancelListener.dialog.dismiss();
          cancelListener.listener.onClick(null);
        }
      }
    });
    binding.cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (confirmCallback != null) {
          ((ConfirmListener) confirmCallback).dialog.dismiss();
          // If no LoginView service is registered, the dialog is dismissed but no sign-out
          // happens.
          LoginView loginView = ServiceManager.with(ContextHolder.application)
              .getService(LoginView.class);
          if (loginView != null) {
            // Status 1 signs out through the version-1 LoginManager; any other status uses the version-2 one.
            if (loginView.getStatus() == 1) {
              LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
              LoginInfo loginInfo = loginManager.loginInfo;
              String uid = loginInfo.uid;
              int accountId = loginInfo.accountId;
              LocalStorage localStorage = LocalStorage.Holder.INSTANCE;
              // The saved key is uid and accountId joined as strings: uid "42" with accountId 3
              // gives "423". It is saved, and the flag set, before logout() runs.
              localStorage.saveResetGraphicUser(uid + accountId);
              localStorage.setResetGraphicByLogin(true);
              loginManager.logout();
            } else {
              // This manager is reached through a lowercase instance holder field and keeps its
              // data in userInfo; the saved key and flag follow the same rule as the status 1
              // branch.
              app.login3.LoginManager accountLoginManager = app.login3.LoginManager.LoginManagerHolder.instance;
              LoginInfo loginInfo = accountLoginManager.userInfo;
              String uid = loginInfo.uid;
              int accountId = loginInfo.accountId;
              LocalStorage localStorage = LocalStorage.Holder.INSTANCE;
              localStorage.saveResetGraphicUser(uid + accountId);
              localStorage.setResetGraphicByLogin(true);
              accountLoginManager.logout();
            }
          }
        }
      }
    });
    binding.setTitleText(title);
    binding.setContentText(message);
    binding.setConfirmText(confirmText);
    binding.setCancelText(cancelText);
  }

  public interface CancelCallback {
  }

  public interface ConfirmCallback {
  }
}
