/*
 * Two-button dialog whose texts and listeners are public fields that callers set before it is
 * shown. onCreate applies the stored language, inflates the data-binding layout, wires both
 * buttons to the listener fields and copies the four text fields into the binding. The texts are
 * read only once, in onCreate, so changing them afterwards does not update the views. The
 * listeners are read at click time and can be set at any point. Outside touches and the back key
 * do not close the dialog, and the buttons do not dismiss it themselves.
 */
package ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.resources.LayoutRes;
import app.resources4.StyleRes;
import com.tencent.tmf.android.application.ContextHolder;
import com.tencent.uem_framework.databinding.LayoutCommonDialogBinding;

public class CommonDialog extends Dialog {
    public String contentText;
    public String titleText;
    public String leftText;
    public String rightText;
    public FirstClickListener firstListener;
    public SecondClickListener secondListener;
    public LayoutCommonDialogBinding binding;

    public CommonDialog(@NonNull Context context) {
        super(context, StyleRes.CommonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before inflation, so strings resolved while the layout is built
        // use the chosen locale.
        ContainerNavigator.applyLanguage(getContext(), ContextHolder.application);
        setCanceledOnTouchOutside(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes.layout_common_dialog, null, false);
        setContentView(binding.getRoot());
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button whose listener is null simply does nothing when tapped.
                if (firstListener != null) {
                    firstListener.onClick();
                }
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondListener != null) {
                    secondListener.onClick();
                }
            }
        });
        binding.setMessageText(contentText);
        binding.setTitleText(titleText);
        binding.setFirstButtonText(leftText);
        binding.setSecondButtonText(rightText);
    }

    @Override
    public void onBackPressed() {
        // 不允许关闭
    }

    public interface FirstClickListener {
        void onClick();
    }

    public interface SecondClickListener {
        void onClick();
    }
}
