/*
 * Handles no keys: onKey returns false for every key, so the dialog processes each key event as
 * usual, and the constructor stores nothing.
 */
package app.login.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.temm.mummodule.login.v1.view.fragment.AccountLoginFragment;

public class AccountLoginKeyListener implements DialogInterface.OnKeyListener {

    public AccountLoginKeyListener(AccountLoginFragment fragment) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
