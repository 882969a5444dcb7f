/*
 * Inflates a fixed list of the app's data-binding layouts under the app theme, and checks that one
 * of them places its bound texts in the right views. The first test does not stop at the first bad
 * layout. It gathers every layout that throws or yields no binding into one list, then fails once
 * with all of their names. The second test sets the main dialog's four texts, runs the pending
 * bindings, and reads each view back. An empty negative text has to hide its button.
 */
package com.tencent.ioa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.impl.databinding.LayoutMainDialogBinding;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every data-binding layout of the app inflates through DataBindingUtil into its binding. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * Layouts expected to have a generated binding class. A data-binding layout left out of this
     * array is not covered by the first test.
     */
    private static final int[] LAYOUTS = {
        R.layout.dialog_simple, R.layout.fragment_check_finger, R.layout.fragment_company,
        R.layout.fragment_diagnosis, R.layout.fragment_graphic_lock, R.layout.fragment_login_account,
        R.layout.fragment_main, R.layout.fragment_modify_password, R.layout.fragment_set_finger,
        R.layout.fragment_set_graphic_lock, R.layout.fragment_smscheck, R.layout.fragment_titlebar_and_refresh,
        R.layout.fragment_version_update, R.layout.layout_common_dialog, R.layout.layout_custom_dialog,
        R.layout.layout_login_dialog, R.layout.layout_main_card_fail, R.layout.layout_main_card_mode_risk,
        R.layout.layout_main_card_mode_safe, R.layout.layout_main_card_risk_item,
        R.layout.layout_main_card_risk_item_with_button, R.layout.layout_main_dialog, R.layout.layout_main_header,
        R.layout.layout_more_menu_dialog, R.layout.layout_privacy_protection_dialog, R.layout.layout_totp_card,
        R.layout.layout_wifi_config_card, R.layout.view_card_sdp, R.layout.view_diagnosis_cell,
        R.layout.view_double_line_switch, R.layout.view_double_line_switch_and_single_line_text,
        R.layout.view_double_line_text, R.layout.view_error, R.layout.view_no_data, R.layout.view_single_line_icon,
        R.layout.view_swipe_refresh_and_recycler, R.layout.view_title_bar,
    };

    @Test
    public void everyBindingLayoutInflatesIntoItsBinding() {
        // A themed wrapper lets theme attributes used in the layouts resolve during inflation; the
        // plain application context may not carry AppTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (int layout : LAYOUTS) {
            // The entry name is resolved before inflating, so the failure message can name the
            // layout even when inflation throws.
            String name = context.getResources().getResourceEntryName(layout);
            try {
                // Each layout is attached to a fresh FrameLayout parent, so its root layout params
                // resolve the way they do inside a real container.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, new FrameLayout(context), true);
                // DataBindingUtil returns null for a layout that has no binding, and that is
                // recorded as a failure of its own.
                if (binding == null) {
                    failed.add(name + ": no binding");
                }
            } catch (Throwable t) {
                // Throwable is caught, errors included, so one broken layout is recorded and the
                // loop moves on to the rest.
                failed.add(name + ": " + t);
            }
        }
        // The message lists each failure as "name: reason", for example "layout_main_header: no
        // binding".
        assertTrue("layouts that did not bind: " + failed, failed.isEmpty());
    }

    @Test
    public void mainDialogShowsEachTextInItsOwnView() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // No parent and no attach; the root is only read back, never shown.
        LayoutMainDialogBinding dialog = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_main_dialog, null, false);
        dialog.setTitle("Title");
        dialog.setMessage("Message");
        dialog.setPositiveText("OK");
        // An empty negative text is expected to turn the negative button GONE rather than show it
        // blank.
        dialog.setNegativeText("");
        // Applies the bindings now. Without this call the setters take effect only on a later
        // frame, and the assertions would read the old texts.
        dialog.executePendingBindings();
        View root = dialog.getRoot();
        // Title and message are found by id in the root, while the two buttons are read through
        // the binding's fields.
        assertEquals("Title", ((TextView) root.findViewById(R.id.dialog_title_text)).getText().toString());
        assertEquals("Message", ((TextView) root.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("OK", dialog.positiveButton.getText().toString());
        assertEquals(View.GONE, dialog.negativeButton.getVisibility());
    }
}
