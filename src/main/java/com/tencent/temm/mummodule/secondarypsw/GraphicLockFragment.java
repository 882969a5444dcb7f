/*
 * Runs the gesture-pattern check. A drawn pattern is encoded as cell indices and compared with the
 * lock stored in LocalStorage. A mismatch raises viewModel.errorCount, and a match sets step 5.
 * Callbacks on step and errorCount drive the screen: success either goes on to SetFingerFragment
 * (request 1002) or leaves, step 7 shows the forgot-password dialog, steps 8 and 9 leave, and five
 * errors show a dialog. onBackPressed maps step and errorCount to a code sent to SecondaryManager
 * with type 2, and also sets the activity result. Child screens return through onActivityResult,
 * which leaves through a 100 ms delayed base back press that sends nothing further.
 */
package com.tencent.temm.mummodule.secondarypsw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProvider;

import app.log.AppLogger;
import app.log3.TextBuilders;
import app.resid.LayoutIds;
import app.resid.StringIds;
import auth.secondary.GraphicLockConfirmListener;
import auth.secondary.SecondaryManager;

import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.basemodule.ui.base.ContextFragBaseViewModel;
import com.tencent.temm.mummodule.databinding.FragmentGraphicLockBinding;
import com.tencent.temm.mummodule.login.view.component.graphic.LockPatternView;
import com.tencent.tmf.android.application.ContextHolder;

import app.storage.LocalStorage;

import ui.common.AppDialog;
import ui.common.ContainerNavigator;

import java.util.List;

public class GraphicLockFragment extends BaseFragment {
  private static final String TAG = "MUM_GraphicLockFragment";

  public FragmentGraphicLockBinding binding;
  public GraphicLockViewModel viewModel;
  /**
   * Both callbacks are held so that onDestroyView can remove the same instances.
   */
  private Observable.OnPropertyChangedCallback stepCallback;
  private Observable.OnPropertyChangedCallback errorCountCallback;

  /**
   * These three fields are read from the arguments in onCreateView; without arguments they stay 0
   * and false.
   */
  public int jumpSource;
  public boolean checkAndSetFinger;
  public boolean closeGraphic;

  @Override
  public void onBackPressed() {
    TextBuilders.appendBooleanAndLog(TextBuilders.newBuilder("onBackPressed mSetFinger = "), checkAndSetFinger, TAG);
    // When checkAndSetFinger is true, the screen leaves without sending any check result.
    if(checkAndSetFinger){
      super.onBackPressed();
      return;
    } else if(viewModel.step.get() == 5){
      setCheckResult(0, true);
    } else if(viewModel.step.get() == 9){
      setCheckResult(3, false);
    } else if(viewModel.errorCount.get() > 0 && viewModel.errorCount.get() < 5 && viewModel.step.get() == 1){
      setCheckResult(1, false);
    } else{
      setCheckResult(2, false);
    }
    super.onBackPressed();
  }

