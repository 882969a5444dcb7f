/*
 * Drives a full scan page from the UI service down to a detail page. showDialog with one config of
 * type 3 starts CommonFragmentActivity, whose MainFragment fills its adapter once scanning ends.
 * The test checks the list shape: a header first, risk rows in the middle and a category row last
 * whose count equals the number of risk rows. Clicking the category row must start
 * SystemRiskActivity. The RecyclerView has to be measured and laid out by hand before any row has
 * a view holder to click.
 */
package com.tencent.temm.mtd.ui.main;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.mtd.api.ui.IMTD_UIService;
import com.tencent.temm.mtd.ui.main.holders.CategoryItem;
import com.tencent.temm.mtd.ui.main.holders.MtdRiskHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.MtdSafeHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.MtdScanningHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.RiskViewItem;
import com.tencent.temm.mtd.ui.system.SystemRiskActivity;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.scan.model.ScanConfig;
import app.scan.model.ScanConfigList;

@RunWith(RobolectricTestRunner.class)
public class FullScanPageTest {

    @Test
    public void showsResultsWithCategoryRowsThatOpenTheDetailPage() throws Exception {
        ArrayList<ScanConfig> configs = new ArrayList<>();
        configs.add(ScanConfig.createScanConfig(3));
        ServiceManager.with(ContextHolder.application).getService(IMTD_UIService.class).showDialog(new ScanConfigList(configs));
        // The intent is read from the application's shadow because showDialog is called with no
        // activity, so the start is recorded on the application.
        Intent intent = shadowOf(ContextHolder.application).getNextStartedActivity();
        assertNotNull(intent);
        FragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        MainFragment page = null;
        // The fragment manager may hold other fragments, so each is checked by type and the last
        // MainFragment found is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                page = (MainFragment) f;
            }
        }
        assertNotNull(page);
        final MainFragment fragment = page;
        // While the scan runs, the first item is the scanning header, so the poll waits for any
        // other first item.
        until(() -> fragment.adapter.items != null && fragment.adapter.items.size() > 0 && !(fragment.adapter.items.get(0) instanceof MtdScanningHeaderItem));
        List items = fragment.adapter.items;
        // With N items the category row sits at N-1 and its count is N-2, because neither the
        // header nor the category row is a risk; for example, five items mean three risk rows at
        // positions 1 to 3.
        CategoryItem category = (CategoryItem) items.get(items.size() - 1);
        assertEquals(3, category.type);
        assertFalse(category.scanning);
        assertEquals(items.size() - 2, category.count);
        for (int i = 1; i < items.size() - 1; i++) {
            assertTrue(items.get(i) instanceof RiskViewItem);
        }
        // The header depends on the count: a risk header when any risk row exists, a safe header
        // when there are none.
        assertTrue(category.count > 0 ? items.get(0) instanceof MtdRiskHeaderItem : items.get(0) instanceof MtdSafeHeaderItem);
        assertEquals(View.GONE, fragment.scanningView.getVisibility());

        // the category row opens the system risk page
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; 4000 pixels of height leave room for the
        // last row.
        fragment.recyclerView.layout(0, 0, 1080, 4000);
        fragment.recyclerView.findViewHolderForAdapterPosition(items.size() - 1).itemView.performClick();
        // The click starts the detail page from the activity, so its intent is read from the
        // activity's shadow.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemRiskActivity.class.getName(), detail.getComponent().getClassName());
    }
}
