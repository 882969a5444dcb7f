/*
 * Hosts the web view area and can add a progress indicator at its top, either a supplied
 * AbsIndicatorView or a default one. The indicator starts hidden and is returned wrapped in an
 * IndicatorHolder for later control.
 */
package com.tencent.tmf.sysweb.impl.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tencent.tmf.sysweb.api.ui.AbsIndicatorView;
import com.tencent.tmf.sysweb.impl.ui.widget.DefaultIndicatorView;

import indicator.IndicatorHolder;

import app.resources.ViewIds;

import app.core2.EmptyUtils;

public class WebViewLayout extends FrameLayout
{

    public WebViewLayout(@NonNull Context context)
    {
        super(context);
    }

    public IndicatorHolder addProgressIndicator(AbsIndicatorView customView, int color, int height)
    {
        LinearLayout.LayoutParams layoutParams;
        if (EmptyUtils.isEmpty(customView))
        {// create default view
            View indicatorView = new DefaultIndicatorView(getContext());
            indicatorView.setId(ViewIds.web_progressbar_id);
            // A color of -1 keeps the default indicator color.
            if (color != -1)
            {
                ((DefaultIndicatorView) indicatorView).setIndicatorColor(color);
            }
            if (height > 0)
            {
                // Width -1 is MATCH_PARENT, so a height of 4 gives a full-width bar 4 pixels tall.
                // A zero or negative height falls back to the view's own layout params.
                layoutParams = new LinearLayout.LayoutParams(-1, height);
            } else
            {
                layoutParams = ((DefaultIndicatorView) indicatorView).getIndicatorLayoutParams();
            }
            customView = ((AbsIndicatorView) indicatorView);
        } else
        {// use the custom view
            // A custom view keeps its own layout params, and color and height are ignored. It must
            // be a View subclass for the casts below.
            layoutParams = customView.getIndicatorLayoutParams();
        }
        layoutParams.gravity = Gravity.TOP;
        ((FrameLayout) this).addView((View) customView, layoutParams);
        ((View)customView).setVisibility(View.GONE);
        return new IndicatorHolder(customView);
    }
}