  @Override
  public View onCreateView() {
    binding = (FragmentGraphicLockBinding) DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.fragment_graphic_lock, null, false);
    viewModel = new ViewModelProvider(this, new ContextFragBaseViewModel.Factory(ContextHolder.context)).get(GraphicLockViewModel.class);
    binding.setViewModel(viewModel);
    viewModel.ready.set(true);
    if(getArguments() != null){
      // Read without a default, so a missing key gives 0 and the step-5 hand-off to
      // SetFingerFragment never happens.
      jumpSource = getArguments().getInt("key_jump_set_secondary_pwd_source");
      checkAndSetFinger = getArguments().getBoolean("check_graphic_and_set_finger", false);
      closeGraphic = getArguments().getBoolean("key_close_graphic", false);
    }
    // closeGraphic only changes the action button's text.
    if(closeGraphic){
      binding.actionButton.setText(getString(StringIds.check_graphic_to_close_secondary_by_account));
    }
    // Step 1 is set before the step callback is added, so this set is never observed by it.
    viewModel.step.set(1);
    binding.headerBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // No haptic feedback, and the drawn path stays visible.
    binding.lockPatternView.setTactileFeedbackEnabled(false);
    binding.lockPatternView.setInStealthMode(false);
    binding.lockPatternView.setOnPatternListener(new LockPatternView.PatternListener() {
      @Override public void onPatternStart() {
        binding.titleText.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
          // Each cell becomes row * 3 + column on the 3-column grid. For example, row 1, column 2
          // gives 5, and the top row drawn left to right gives "012".
          builder.append(cell.row * 3 + cell.column);
        }
        String enteredPattern = builder.toString();
        // An empty pattern or any mismatch with the stored lock counts as one more error.
        if (TextUtils.isEmpty(enteredPattern) || !enteredPattern.equals(LocalStorage.Holder.INSTANCE.getGraphicLock())) {
          viewModel.errorCount.set(viewModel.errorCount.get() + 1);
        } else {
          // Step 5 is set before errorCount is reset, so the success navigation runs first. The
          // reset to 0 then hides the hint text.
          viewModel.step.set(5);
          viewModel.errorCount.set(0);
        }
        // Mirrored into fingerErrorCount, which GraphicLockViewModel reads at construction, so
        // failed attempts carry over to the next instance.
        SecondaryManager.Holder.INSTANCE.fingerErrorCount = viewModel.errorCount.get();
        // Cleared after every attempt, right or wrong, so the user can draw again.
        binding.lockPatternView.clearPattern();
      }

      @Override public void onPatternCleared() {
      }

      @Override public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
      }
    });
    binding.lockPatternView.clearPattern();
    viewModel.step.addOnPropertyChangedCallback(stepCallback = new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        if(viewModel.step.get() == 5){
          AppLogger.info(TAG, "step onPropertyChanged STEP_SUC");
          // Only source 1 combined with checkAndSetFinger continues to SetFingerFragment under
          // request 1002. Otherwise onBackPressed reports success with code 0.
          if(jumpSource == 1 && checkAndSetFinger){
            Bundle bundle = new Bundle();
            bundle.putInt("key_jump_set_secondary_pwd_source", jumpSource);
            Bundle localArgs = new Bundle();
            localArgs.putBoolean("key_add_to_back_stack", true);
            localArgs.putBoolean("key_need_check_repeat", true);
            ContainerNavigator.startFragmentForResult(GraphicLockFragment.this,
                    CommonFragmentActivity.class, SetFingerFragment.class.getName(), 1002,
                    bundle, localArgs, null);
          }else{
            onBackPressed();
          }
        }else if(viewModel.step.get() == 7){
          AppLogger.info(TAG, "step onPropertyChanged STEP_CHECK_PSW");
          // If the dialog is cancelled, the step goes back to 1 so drawing can resume.
          SecondaryManager.Holder.INSTANCE.showForgetPwdDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              AppLogger.info(TAG, "onClick: 验证时走忘记密码流程取消事件");
              viewModel.step.set(1);
            }
          });
        }else if(viewModel.step.get() == 8){
          AppLogger.info(TAG, "step onPropertyChanged STEP_CHECK_PSW_ABORT");
          onBackPressed();
        }else if(viewModel.step.get() == 9){
          onBackPressed();
        }
      }
    });
    viewModel.errorCount.addOnPropertyChangedCallback(errorCountCallback = new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        // The errorCount callback works in three bands. Zero or less hides the hint. From 1 to 4
        // it shows the tries remaining: 3 errors leave 5 - 3 = 2. At 5 or more it opens a
        // non-cancelable dialog whose right button is handled by GraphicLockConfirmListener.
        if(viewModel.errorCount.get() <= 0){
          AppLogger.info(TAG, "不处理");
          binding.titleText.setVisibility(View.INVISIBLE);
        }else if(viewModel.errorCount.get() < 5){
          AppLogger.info(TAG, "提示输入错误");
          binding.titleText.setVisibility(View.VISIBLE);
          int remainCount = 5 - viewModel.errorCount.get();
          binding.titleText.setText(getString(StringIds.check_graphic_err_count_hint_text,remainCount));
        }else if(viewModel.errorCount.get() >= 5){
          AppLogger.info(TAG, "输入错误超过上限，退出登录");
          AppDialog dialog = new AppDialog(getActivity());
          dialog.setCancelable(false);
          dialog.show();
          dialog.setTitleText(ContextHolder.context.getString(StringIds.graphic_check_error_title));
          dialog.setContentText(ContextHolder.context.getString(StringIds.graphic_check_error_content));
          dialog.setRightButtonText(ContextHolder.context.getString(StringIds.graphic_check_error_btn),
                  new GraphicLockConfirmListener(GraphicLockFragment.this, dialog));
        }
      }
    });
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // The view model can outlive the view, so both callbacks are removed here to stop updates
    // reaching the discarded binding.
    viewModel.step.removeOnPropertyChangedCallback(stepCallback);
    viewModel.errorCount.removeOnPropertyChangedCallback(errorCountCallback);
    super.onDestroyView();
  }

  /**
   * Waits 100 ms on the main looper, then uses the base back press. This skips this class's
   * onBackPressed, so no second result is sent.
   */
  public final void finishAfterDelay() {
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        callSuperBackPressed(GraphicLockFragment.this);
      }
    }, 100L);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // The base handler runs for every code first. Only 1003, 1002 and 1006 are acted on here.
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1003) {
      if (resultCode == Activity.RESULT_OK) {
        // For 1003, OK with no data counts as success.
        if (data == null) {
          setCheckResult(0, true);
          finishAfterDelay();
          return;
        }
        boolean forgetResult = data.getBooleanExtra("forget_password_result", false);
        TextBuilders.logConcatBoolean("忘记密码页面  RESULT_OK forgetResult = ", forgetResult, TAG);
        if(!forgetResult){
          // Step 8 makes the step callback call onBackPressed. Because 8 is neither 5 nor 9, the
          // code sent is 1 or 2 depending on errorCount; for example, 0 errors gives 2.
          viewModel.step.set(8);
          return;
        }
        setCheckResult(0, true);
      } else {
        // A non-OK answer from 1003 reports code 2 with a false check result.
        setCheckResult(2, false);
      }
      finishAfterDelay();
    } else if (requestCode == 1002) {
      if (resultCode == Activity.RESULT_OK) {
        if (data == null) {
          finishAfterDelay();
          return;
        }
        // The fingerprint-setup outcome is only logged; either value leads to the same delayed
        // finish.
        boolean isSetFinger = data.getBooleanExtra("set_finger_result", false);
        TextBuilders.logConcatBoolean("指纹设置结果 isSetFinger = ", isSetFinger, TAG);
      }
      finishAfterDelay();
    } else if (requestCode == 1006) {
      if (resultCode == Activity.RESULT_OK) {
        if (data == null) {
          finishAfterDelay();
          return;
        }
        // Falls back to 1 when the extra is missing, and is only logged.
        int closeResult = data.getIntExtra("forget_password_result_for_close_graphic", 1);
        TextBuilders.logConcatInt("忘记密码页面  RESULT_OK closeResult = ", closeResult, TAG);
      }
      finishAfterDelay();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Sends the code to SecondaryManager with type 2. It also returns check_graphic_result with
   * RESULT_OK, which CheckFingerFragment reads for request 1001. With no activity attached, only
   * the code is sent.
   */
  public final void setCheckResult(int errorCode, boolean suc) {
    SecondaryManager.Holder.INSTANCE.sendCheckResult(2, errorCode);
    Intent intent = new Intent();
    intent.putExtra("check_graphic_result", suc);
    Activity activity = getActivity();
    if (activity != null) {
      activity.setResult(Activity.RESULT_OK, intent);
    }
  }

  // Leaves through the base implementation, without sending a check result
  public static void callSuperBackPressed(GraphicLockFragment fragment) {
    fragment.superBackPressed();
  }

  /**
   * Private bridge that lets the static callSuperBackPressed reach the base onBackPressed.
   */
  private void superBackPressed() {
    super.onBackPressed();
  }

}
