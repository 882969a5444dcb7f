/*
 * Screen for setting a new password: two text fields are checked against a checklist of six
 * password requirements, and a next button is enabled only when every requirement passes. Each
 * field's TextWatcher clears its box highlight, disables the button for short input, and otherwise
 * calls updateNextButtonState, which reads both fields and runs checkPasswordRules.
 * checkPasswordRules updates the adapter's items in place and turns the failing box red. onClick
 * re-validates, rejects reuse of the old password passed in the arguments, builds a JSON body and
 * posts it. A loading dialog stays up until loginCallback, registered just before the request,
 * handles the result and unregisters itself.
 */
package com.tencent.temm.mummodule.login.v1.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.tmf.android.application.ContextHolder;

import app.util2.AppUtils;

import app.resid.DrawableIds;
import app.resid.ResourceIds;
import app.resid.LayoutIds;
import app.resid.StringIds;
import res.StyleIds;

import app.auth2.CommonUtils;

import app.password.CaseRule;
import app.password.DigitRule;
import app.password.EqualityRule;
import app.password.LengthRule;
import app.password.CharsetRule;
import app.password.PasswordRequirement;

import ui.pswcheck.PswCheckAdapter;

import app.log.AppLogger;

import app.login.LoginNetworkHelper;
import app.login.LoginNetworkImpl;

import app.login2.LoginManager;
import app.login2.LoginResp;
import app.login2.ResetPasswordCallback;

