/*
 * Builds the language picker list: system, Chinese and English rows keyed 0, 1 and 2, with the
 * select icon on the row matching currentLanguage. Tapping a different row updates currentLanguage
 * and calls refresh, which rebuilds the whole list so the icon moves.
 */
package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.binding.IndexedCallback;
import app.codec.DataCallback;
import app.log3.TextBuilders;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;
import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.ioa.main.ui.viewmodel.DLTextViewModel;
import app.colors.ColorIds;
import app.colors.DrawableIds;
import app.colors.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageSource extends AsyncDataSource<ArrayListModel> {

    public Context context;
    /**
     * Key of the row shown as selected: 0 for system, 1 for Chinese, 2 for English, as mapped to
     * strings in loadItems.
     */
    public int currentLanguage;

    public LanguageSource(Context context, int currentLanguage) {
        this.context = context;
        TextBuilders.logConcatInt("LanguagePersistent.init currentLangType = ", currentLanguage, "Main_LanguagePersistent");
        this.currentLanguage = currentLanguage;
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        Map<Integer, String> languageMap = new HashMap<>();
        languageMap.put(0, context.getString(app.colors.StringRes.setting_language_system));
        languageMap.put(1, context.getString(app.colors.StringRes.setting_language_zh));
        languageMap.put(2, context.getString(app.colors.StringRes.setting_language_en));
        List<BaseModel> languageListData = new ArrayList<>(languageMap.size());
        // Row order follows HashMap iteration over the Integer keys. For keys 0 to 2 this comes
        // out ascending in practice, although HashMap promises no order.
        for (int langType : languageMap.keySet()) {
            DLTextViewModel item = null;
            String languageStr = languageMap.get(langType);
            languageStr += "";
            int defaltTextColor = context.getResources().getColor(app.colors.ColorIds.sdp_main_color_black);
            if (currentLanguage == langType) {
                Drawable dr = context.getResources().getDrawable(app.colors.DrawableIds.set_select_icon);
                item = new DLTextViewModel("", languageStr, "", dr, defaltTextColor);
            } else {
                item = new DLTextViewModel("", languageStr, "", null, defaltTextColor);
            }
            // The key is stored on the row so the tap handler can recover it; onItemClick casts it
            // back to int.
            item.tag = langType;
            item.setModelOperatorListener(new IndexedCallback() {
                @Override
                public void onIndexedValue(int i, Object o) {
                    // The handler expects the tapped row as its Object argument and ignores the
                    // index.
                    DLTextViewModel viewModel = (DLTextViewModel) o;
                    onItemClick(viewModel);
                }
            });
            languageListData.add(item);
        }
        callback.onResult(new ArrayListModel(languageListData));
    }

    /**
     * 条目点击监听
     */
    private void onItemClick(DLTextViewModel dLTextViewModel) {
        int langType = (int) dLTextViewModel.tag;
        TextBuilders.logConcatInt("onItemClick: currentLanguage = ", langType, "Main_LanguagePersistent");
        // Tapping the already-selected row does nothing, so no refresh runs. Otherwise refresh
        // rebuilds every row against the new selection.
        if (langType != currentLanguage) {
            //更新到界面
            currentLanguage = langType;
            refresh();
        }
    }
}
