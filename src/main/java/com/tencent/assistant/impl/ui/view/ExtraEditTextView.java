/*
 * An EditText that records each TextWatcher added to it, so clearWatchers can detach them all at
 * once. Adding and removing keep the list in step with the listeners the base class holds.
 */
package com.tencent.assistant.impl.ui.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class ExtraEditTextView extends EditText {
    /**
     * Null until the first watcher is added and again after clearWatchers; a watcher added twice
     * is listed twice.
     */
    public ArrayList<TextWatcher> watchers = null;

    public ExtraEditTextView(Context context, AttributeSet attrs) {
        // The theme's default edit-text style is applied as defStyleAttr.
        super(context, attrs, android.R.attr.editTextStyle);
    }

    public void clearWatchers() {
        if (watchers != null) {
            for (TextWatcher watcher : watchers) {
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
            watchers = null;
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            // Only the first matching entry is dropped, so a watcher added twice stays listed
            // once.
            int idx = watchers.indexOf(watcher);
            if (idx >= 0) {
                watchers.remove(idx);
            }
        }
        // Passed on to the base class even when the watcher was never recorded here.
        super.removeTextChangedListener(watcher);
    }
}
