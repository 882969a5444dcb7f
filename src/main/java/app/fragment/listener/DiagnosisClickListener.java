package app.fragment.listener;

import android.view.View;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.tencent.ioa.main.ui.fragment.DiagnosisFragment;

/**
 * Forwards the click to the fragment's e() through its QMUIFragment type.
 */
public class DiagnosisClickListener implements View.OnClickListener {
    public final DiagnosisFragment fragment;

    public DiagnosisClickListener(DiagnosisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        QMUIFragment diagnosisFragment = fragment;
        int unused = DiagnosisFragment.DEFAULT_VALUE;
        diagnosisFragment.e();
    }
}
