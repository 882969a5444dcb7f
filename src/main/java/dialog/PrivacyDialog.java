/*
 * The constructor only stores the strings; onCreate inflates the data-bound layout, builds one
 * text with each link title on its own line and a clickable span over it, and wires both buttons.
 * Both buttons dismiss first and then call their listener, which the owner sets on the public
 * fields.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import app.colors.LayoutRes2;
import app.resources4.StyleRes;
import com.tencent.ioa.impl.databinding.LayoutPrivacyProtectionDialogBinding;
import ui.common.PolicySpan;

/**
 * First-run privacy consent: a title, the consent text followed by the linked documents (licence
 * agreement, privacy policy, third-party sharing list, privacy summary, in that order), and the
 * agree / disagree-and-exit buttons. Back and outside touches do not close it.
 */
public class PrivacyDialog extends Dialog {
    /**
     * Matched to linkTitles by index.
     */
    private static final PolicySpan.PolicyType[] LINK_TYPES = {
            PolicySpan.PolicyType.SoftwareLicensingService, PolicySpan.PolicyType.PrivacyProtection,
            PolicySpan.PolicyType.ThirdPartyInfoShare, PolicySpan.PolicyType.PrivacySummary};

    public String title;
    public String text;
    public String cancelText;
    public String confirmText;
    public List<String> linkTitles;
    public View.OnClickListener privacyListener;
    public View.OnClickListener exitListener;
    /**
     * Null until onCreate runs.
     */
    public LayoutPrivacyProtectionDialogBinding binding;

    public PrivacyDialog(@NonNull Context context, String title, String text, String cancelText,
                         String confirmText, ArrayList<String> linkTitles) {
        super(context, StyleRes.CommonDialog);
        this.title = title;
        this.text = text;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        // Keeps the list itself, not a copy.
        this.linkTitles = linkTitles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), LayoutRes2.layout_privacy_protection_dialog, null, false);
        setContentView(binding.getRoot());
        // Null text counts as empty and a null list as no links.
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        int[] starts = new int[linkTitles == null ? 0 : linkTitles.size()];
        for (int i = 0; i < starts.length; i++) {
            builder.append('\n');
            // Each start is taken after the newline: with text "Hi" and titles "A" and "BC",
            // starts are 3 and 5, so the spans cover [3,4) and [5,7).
            starts[i] = builder.length();
            builder.append(linkTitles.get(i));
        }
        SpannableString privacyText = new SpannableString(builder);
        // Bounded by both arrays, so titles past the fourth stay plain text and fewer titles leave
        // later types unused.
        for (int i = 0; i < starts.length && i < LINK_TYPES.length; i++) {
            privacyText.setSpan(new PolicySpan(getContext(), LINK_TYPES[i]), starts[i],
                    starts[i] + linkTitles.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, taps on the spans would not reach PolicySpan.
        binding.privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.setDescriptionText(title);
        binding.setPrivacyText(privacyText);
        binding.setConfirmLabel(confirmText);
        binding.setCancelLabel(cancelText);
        // Applies the bound values now rather than on the next frame.
        binding.executePendingBindings();
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed.
                dismiss();
                if (privacyListener != null) {
                    privacyListener.onClick(v);
                }
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (exitListener != null) {
                    exitListener.onClick(v);
                }
            }
        });
    }
}