import app.log3.TextBuilders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifyPasswordFragment extends LoginBaseFragment implements View.OnClickListener {

    /**
     * Concatenating the Class object uses Class.toString, so the tag reads "MUM_class " followed
     * by the fully qualified name, not the simple name.
     */
    public static final String TAG = "MUM_" +ModifyPasswordFragment.class;
    public EditText passwordOne;
    public EditText repeatPassword;
    public LinearLayout passwordOneBox;
    public LinearLayout passwordTwoBox;
    public View nextButton;
    public PswCheckAdapter checkListAdapter;
    public Dialog loadingDialog;
    public String userId;
    /**
     * Current password from the arguments: sent as old_password in the request and compared
     * against the new entry to refuse reuse.
     */
    public String password;
    /**
     * Earlier server response, parsed by LoginResp.parse in onClick to take the uid for the
     * request.
     */
    public String lastResponseData;



    @Override
    public View createView() {
        // Without arguments all three fields stay null, and the old-password comparison in onClick
        // never matches a non-empty entry.
        if(getArguments() != null) {
            userId = getArguments().getString("key_user_id");
            password = getArguments().getString("key_password");
            lastResponseData = getArguments().getString("key_last_response_data");
        }

        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.fragment_modify_password, null);

        nextButton = view.findViewById(ResourceIds.next_bt);
        nextButton.setOnClickListener(this);

        passwordOne = view.findViewById(ResourceIds.password_one_view);
        passwordOne.addTextChangedListener(passwordOneWatcher);
        passwordOne.setFocusable(true);
        passwordOne.setFocusableInTouchMode(true);
        passwordOne.requestFocus();

        repeatPassword = view.findViewById(ResourceIds.repeat_password_view);
        repeatPassword.addTextChangedListener(repeatPasswordWatcher);

        ListView checkList = view.findViewById(ResourceIds.psw_check_list);
        // checkPasswordRules reads these requirements back through checkListAdapter.items, changes
        // them in place and then notifies this adapter.
        checkListAdapter = new PswCheckAdapter(getContext(), getItems());
        checkList.setAdapter(checkListAdapter);

        passwordOneBox = view.findViewById(ResourceIds.password_one_box);
        passwordTwoBox = view.findViewById(ResourceIds.password_two_box);


        return view;
    }
    /**
     * All six requirements start unmatched, in display order; only the EqualityRule entry is tied
     * to the repeat field by checkPasswordRules, and every other failing entry flags the first
     * field.
     */
    private ArrayList<PasswordRequirement> getItems() {
        ArrayList<PasswordRequirement> list = new ArrayList<>();
        list.add(new PasswordRequirement(false, getString(StringIds.reset_password_length_tips), new LengthRule(8, 32)));
        list.add(new PasswordRequirement(false, getString(StringIds.reset_password_digital_tips), new DigitRule()));
        list.add(new PasswordRequirement(false, getString(StringIds.reset_password_lower_case_tips), new CaseRule(CaseRule.CaseMode.LOWERCASE)));
        list.add(new PasswordRequirement(false, getString(StringIds.reset_password_upper_case_tips), new CaseRule(CaseRule.CaseMode.UPPERCASE)));
        list.add(new PasswordRequirement(false, getString(StringIds.reset_password_same_tips), new EqualityRule()));
        list.add(new PasswordRequirement(false, getString(StringIds.reset_password_special_char_tips), new CharsetRule()));
        return list;
    }

    public final TextWatcher passwordOneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The background is reset on every edit so an earlier error highlight clears;
            // checkPasswordRules may set it red again.
            passwordOneBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_background, null));
            String pass = AppUtils.trimOrEmpty(editable.toString());
            // Short input returns before the rules run, so the checklist keeps its previous icons;
            // for example "Abc1234" (7 characters after trimming) only disables the button.
            if (TextUtils.isEmpty(pass) || pass.length() < 8) {
                // 密码低于8位默认禁用下一步
                nextButton.setEnabled(false);
                return;
            }

            updateNextButtonState(ModifyPasswordFragment.this);
        }
    };

    public final TextWatcher repeatPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String pass = AppUtils.trimOrEmpty(editable.toString());
            // Same flow as passwordOneWatcher, but it clears the repeat field's box.
            passwordTwoBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_background, null));
            if (TextUtils.isEmpty(pass) || pass.length() < 8) {
                // 密码低于8位默认禁用下一步
                nextButton.setEnabled(false);
                return;
            }

            updateNextButtonState(ModifyPasswordFragment.this);
        }
    };

    /**
     * Both fields are read again because either watcher may trigger this; the field just edited
     * already has at least 8 characters, so these checks mostly stop on the other field.
     */
    public static void updateNextButtonState(ModifyPasswordFragment fragment) {
        String newPassword = fragment.readPasswordText(fragment.passwordOne);
        if (newPassword == null || newPassword.length() < 7) {
            // 密码低于7位默认禁用下一步
            fragment.nextButton.setEnabled(false);
            return;
        }
        String repeatPassword = fragment.readPasswordText(fragment.repeatPassword);
        if (repeatPassword == null || repeatPassword.length() < 7) {
            // 密码低于7位默认禁用下一步
            fragment.nextButton.setEnabled(false);
            return;
        }

        // The button is enabled only if every requirement passes for this pair of entries.
        if (!fragment.checkPasswordRules(newPassword, repeatPassword)) {
            fragment.nextButton.setEnabled(false);
        } else {
            fragment.nextButton.setEnabled(true);
        }
    }

    /**
     * Returns null for a missing view or empty text, so callers test for null or emptiness before
     * using the result.
     */
    public final String readPasswordText(EditText editText) {
        if (editText == null || TextUtils.isEmpty(editText.getText())) {
            return null;
        }
        return AppUtils.trimOrEmpty(editText.getText().toString());
    }

    /**
     * Every item is validated and restyled, because validate runs before the && and isPass cannot
     * skip it. For example, entries "Abcdefgh1" and "Abcdefgh2" fail equality, so the repeat box
     * turns red, and with no special character the first box turns red too. Boxes are only set red
     * here; the watchers reset them.
     */
    public final boolean checkPasswordRules(String firstPassword, String secondPassword) {
        boolean isPass = true;
        for (PasswordRequirement item : checkListAdapter.items) {
            item.matched = item.checker.validate(firstPassword, secondPassword);

            item.iconRes.set(item.matched ? DrawableIds.ic_pass : DrawableIds.ic_not_pass);
            item.hintRes.set(item.matched ? StyleIds.PswRequireTextChecked : StyleIds.PswRequireTextNoChecked);

            isPass = isPass && item.matched;

            if (item.checker instanceof EqualityRule) {
                if (!item.matched) {
                    passwordTwoBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_error_background, null));
                }
            } else if (!item.matched) {
                passwordOneBox.setBackground(getResources().getDrawable(DrawableIds.corner_input_error_background, null));
            }
        }

        // Redraws the list so the new icons and text styles show.
        checkListAdapter.notifyDataSetChanged();
        return isPass;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes loginCallback so no result is delivered once the view is gone; the dialog is
        // dismissed and any dismiss exception is ignored.
        LoginManager.LoginManagerHolder.INSTANCE.unregisterCallback(loginCallback);
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the next button is handled; other clicks do nothing.
        if (viewId == ResourceIds.next_bt) {
            String newPassword = readPasswordText(passwordOne);
            String newPasswordConfirm = readPasswordText(repeatPassword);
            // Either field empty: both are cleared, an error toast shows and the button is
            // disabled.
            if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfirm)) {
                resetInputs();
                AppUtils.showToast(getContext(), getString(StringIds.reset_password_error_tips),
                        Toast.LENGTH_LONG);
                nextButton.setEnabled(false);
                return;
            }

            // Rules are checked again at click time; on failure the error highlights stay and
            // nothing is sent.
            if (!checkPasswordRules(newPassword, newPasswordConfirm)) {
                nextButton.setEnabled(false);
                return;
            }

            // A new password equal to the current one from the arguments is refused and both
            // fields are cleared.
            if (TextUtils.equals(newPassword, password)) {
                AppUtils.showToast(getContext(), getString(StringIds.reset_password_same_as_old_tips),
                        Toast.LENGTH_LONG);
                resetInputs();
                nextButton.setEnabled(false);
                return;
            }

            // The dialog stays up until loginCallback.onResult or onDestroyView dismisses it.
            loadingDialog = CommonUtils.createLoadingDialog(getContext(), getString(StringIds.modify_password_loading));
            loadingDialog.show();
            LoginManager loginManager = LoginManager.LoginManagerHolder.INSTANCE;
            // Registered before the request goes out; the callback unregisters itself when a
            // result arrives.
            loginManager.registerCallback(loginCallback);
            AppLogger.info(LoginManager.TAG, "resetPassword() called");

            // build the reset password request parameters
            LoginNetworkHelper networkHelper = LoginNetworkHelper.LoginNetworkHolder.instance;
            AppLogger.info("MUM_LoginNetworkHelper", "getResetPasswordParams: ");
            String params;
            if (TextUtils.isEmpty(newPassword)) {
                AppLogger.info("MUM_LoginNetworkHelper", "getResetPasswordParams: newPassword is null. exit");
                params = null;
            } else {
                try {
                    // The base login JSON for the user and current password is extended with the
                    // new password and old_password.
                    JSONObject object = networkHelper.getLoginJsonObject2(userId, password, false);
                    object.put("password", newPassword);
                    object.put("old_password", password);
                    LoginResp lastResp = LoginResp.parse(lastResponseData);
                    LoginResp.UserData user;
                    // With parsed user data the request carries that user's id and the sole id;
                    // otherwise uid is 0 and sole_id is left out.
                    if (lastResp != null && (user = lastResp.data) != null) {
                        object.put("uid", user.id);
                        object.put("sole_id", networkHelper.getSoleId());
                    } else {
                        object.put("uid", 0);
                    }
                    params = object.toString();
                } catch (Exception e) {
                    TextBuilders.logException(e, TextBuilders.newBuilder("getResetPasswordParams : "), "MUM_LoginNetworkHelper");
                    params = "";
                }
                // Logs the literal "***" in place of the params, so neither password reaches the
                // log.
                TextBuilders.appendAndLog(TextBuilders.newBuilder("getResetPasswordParams params = "), "***", "MUM_LoginNetworkHelper");
            }

            List urlList = networkHelper.buildUrlList("/api/public/clientlogin/resetpass");
            AppLogger.info("MUM_LoginNetworkHelper", "getResetPasswordUrl: url = " + urlList);
            LoginNetworkImpl networkImpl = loginManager.networkClient;
            ResetPasswordCallback callback = new ResetPasswordCallback(loginManager);
            AppLogger.info("MUM_LoginNetworkImpl",
                    TextBuilders.newBuilder("resetPassword() called with: urlList size = ").append(urlList.size())
                    .append("], params = [").append("***").append("], callback = [").append(callback).append("]")
                    .toString());
            // The POST goes to the URL list built for the reset path; its response is handled by
            // ResetPasswordCallback, which is built around the shared LoginManager.
            networkImpl.sendHttpPostRequest(1001, urlList, params, callback);
        }
    }


    /**
     * Setting empty text fires both watchers, which reset the box backgrounds and disable the next
     * button.
     */
    public final void resetInputs() {
        passwordOne.setText("");
        passwordOne.setHint(ContextHolder.context.getString(StringIds.password_hint));
        repeatPassword.setText("");
        repeatPassword.setHint(ContextHolder.context.getString(StringIds.password_two_hint));
    }

    /**
     * Receives the reset result as a Bundle holding a return code and a response message.
     */
    public final app.login.LoginManager.LoginManagerCallback loginCallback = new app.login.LoginManager.LoginManagerCallback() {

        @Override
        public void onResult(Bundle data) {
            int retCode = data.getInt("key_login_code");
            String respMsg = data.getString("key_login_error_msg");
            AppLogger.info(TAG, "request:  retCode = " + retCode + ", respMsg = " + respMsg);
            // The message is parsed as a LoginResp so a server-provided msg can be shown on
            // failure.
            LoginResp mRespInfo = LoginResp.parse(respMsg);
            // Code 0 means success: login data is reported, the hosting activity is finished
            // unless already finishing, and the toast uses the application context so it still
            // shows after the activity closes.
            if (retCode == 0) {
                LoginManager.LoginManagerHolder.INSTANCE.sendLoginData(100, 0, TAG);
                Activity activity=getActivity();
                if(activity!=null && !activity.isFinishing()){
                    activity.finish();
                }
                AppUtils.showToast(ContextHolder.application, getString(StringIds.login_success), Toast.LENGTH_LONG);
            } else {
                // If the message cannot be parsed or has no msg, the toast falls back to the
                // generic login failed text.
                String toastMsg = mRespInfo != null ? mRespInfo.msg : "";
                if (TextUtils.isEmpty(toastMsg)) {
                    toastMsg = getString(StringIds.login_failed);
                }
                AppUtils.showToast(ContextHolder.application, toastMsg, Toast.LENGTH_LONG);
            }
            // Cleanup matches onDestroyView: the callback unregisters itself and the loading
            // dialog is dismissed, ignoring dismiss exceptions.
            LoginManager.LoginManagerHolder.INSTANCE.unregisterCallback(loginCallback);
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception ignored) {
            }
        }

    };

    @Override
    public void initData() {
    }
}
