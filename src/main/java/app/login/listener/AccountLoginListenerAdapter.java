/*
 * Implements the login dialog's callback and keeps only the dialog it is given in a final field;
 * the fragment argument is not stored.
 */
package app.login.listener;

import app.dialog.LoginDialog;

import com.tencent.temm.mummodule.login.v1.view.fragment.AccountLoginFragment;

public class AccountLoginListenerAdapter implements LoginDialog.LoginCallback {

    public final LoginDialog dialog;

    public AccountLoginListenerAdapter(AccountLoginFragment fragment, LoginDialog loginDialog) {
        this.dialog = loginDialog;
    }

}
