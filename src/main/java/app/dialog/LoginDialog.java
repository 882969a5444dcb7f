/*
 * Shows a login notice with a title, a message and one confirm button, bound through data binding.
 * The public fields are read in onCreate, so they must be set before the dialog is first shown.
 * Only the positive button acts: it casts loginCallback to AccountLoginListenerAdapter and
 * dismisses that adapter's own dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.tencent.temm.mummodule.databinding.LayoutLoginDialogBinding;

import app.resid.LayoutIds;
import app.resid.TextRes;

import app.login.listener.AccountLoginListenerAdapter;

import app.log.AppLogger;

/**
 * 登录弹框
 */
public class LoginDialog extends Dialog {
  public String title;
  public String content;
  public String confirmText;
  public LoginCallback loginCallback;

  public LoginDialog(@NonNull Context context) {
    super(context, TextRes.LoginTipsDialog);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tapping outside the dialog does not close it.
    setCanceledOnTouchOutside(false);
    LayoutLoginDialogBinding binding = DataBindingUtil
        .inflate(LayoutInflater.from(getContext()), LayoutIds.layout_login_dialog, null, false);
    setContentView(binding.getRoot());
    binding.positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (loginCallback != null) {
          // Any other LoginCallback implementation fails here with ClassCastException; with no
          // callback set, the click does nothing.
          AccountLoginListenerAdapter listenerAdapter = (AccountLoginListenerAdapter) loginCallback;
          AppLogger.info("MUM_AccountFragment", "Login dialog confirm click");
          try {
            // A failure while dismissing is printed and swallowed, so the click handler does not
            // throw from this call.
            listenerAdapter.dialog.dismiss();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
    binding.neutralButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Nothing to do.
      }
    });

    binding.negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Nothing to do.
      }
    });

    binding.setTitleText(title);
    binding.setMessageText(content);

    // Neutral and negative labels are set to null; their click listeners above do nothing.
    binding.setNeutralText(null);
    binding.setNegativeText(null);
    binding.setPositiveText(confirmText);
  }

  public interface LoginCallback {
  }
}
