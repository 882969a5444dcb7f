/*
 * Handles long presses on a WebView by asking it for a hit-test result and choosing a return value
 * by type. For phone, email, geo, link and edit-text hits it returns false, so the WebView's own
 * long-press handling goes on. For images with a non-empty extra it opens an image menu through
 * the external controller's tracker. Other types are consumed, and any exception is swallowed.
 */
package app.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.core2.EmptyUtils;
import app.lifecycle.LifecycleComponent;
import app.permission2.PermissionState;
import app.settings3.WebViewInterface;
import image.preview.PhotoPreviewHandler;
import permission.PermissionPrompter;
import policy.ActionPolicy;
import model.ImageOptions;

/**
 * WebView 长按监听器。
 */
public abstract class WebLongClickListener implements View.OnLongClickListener {

    /**
     * Public and mutable; supplies the hit-test result, URL, context and external controller used
     * below.
     */
    public WebViewInterface webView;

    public WebLongClickListener(@NonNull WebViewInterface webController) {
        this.webView = webController;
    }

    @Override
    public boolean onLongClick(View v) {
        // true tells Android the press is consumed; it stays true unless a permitted case below
        // clears it.
        boolean rlt = true;
        
        try {
            //检查是否有交互权限
            ActionPolicy prompter = PermissionPrompter.obtain(webView.getExternalController());
            
            WebView.HitTestResult result = (WebView.HitTestResult) webView.getHitTestResult();
            // A null hit-test result falls through as UNKNOWN_TYPE into the default branch.
            int type = EmptyUtils.isNotEmpty(result) ? result.getType()
                    : WebView.HitTestResult.UNKNOWN_TYPE;
            switch (type) {
                //电话
                case WebView.HitTestResult.PHONE_TYPE:
                    webView.getUrl();
                    Objects.requireNonNull(prompter);
                    //权限检查结果恒为允许
                    PermissionState resultTel = PermissionState.ALLOW;
                    if (resultTel == PermissionState.ALLOW) {
                        rlt = false;
                    }
                    break;
                //邮箱
                case WebView.HitTestResult.EMAIL_TYPE:
                    webView.getUrl();
                    Objects.requireNonNull(prompter);
                    PermissionState resultEmail = PermissionState.ALLOW;
                    if (resultEmail == PermissionState.ALLOW) {
                        rlt = false;
                    }
                    break;
                //选取地址
                case WebView.HitTestResult.GEO_TYPE:
                    webView.getUrl();
                    Objects.requireNonNull(prompter);
                    PermissionState resultMap = PermissionState.ALLOW;
                    if (resultMap == PermissionState.ALLOW) {
                        rlt = false;
                    }
                    break;
                //链接、输入框
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                case WebView.HitTestResult.EDIT_TEXT_TYPE:
                    webView.getUrl();
                    Objects.requireNonNull(prompter);
                    PermissionState resultCopy = PermissionState.ALLOW;
                    if (resultCopy == PermissionState.ALLOW) {
                        rlt = false;
                    }
                    break;
                //图片
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    WebView.HitTestResult result2 =
                            (WebView.HitTestResult) webView.getHitTestResult();
                    // For image hits the extra holds the image URL; with no extra, no menu opens
                    // but the press still counts as handled.
                    String extra = EmptyUtils.isNotEmpty(result2) ? result2.getExtra() : "";
                    if (!TextUtils.isEmpty(extra)) {
                        // The controller must be a LifecycleComponent and its tracker a
                        // PhotoPreviewHandler; a failed cast is swallowed below.
                        LifecycleComponent controller
                                = (LifecycleComponent) webView.getExternalController();
                        ImageOptions imageOptions = controller.tracker;
                        Context ctx = webView.getContext();
                        ((PhotoPreviewHandler) imageOptions).showImageMenu(ctx, extra);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable ignore) {
        }

        // Example: a long press on a link returns false, while one on an image returns true
        // whether or not the menu opened.
        return rlt;

    }
}
