/*
 * Runs a device diagnosis and shows its results as a list on a screen built with data binding. f
 * inflates the binding, and l then fills it in: a title bar, a card-styled list, start and retry
 * buttons that hide the start panel and post a diagnosis task to the runner's work handler, and a
 * log-sending button. The source's liveItems drives what is shown. A null model or null items
 * brings back the start panel. Otherwise the result list appears, sized to its items, with a
 * bottom retry bar styled by the last status. refresh is called once, after the observer is
 * attached.
 */
package com.tencent.ioa.main.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.tencent.ioa.impl.databinding.FragmentDiagnosisBinding;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.ListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.base.BaseFragment;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;

import app.settings2.DiagnosisSource;

import app.binding.IntStates;

import app.colors.ColorIds;
import res.DimenIds;
import app.colors.DrawableIds;
import app.colors.LayoutRes2;
import app.colors.StringRes;

import app.diagnosis.DiagnosisRunner;
import app.diagnosis.DiagnosisTask;

import app.fragment.listener.DiagnosisClickListener;

import app.log.LogCollector;

import ui.common.ContainerNavigator;

import util.DensityUtils;

import java.util.Objects;

public class DiagnosisFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in f and read throughout l, so f must run before l.
     */
    public FragmentDiagnosisBinding binding;
    /**
     * Created together with the fragment, so the observer attached in l and the removal in
     * onDestroy act on the same instance.
     */
    public DiagnosisSource diagnosisViewModel = new DiagnosisSource();
    public SwipeRefreshAndRecyclerViewModel listModel;

    @Override
    public View f() {
        this.binding = (FragmentDiagnosisBinding) DataBindingUtil.inflate(getLayoutInflater(), LayoutRes2.fragment_diagnosis, null, false);
        return this.binding.getRoot();
    }

    @Override
    public void l(@NonNull View view) {
        this.binding.headerTitle.setViewModel(new TitleBarViewModel(getString(StringRes.diagnosis_test), ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_back_dark, null), new DiagnosisClickListener(this)));
        this.listModel = new SwipeRefreshAndRecyclerViewModel();
        SwipeRefreshAndRecyclerViewModel swipeRefreshAndRecyclerViewModel = this.listModel;
        swipeRefreshAndRecyclerViewModel.icon = ResourcesCompat.getDrawable(getResources(), DrawableIds.card_bg, null);
        swipeRefreshAndRecyclerViewModel.listener = new IntStates(DensityUtils.dpToPx(7), DensityUtils.dpToPx(16), DensityUtils.dpToPx(7), 0);
        this.binding.diagRecycler.setEnabled(false);
        this.binding.diagRecycler.setViewModel(this.listModel);
        // Shared by the start and retry buttons. It only hides the start panel and queues a task
        // on the runner's handler; the list changes only when the source publishes new items.
        View.OnClickListener startDiagnosisListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiagnosisFragment.this.binding.startDiagnoseLayout.setVisibility(View.INVISIBLE);
                DiagnosisSource diagnosisSource = DiagnosisFragment.this.diagnosisViewModel;
                Objects.requireNonNull(diagnosisSource);
                DiagnosisRunner diagnosisRunner = DiagnosisRunner.Holder.INSTANCE;
                diagnosisRunner.workHandler.post(new DiagnosisTask(diagnosisRunner));
            }
        };
        this.binding.diagBtn.setOnClickListener(startDiagnosisListener);
        this.binding.againBtn.setOnClickListener(startDiagnosisListener);
        this.binding.sendLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LogCollector(DiagnosisFragment.this.getActivity()).collectLogs();
            }
        });
        this.diagnosisViewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                ListModel arrayListModel = (ArrayListModel) obj;
                // Only a null model or null items counts as no result; an empty list still takes
                // the result branch with zero rows.
                if (arrayListModel == null || arrayListModel.items == null) {
                    DiagnosisFragment.this.binding.startDiagnoseLayout.setVisibility(View.VISIBLE);
                    DiagnosisFragment.this.binding.diagRecycler.setVisibility(View.GONE);
                    return;
                }
                // Language settings are applied again before the result list is shown.
                ContainerNavigator.applyLanguage(DiagnosisFragment.this.getContext(), DiagnosisFragment.this.getActivity().getApplication());
                DiagnosisFragment.this.binding.startDiagnoseLayout.setVisibility(View.GONE);
                DiagnosisFragment.this.binding.diagRecycler.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = DiagnosisFragment.this.binding.diagRecycler.getLayoutParams();
                // Height is the title bar height, plus one item height per row, plus 18 dp. For
                // example, a 96 px bar, 120 px items, 5 rows and 2 px per dp give 96 + 600 + 36 =
                // 732 px.
                layoutParams.height = DiagnosisFragment.this.getResources().getDimensionPixelOffset(DimenIds.sdp_title_bar_height) + (DiagnosisFragment.this.getResources().getDimensionPixelOffset(DimenIds.diagnose_list_item_height) * arrayListModel.items.size()) + DensityUtils.dpToPx(18);
                DiagnosisFragment.this.listModel.state.set(1);
                DiagnosisFragment.this.listModel.items.set(arrayListModel);
                // Status 2 shows the bottom bar with a green retry button, status 3 shows it with
                // orange text on the red background, and any other status hides the bar.
                int i = DiagnosisFragment.this.diagnosisViewModel.lastDiagnosisStatus;
                if (i == 2) {
                    DiagnosisFragment.this.binding.bottomBtnLayout.setVisibility(View.VISIBLE);
                    DiagnosisFragment.this.binding.againBtn.setTextColor(ResourcesCompat.getColor(DiagnosisFragment.this.getResources(), ColorIds.color_green, null));
                    DiagnosisFragment.this.binding.againBtn.setBackground(ResourcesCompat.getDrawable(DiagnosisFragment.this.getResources(), DrawableIds.diagnose_green_btn_bg, null));
                } else if (i != 3) {
                    DiagnosisFragment.this.binding.bottomBtnLayout.setVisibility(View.GONE);
                } else {
                    DiagnosisFragment.this.binding.bottomBtnLayout.setVisibility(View.VISIBLE);
                    DiagnosisFragment.this.binding.againBtn.setTextColor(ResourcesCompat.getColor(DiagnosisFragment.this.getResources(), ColorIds.color_orange, null));
                    DiagnosisFragment.this.binding.againBtn.setBackground(ResourcesCompat.getDrawable(DiagnosisFragment.this.getResources(), DrawableIds.diagnose_red_btn_bg, null));
                }
            }
        });
        this.diagnosisViewModel.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment's observers from the source's live list when the fragment is
        // destroyed.
        this.diagnosisViewModel.liveItems.removeObservers(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
