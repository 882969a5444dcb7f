/*
 * Lets the user pick an app language from a list and save the choice. f() wraps the base content
 * view in a white vertical LinearLayout so its height can be set later. l() reads the stored type
 * under "key_language_type" (default 0), builds a LanguageSource with it and observes the list;
 * each emission resizes the content to fit the rows. The save button compares the source's
 * currentLanguage with the type read in l(). If they differ, it stores the new type and restarts
 * MainActivity in a fresh task; if not, it calls e().
 */
package com.tencent.ioa.main.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.tencent.ioa.main.MainActivity;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.SwipeRefreshAndRecyclerViewModel;
import com.tencent.temm.basemodule.ui.viewmodel.TitleBarViewModel;
import com.tencent.tmf.android.application.ContextHolder;

import app.binding.IntStates;
import app.crypto.keys.KeyManager;
import app.log.AppLogger;
import app.settings2.LanguageSource;

import app.colors.ColorIds;
import app.colors.DimenResources;
import app.colors.DrawableIds;
import app.colors.StringRes;

import util.DensityUtils;

// use setting_language strings
public class LanguageFragment extends TitleBarAndRefreshFragment {
    public static final int defaultCode = 0;
    /**
     * The base content view, kept so the observer can set its height to fit the list.
     */
    public View contentView;

    public LanguageSource languageViewModel;
    /**
     * The type read in l(), which the save button compares against.
     */
    public int currentLangType;

    @Override
    public View f() {
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(getResources().getColor(ColorIds.white));
        contentView = super.f();
        // Starts at WRAP_CONTENT; the observer replaces this with a computed pixel height.
        rootView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    @Override
    public void l(@NonNull View view) {
        super.l(view);

        currentLangType = KeyManager.InstanceHolder.instance.store.getInt("key_language_type", 0);
        languageViewModel = new LanguageSource(getContext(), currentLangType);
        languageViewModel.liveItems.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ArrayListModel arrayListModel = (ArrayListModel) o;
                // A null model or a null item list is ignored: nothing is resized and the previous
                // list stays on screen.
                if (arrayListModel != null && arrayListModel.items != null) {
                    int listSize = arrayListModel.items.size();
                    int titleBarHeight = getResources().getDimensionPixelOffset(DimenResources.sdp_title_bar_height);
                    // Height is rows times item height plus the title bar, plus 20 dp. Example: 4
                    // rows of 50 px with a 48 px title bar give 248 px before the extra.
                    int listHeight = getResources().getDimensionPixelOffset(DimenResources.sdp_list_item_height) * listSize + titleBarHeight;
                    listHeight += DensityUtils.dpToPx(20);
                    contentView.getLayoutParams().height = listHeight;
                    showList(arrayListModel);
                }
            }
        });
        languageViewModel.refresh();
    }

    @Override
    public SwipeRefreshAndRecyclerViewModel createRefreshViewModel() {
        SwipeRefreshAndRecyclerViewModel refreshModel = new SwipeRefreshAndRecyclerViewModel();
        refreshModel.icon = getResources().getDrawable(DrawableIds.card_bg);
        int leftAndRightPadding = DensityUtils.dpToPx(7);
        int topPadding = DensityUtils.dpToPx(16);
        refreshModel.listener = new IntStates(leftAndRightPadding, topPadding, leftAndRightPadding, 0);
        return refreshModel;
    }

    @Override
    public TitleBarViewModel createTitleBarViewModel() {
        return new TitleBarViewModel(ContextHolder.context.getString(StringRes.setting_language),
                getResources().getDrawable(DrawableIds.ic_back_dark), v -> LanguageFragment.this.e(),
                ContextHolder.context.getString(StringRes.setting_language_save), v -> {

                    AppLogger.info("Main_LanguagePersistent", "getLanguageType: mChangeLangType = " + languageViewModel.currentLanguage);
                    // The value is read at click time, so the row chosen in the list decides the
                    // result.
                    int changeType = languageViewModel.currentLanguage;
                    AppLogger.info("Main_LanguageFragment", "onClick: right onclick changeType = " + changeType + ", mCurrentLangType = " + currentLangType);
                    if (changeType != currentLangType) { // change language
                        // The new type is stored before MainActivity is started, so it is already
                        // saved when the restart begins.
                        KeyManager.InstanceHolder.instance.store.putInt("key_language_type", changeType);
                        changeLanguage(changeType);
                    } else // not changed
                    {
                        LanguageFragment.this.e();
                    }
                });
    }

    private void changeLanguage(int langType) {
        AppLogger.info("Main_LanguageFragment", "changeLanguage: langType(1中文) = " + langType);
        Intent intent = new Intent(getContext(), MainActivity.class);
        // 在新的任务栈中启动 MainActivity，并清空原有任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // If the fragment is no longer attached to an activity, e() is called instead of finishing
        // the activity.
        if (getActivity() != null) {
            getActivity().finish();
        } else {
            // finish current fragment
            LanguageFragment.this.e();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are dropped when the fragment is destroyed.
        languageViewModel.liveItems.removeObservers(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
