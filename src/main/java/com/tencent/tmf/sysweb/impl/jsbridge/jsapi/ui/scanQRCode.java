/*
 * Starts a code scanner for the page and can return the scanned text. A QrCodeScanner is created
 * on first use and kept in the LifecycleComponent's ruleSet slot for reuse. Requested scan types
 * are mapped to ScanFormat values, then the scan starts on the WebView's Activity. With needResult
 * 1 the reply waits for the scan and carries {"result": text}; otherwise the page gets an empty
 * reply at once.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.app.Activity;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import app.core2.ResultCallback;
import app.lifecycle.LifecycleComponent;
import app.qrcode.QrCodeScanner;
import app.util2.AppUtils;

import java.util.ArrayList;

import app.scan.Listener;
import app.scan.Listener.ScanFormat;

import app.settings3.WebViewInterface;

import json.JsonSerializer;

/**
 * 显示扫码界面
 */
public class scanQRCode extends JsApi
{
    @Override
    public String method()
    {
        return scanQRCode.class.getSimpleName();
    }


    public class InnerParam
    {
        /**
         * Only 1 requests the scanned text; any other value, including the default 0, does not.
         */
        public int needResult;
        public String[] scanType;
        public String desc;
    }

    public class Result
    {
        public String result;
    }

    private InnerParam params;

    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 callback)
    {
        this.params = BaseParams.fromJson(params, InnerParam.class);

        if (EmptyUtils.isEmpty2(this.params))
        {
            callback.ret = 2;
            callback.errMsg = "tmfbridge:prase params error";
            callback.onResult(webView);
            return;
        }
        LifecycleComponent lifecycle = (LifecycleComponent) webView.getExternalController();
        Listener scanner = lifecycle.ruleSet;
        // A stored scanner is reused, and the casts below require whatever sits in ruleSet to be a
        // QrCodeScanner.
        if (EmptyUtils.isEmpty2(scanner))
        {
            scanner = new QrCodeScanner();
            lifecycle.ruleSet = scanner;
        }
        ArrayList<ScanFormat> formats = new ArrayList<>();
        // Names must match the enum constants exactly; for example, ["qrCode", "QRCODE"] yields
        // only qrCode. Unknown names are dropped, and a missing or empty list leaves formats
        // empty.
        if (EmptyUtils.isNotEmpty(this.params.scanType))
        {
            for (String type : this.params.scanType)
            {
                if (ScanFormat.qrCode.name().equals(type))
                {
                    formats.add(ScanFormat.qrCode);
                }
                else if (ScanFormat.barCode.name().equals(type))
                {
                    formats.add(ScanFormat.barCode);
                }
            }
        }
        // Wraps the scanner's string in Result so the page receives JSON like {"result": "..."}.
        ResultCallback resultCallback = new ResultCallback<String>()
        {
            @Override
            public void onResult(String result)
            {
                Result scanResult = new Result();
                scanResult.result = result;
                callback.onResult(webView, JsonSerializer.getInstance().toJson(scanResult));
            }
        };
        if (this.params.needResult == 1)
        {
            // Here the Activity comes from the underlying WebView's context, unlike other handlers
            // that use webView.getContext().
            Activity activity = AppUtils.getActivity(webView.getWebView().getContext());
            ((QrCodeScanner) scanner).startScan(activity, resultCallback, formats, this.params.desc);
        }
        else
        {
            Activity activity = AppUtils.getActivity(webView.getWebView().getContext());
            ((QrCodeScanner) scanner).startScan(activity, null, formats, this.params.desc);
            // Replies immediately because no result callback was handed to the scanner.
            callback.onResult(webView);
        }
    }
}
