/*
 * Has two modes, chosen in initViews. In choice mode a tap on one of the given choices answers.
 * Otherwise an edit text sits under the toolbar, and a confirm menu item answers with the typed
 * text. Both modes end in finishWith, which sets RESULT_OK on the host activity and closes the
 * page.
 */
package com.tencent.assistant.impl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.debug.panel.StringItem;
import app.ui.adapter.ItemBinder;

/**
 * Edits one value and hands it back as the result "param1". Arguments: "param1" the current text,
 * "param2" numbers only, "param3" the choices and "param4" pick from the choices instead of
 * typing.
 */
public class EditFragment extends TableFragment {
    /**
     * Stays null in choice mode.
     */
    public EditText editText;

    @Override
    public String getTitle() {
        return "编辑";
    }

    @Override
    public void initViews(@NonNull View view) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String[] options = args.getStringArray("param3");
        // Choice mode needs both param4 true and a non-null param3; otherwise the text editor is
        // shown even when choices were passed.
        if (args.getBoolean("param4", false) && options != null) {
            for (String option : options) {
                adapter.items.add(new StringItem(option));
            }
            adapter.notifyDataSetChanged();
            return;
        }
        editText = new EditText(getContext());
        editText.setText(args.getString("param1", ""));
        if (args.getBoolean("param2", false)) {
            // Numeric input that still allows a sign and a decimal point, such as -2.5.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        ((LinearLayout) toolbar.getParent()).addView(editText, 1);
        // This is the only menu item, so any menu click confirms with the current text.
        toolbar.getMenu().add("确定");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishWith(editText.getText().toString());
                return true;
            }
        });
    }

    @Override
    public void onItemClick(int position, ItemBinder itemBinder) {
        finishWith(((StringItem) itemBinder).data);
    }

    /**
     * With no host activity the result is skipped, but the page still closes.
     */
    public void finishWith(String value) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("param1", value));
        }
        closePage();
    }
}
