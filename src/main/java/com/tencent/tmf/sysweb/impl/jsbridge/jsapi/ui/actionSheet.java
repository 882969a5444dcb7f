/*
 * Builds a bottom action sheet from the page's button labels, an optional title row and a required
 * cancel button, then reports which choice was tapped. A single InnerResult is shared by the item
 * and cancel listeners. Each listener sets clickedButtonIndex, replies with it as JSON and
 * dismisses the sheet. Buttons are numbered from 1 and cancel is 0. Invalid parameters, or any
 * failure while building the sheet, produce a reply with error code 2 and the result's default
 * index of 0.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import java.util.ArrayList;

import app.core2.EmptyUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util2.AppUtils;

import app.settings3.WebViewInterface;

import json.JsonSerializer;

import ui.sheet.ActionSheet;

/**
 * @Description: ui相关接口，显示底部提示菜单
 */

public class actionSheet extends JsApi
{

    /**
     * The item click listener reads title from this field when a row is tapped, not from a copy
     * taken when the sheet was built.
     */
    public InnerParam param = null;

    @Override
    public String method()
    {
        return actionSheet.class.getSimpleName();
    }

    @Override
    public void handle(WebViewInterface webView, String params, final CallbackH5 callback)
    {
        param = BaseParams.fromJson(params, InnerParam.class);

        final InnerResult result = new InnerResult();
        // Requires at least one button and a non-empty cancel label; the title may be empty.
        if (EmptyUtils.isEmpty2(param) || EmptyUtils.isEmpty2(param.buttons) || TextUtils.isEmpty(param.cancelButton))
        {
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
            callback.onResult(webView, JsonSerializer.getInstance().toJson(result));
            return;
        }

        try
        {
            // Copies the array into the list the ActionSheet constructor takes.
            ArrayList<String> list = new ArrayList<String>();
            for (String str : param.buttons)
            {
                list.add(str);
            }
            final Context context = webView.getContext();
            Activity activity = AppUtils.getActivity(context);
            final ActionSheet sheetDialog = new ActionSheet(activity, list);

            String itemText = param.title;
            // The title becomes a list header row, which shifts every button down by one position.
            if (sheetDialog.listView != null && !TextUtils.isEmpty(itemText))
            {
                LayoutInflater inflater = (LayoutInflater) sheetDialog.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(LayoutIds.layout_sheet_item, null);
                TextView textView = view.findViewById(ViewIds.item);
                textView.setText(itemText);
                sheetDialog.listView.addHeaderView(view);
            }

            String cancelButtonText = param.cancelButton;
            // The cancel label and its listener are applied only when the sheet exposes a cancel
            // button.
            if (sheetDialog.cancelButton != null)
            {
                sheetDialog.cancelButton.setText(cancelButtonText);
            }

            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // the header row holds the title and is not a button
                    if (!TextUtils.isEmpty(param.title) && position == 0)
                    {
                        return;
                    }
                    // Example with a title: the header sits at 0 and buttons at 1..n, so position
                    // 2 reports 2. Without a title the first button is at 0 and reports 0 + 1 = 1.
                    // Either way the first button is 1, leaving 0 for cancel.
                    result.clickedButtonIndex = TextUtils.isEmpty(param.title) ? position + 1 : position;
                    callback.onResult(webView, JsonSerializer.getInstance().toJson(result));
                    sheetDialog.dismiss();
                }
            };

            if (sheetDialog.listView != null)
            {
                sheetDialog.listView.setOnItemClickListener(listener);
            }

            View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // 0 is reserved for cancel because buttons start at 1.
                    result.clickedButtonIndex = 0;
                    callback.onResult(webView, JsonSerializer.getInstance().toJson(result));
                    sheetDialog.dismiss();
                }
            };
            if (sheetDialog.cancelButton != null)
            {
                sheetDialog.cancelButton.setOnClickListener(clickListener);
            }
        }
        catch (Throwable t)
        {
            // Any exception while building the sheet is reported as a parameter error with index
            // 0.
            callback.errMsg = "tmfbridge:prase params error";
            callback.ret = 2;
            callback.onResult(webView, JsonSerializer.getInstance().toJson(result));
        }
    }

    public class InnerParam
    {
        public String[] buttons;
        public String cancelButton;
        public String title;
    }


    public class InnerResult
    {
        public int clickedButtonIndex;
    }
}
