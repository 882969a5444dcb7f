package com.tencent.tmf.sysweb.impl.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.resources.LayoutIds;

import app.settings3.WebViewInterface;

/**
 * webView外层包裹的一层FrameLayout，用于处理错误页面。
 */
public class ErrorViewLayout extends FrameLayout
{
    // 错误页面的显示实现类
    public View errorView;
    @LayoutRes
    public int errorLayoutId;
    @IdRes
    public int errorViewId = -1;// error页面的id

    public WebViewInterface webView;

    public ErrorViewLayout(@NonNull Context context)
    {
        super(context);
    }

    /**
     * set error page layout resource id, if you do not want to use the default error view
     * @param errorLayoutId the layout resource id
     */
    public void setErrorLayoutId(@LayoutRes int errorLayoutId)
    {
        this.errorLayoutId = errorLayoutId;

        // Zero or negative ids fall back to the built-in error layout, so passing 0 restores the
        // default.
        if (this.errorLayoutId <= 0)
        {
            this.errorLayoutId = LayoutIds.layout_web_error_view;
        }
    }
    
    /**
     * set error page view, if you do not want to use the default error view
     * @param errorView the error view
     */
    public void setErrorView(View errorView)
    {
        this.errorView = errorView;
    }

    
    public void setWebView(WebViewInterface webView)
    {
        this.webView = webView;
    }
}
