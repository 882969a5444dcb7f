/*
 * Two-button dialog, inflated with data binding from layout_custom_dialog. onCreate wires the
 * buttons to the listener fields, then pushes the four texts into the binding's variables. Neither
 * button dismisses the dialog itself, so each listener decides whether it closes.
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

import app.resid.LayoutIds;
import app.resid.TextRes;

/**
 * Confirmation dialog with a title, a message and confirm / cancel buttons. The texts are read
 * once, when the dialog is first shown; each button calls its listener, which closes the dialog
 * itself.
 */
public class SetConfirmDialog extends Dialog {

    public String title;
    public String content;
    public String cancelText;
    public String confirmText;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    public SetConfirmDialog(@NonNull Context context) {
        // The second argument is the theme resource the dialog window uses.
        super(context, TextRes.MainFragVerifyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps don't close it, so the dialog ends only through the buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
        LayoutCustomDialogBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(getContext()), LayoutIds.layout_custom_dialog, null, false);
        setContentView(binding.getRoot());
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so they may be set after show. A null listener
                // makes its button do nothing.
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
        // Texts go into the binding after the listeners are wired. onCreate runs once per dialog,
        // so a reused dialog keeps the first texts.
        binding.setTitleText(title);
        binding.setContentText(content);
        binding.setConfirmText(confirmText);
        binding.setCancelText(cancelText);
    }

    public interface CancelListener {
        void onClick();
    }

    public interface ConfirmListener {
        void onClick();
    }
}
