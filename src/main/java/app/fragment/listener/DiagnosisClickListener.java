/*
 * Keeps the diagnosis fragment passed in at construction, so that a view click is handed to the
 * fragment without looking at the view.
 */
package app.fragment.listener;

import android.view.View;

import com.tencent.ioa.main.ui.fragment.DiagnosisFragment;

/**
 * Forwards the click to the fragment's e().
 */
public class DiagnosisClickListener implements View.OnClickListener {
    public final DiagnosisFragment fragment;

    public DiagnosisClickListener(DiagnosisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.e();
    }
}
