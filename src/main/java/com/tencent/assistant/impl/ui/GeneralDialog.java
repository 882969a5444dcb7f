package com.tencent.assistant.impl.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A message dialog of the debug assistant. Arguments: "ATTR2" title, "ATTR3" message, "ATTR4"
 * negative and "ATTR5" positive button text; each button just closes it.
 */
public class GeneralDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("ATTR2"))
                .setMessage(args.getString("ATTR3"));
        if (args.getString("ATTR5") != null) {
            builder.setPositiveButton(args.getString("ATTR5"), null);
        }
        if (args.getString("ATTR4") != null) {
            builder.setNegativeButton(args.getString("ATTR4"), null);
        }
        return builder.create();
    }
}
